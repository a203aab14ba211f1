/*
 * Holds the string keys, parameter names, action names, XPath expressions and fixed values shared
 * by the task fragment code, grouped into nested static classes by purpose. The only logic is in
 * US_QUERY. It turns a comma-separated sort request such as 'Task.CreateDate_d,Task.Priority_a'
 * into order-by text and answers questions about its first column. FilterBuilder reads ALL, VALUE,
 * the US_TRANSIENTS names and US_QUERY.EQ to build its filter text, so changing those values
 * changes the conditions it produces.
 */
package com.ibm.norbevia.internal.hts.fragment;

public class Constants {

	/**
	 * Sentinel for no restriction: FilterBuilder adds no condition for a filter value equal to it,
	 * and getTaskType returns it when no task type parameter is set.
	 */
	public static final String ALL = "ALL";
	/**
	 * Key read from the JSON object that wraps each transient parameter, as in {"value":"25"}.
	 */
	public static final String VALUE = "value";

	public static final String RENDERING = "Rendering";

	public static final String FRAGMENT_HTML = "http://developer.norbevia.com/fragments/implementation/1/";
	public static final String HTML = "html";
	
	
	public static final int DATE_STYLE = 2;
	public static final int TIME_STYLE	= 2;
	

	public static final String VIEWER_REPORT   				= "view";
	public static final String VIEWER_OUTPUT   				= "output";


	public static final String TIME_ZONE_ID   		= "timeZoneID";	
	public static final String HTS_LPG_CAM       		= "CAM";


	public static class US_XML_FRAGMENT {
		public static final String TAG_RESOURCE = "resource";
		public static final String ATTR_PATH = "path";
		public static final String XML_FRAGMENT_OPEN = "<xml-fragment>";
		public static final String XML_FRAGMENT_CLOSE= "</xml-fragment>";
	}

	public static class US_XML {
		public static final String QUERY_RESPONSE_OPEN	= "<queryResponse>";
		public static final String QUERY_RESPONSE_CLOSE	= "</queryResponse>";
		public static final String QUERY_RESPONSE_EMPTY	= "<queryResponse></queryResponse>";

		public static final String MANUAL_TASK			= "manualTask";
	}

	public static class US_ACTIONS {
		public static final String ARCHIVE			= "archive";
		public static final String UNARCHIVE    	= "unarchive";
		public static final String ACTIVATE			= "activate";
		public static final String CLAIM			= "claim";
		public static final String DELETE			= "delete";
		public static final String ASSIGN			= "assign";
		public static final String REASSIGN			= "reassign";
		public static final String RELEASE 			= "release";
		public static final String SETPRIORITY		= "setPriority";
		public static final String START 			= "start";
		public static final String STOP 			= "stop";
		public static final String SUSPEND			= "suspend";
		public static final String RESUME 			= "resume";
		public static final String ADDCOMMENT		= "addComment";
		public static final String COMPLETE			= "complete";
		public static final String REMOVE			= "remove";
		public static final String SKIP				= "skipTask";
		public static final String CHANGE_SUBSCRIPTION	= "changeSubscription";
		public static final String UPDATE_TASK			= "updateTask";
		public static final String CREATE_GENERIC_TASK	= "createGenericTask";
		public static final String CREATE_NOTIFICATION_TASK	= "createNotificationTask";
		public static final String COMPLETE_NOTIFICATION	= "completeNotification";
		public static final String DELEGATE				= "delegate";
	}


	public static class US_PARAMS {
		public static final String ACTION  			= "action";
		public static final String TASKID   		= "taskid";
		public static final String VISIBLE      	= "visible";
		public static final String ENTITY   		= "entity";
		public static final String USERS   			= "users";
		public static final String GROUPS  			= "groups";
		public static final String VALUE			= "value";
		public static final String PRIORITY			="priority";
		public static final String COMMENT			= "comment";
		public static final String OUTPUT			= "output";
		public static final String FRAG_CHANNEL		= "frag-channel";
		public static final String VIEWER_LAUNCH_OPTION	= "reportLaunchOption";
		public static final String USER_ID	= "user_id";
		public static final String USER_NAME	= "user_name";
		public static final String EVENTS	= "events";
		public static final String DUE_DATE	= "dueDate";
		public static final String ACTUAL_OWNER	= "actualOwner";
		public static final String START_BY	= "startBy";
		public static final String STATUS	= "hts_status";
		public static final String STAKEHOLDER_LIST	= "stakeholderList";
		public static final String POTENTIALOWNER_LIST	= "potentialOwnerList";
		public static final String RECIPIENT_LIST	= "recipientList";
		public static final String SUBJECT	= "subject";
		public static final String MESSAGE_TEXT	= "message_text";
		public static final String MESSAGE_HTML	= "message_HTML";
		public static final String NOTIFICATION_TASKID	= "notificationtaskid";
		public static final String RECORD_READ_RECEIPT	= "recordReadReceipt";
		public static final String TASK_REPORT_LINK	= "reportLinks";
		public static final String TASK_REPORT_LINK_DISPLAY	= "reportLinksDisplay";
	}

	/**
	 * Names of transient parameters and filter columns. The Task.* entries are also the column
	 * names written into FilterBuilder's filter text. FILTER_MY_TASKS is the owner selection that
	 * adds a current-user condition.
	 */
	public static class US_TRANSIENTS {
		public static final String FILTER_STATUS	= "Task.Status";
		public static final String FILTER_PRIORITY	= "Task.Priority";
		public static final String FILTER_DUE_DATE	= "Task.DueDate";
		public static final String FILTER_CREATE_DATE = "Task.CreateDate";
		public static final String FILTER_DATE_STYLE  = "dateStyle";
		public static final String FILTER_TASK_TYPE  = "Task.Type";
		public static final String FILTER_OWNER  	 = "Task.ActualOwner";
		public static final String FILTER_MY_TASKS   = "MY_TASKS";
		public static final String FILTER_ALL_TASKS  = "ALL_TASKS";
		public static final String FILTER_COMMENTS  = "Task.Comments";

		public static final String SELECTED_TASK  = "selectedTask";
		public static final String TASK_ID  = "taskid";
		public static final String RENDERING_TASK_INFO = "renderingTaskInfo";
		public static final String RENDERING_NOTIFICATION_INFO = "renderingNotificationInfo";
		public static final String NOTIFICATIONTASK_ID  = "notificationtaskid";
		public static final String FILTER_APPLICATION  = "Task.Application";
	}

	public static class US_CUSTOMS {
		public static final String FOLDER_NAME			= "folderName";
	}



	/**
	 * Column names and tokens used to build sort and filter text; STATUS through OWNER share their
	 * text with the matching US_TRANSIENTS filter names.
	 */
	public static class US_QUERY {
		public static final String STATUS			= "Task.Status";
		public static final String PRIORITY			= "Task.Priority";
		public static final String DUE_DATE			= "Task.DueDate";
		public static final String CREATE_DATE		= "Task.CreateDate";
		public static final String TASK_TYPE		= "Task.Type";
		public static final String OWNER			= "Task.ActualOwner";
		public static final String ICON				= "Task.Icon";

		public static final String SORT				= "sort";
		public static final String DATE_STYLE		= "dateStyle";

		public static final String ASC				= "ASC";
		public static final String DESC				= "DESC";
		public static final String EQ				= "=";

		/**
		 * <pre>
		 * parse the sort string and generate HTS Data Object
		 * sort is of the following format.
		 *  "sort=<name_order>,<name_order>,<name_order>"
		 *
		 * example:  "sort=Task.CreateDate_d,Task.Priority_a,Task.DueDate_d"
		 * where 'd' is DESC, 'a' is ASC
		 *
		 *	@param  sortBy the sort string
		 */
		public static String parse(String sortBy) {
			StringBuffer sb = new StringBuffer();

		    // Short-circuit order matters here: isIcon is reached only for a non-null, non-empty
		    // string. A null or empty request, or one whose first column is Task.Icon, falls back
		    // to the single clause 'Task.CreateDate DESC'.
		    if (  sortBy == null || sortBy.length() <= 0 || isIcon( sortBy )) {
		    	sb.append( Constants.US_QUERY.CREATE_DATE );
		    	sb.append( " " );
		    	sb.append( Constants.US_QUERY.DESC );
		    }
		    else {
				String[] columns = sortBy.split(",");
				String[] pair;

				// Each column becomes 'name order ' with a trailing space and no separator between
				// columns, so 'Task.CreateDate_d,Task.Priority_a' yields 'Task.CreateDate DESC
				// Task.Priority ASC '.
				for ( int i=0; i<columns.length; i++ ) {

					// split the column name and order
					pair = columns[i].split("_");
					// Every column must contain an underscore. Without one, pair has a single
					// element and reading pair[1] throws ArrayIndexOutOfBoundsException. Text
					// after a second underscore in a column is dropped.
					sb.append( pair[0] );
					sb.append( " ");
					sb.append( getSortOrder(pair[1] ) );
					sb.append( " ");
				}
		    }

			return sb.toString();
		}


		/**
		 * Takes the order as the text between the first and second underscore of the whole string,
		 * so 'Task.Priority_a' gives true and 'Task.Priority_d' gives false. The string needs at
		 * least one underscore.
		 */
		public static boolean isAscending( String sortBy ){

			String[] pair = sortBy.split("_");
			return Constants.US_QUERY.ASC.equals( getSortOrder(pair[1] ));
		}

		/**
		 * True when the text before the first underscore is Task.Icon, so for a multi-column
		 * string only the first column counts: 'Task.Icon_a,Task.Priority_d' is true and
		 * 'Task.Priority_d,Task.Icon_a' is false.
		 */
		public static boolean isIcon( String sortBy ) {
			String[] pair = sortBy.split("_");
			return Constants.US_QUERY.ICON.equals( pair[0] );
		}

		/**
		 * Only 'd', in either case, gives DESC; null, 'a' and any other text give ASC.
		 */
		private static String getSortOrder( String order ) {
			if ( order  == null || !order.equalsIgnoreCase("d") ) {
				return Constants.US_QUERY.ASC;
			}
			else {
				return Constants.US_QUERY.DESC;
			}
		}

	}


	public static class US_FRAGMENT_ID {
		public static final String RENDERING   		  			= "renderingSubFrag";
		public static final String VIEWER                         = "viewer";
		public static final String NOTIFICATION_VIEWER  			= "notifcationViewer";

	}


	public static class US_HREF {
		public static final String VIEWER				= "/fragmentproducer/utilities/universal-viewer";
	}

	public static class US_XPATH {
		/**
		 * Uses local-name() so the match ignores namespaces. Selects each id element under a
		 * taskLink under a taskLinksList anywhere below the context node.
		 */
		public static final String GET_TASK_LINK_IDS 	= ".//*[local-name()='taskLinksList']/*[local-name()='taskLink']/*[local-name()='id']";
		public static final String GET_EVENT_ID 		= ".//*[local-name()='eventId']";
		public static final String GET_HISTORY 			= "///history[ownerEventID='agentEventId']/historyDetailReportService";
		public static final String STOREID_VALUE 		= "//storeID/value";
		public static final String GET_HISTORY_OWNER_EVENT_ID 	= ".//history/ownerEventID/value";
	}
}
