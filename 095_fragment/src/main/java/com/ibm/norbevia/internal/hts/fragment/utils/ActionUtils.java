/*
 * Turns a portal interaction's "action" parameter into human task service requests built as
 * XMLBeans documents. handleAction reads the action and collects the target task ids, either from
 * "taskid_"-prefixed parameters or from a single "taskid"; the two create actions skip this step.
 * It then dispatches to one private builder per action. The per-task builders send one request per
 * id to the HumanTaskServicePort, while archive, unarchive and delete move every id in a single
 * folder request. The create and update paths share helpers that turn JSON people lists into TFrom
 * entries, comma-separated report links into a links list, and an events JSON object into
 * subscription settings, and they rethrow checked failures as PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.utils;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts._1.BeplNotificationDocument;
import com.ibm.norbevia.internal.hts._1.BeplTaskDocument;
import com.ibm.norbevia.internal.hts._1.CogBeplNotification;
import com.ibm.norbevia.internal.hts._1.CogBeplTask;
import com.ibm.norbevia.internal.hts._1.LinkType;
import com.ibm.norbevia.internal.hts._1.LinksListType;
import com.ibm.norbevia.internal.hts._1.ManualTask;
import com.ibm.norbevia.internal.hts._1.ManualTaskDescription;
import com.ibm.norbevia.internal.hts._1.ManualTaskDocument;
import com.ibm.norbevia.internal.hts.fragment.ports.HumanTaskServicePort;
import com.ibm.norbevia.internal.hts.fragment.stage.ServiceResponse;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.TimeUtils;
import com.ibm.norbevia.internal.hts.ws_ht.OrganizationalEntityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.TFrom;
import com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole;
import com.ibm.norbevia.internal.hts.ws_ht.TGroup;
import com.ibm.norbevia.internal.hts.ws_ht.TGrouplist;
import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;
import com.ibm.norbevia.internal.hts.ws_ht.TPeopleAssignments;
import com.ibm.norbevia.internal.hts.ws_ht.TUser;
import com.ibm.norbevia.internal.hts.ws_ht.TUserlist;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ChangeSubscriptionDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.CompleteNotificationDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstance;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineInstanceList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.DeadlineType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderUpdateAction;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.UpdateTaskDetailsDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ActivateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ClaimDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.CompleteDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.DelegateDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ReleaseDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.RemoveDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.ResumeDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetPriorityDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SkipDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StartDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.StopDocument;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SuspendDocument;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;

/**
 * Has no instance state: every member is static, so calls from different interactions share
 * nothing but the three constants below.
 */
public class ActionUtils {
	
	/**
	 * Content types that setDescriptionOfTask stamps on the plain and HTML task descriptions, so
	 * the service can tell the two bodies apart.
	 */
	private static final String CONTENT_TEXT_PLAIN = "text/plain";
    private static final String CONTENT_TEXT_HTML = "text/html";
	/**
	 * Used by setPriorityAction when the "value" parameter comes back null; it is parsed to
	 * BigInteger 3 like any supplied value.
	 */
	private static final String DEFAULT_PRIORITY = "3";

	/**
	 * Main method for action handling
	 * @param humanTaskPort a human task service port
	 * @param responseHandler the response handler
	 * @param interactionParams the interactions parameters
	 * @param logger the service logger 
	 * @throws PipelineException if there is an issue in the action handling
	 */
	public static void handleAction(HumanTaskServicePort humanTaskPort, IXMLHandler responseHandler,
			XMLParameters interactionParams, ServiceLogger logger) throws PipelineException {
		
		// Without an "action" parameter the method returns without doing anything, and no response
		// is written.
		if (ParamUtils.hasParam(interactionParams, "action")) {
			String action = ParamUtils.validate(interactionParams, "action", logger);
			
			String[] taskIDs = null;
			// Create actions have no existing task yet, so they get an empty id array instead of
			// calling getTaskIds, which rethrows when neither "taskid_" parameters nor "taskid"
			// are present.
			if (action.equals("createGenericTask") || action.equals("createNotificationTask")){
				taskIDs = new String[0];  //create does create thus no existing taskid's!
			} else {
				taskIDs = getTaskIds(interactionParams, logger);
			}
			
			// An action string that matches none of the branches below falls through silently: no
			// request is sent and nothing is thrown.
			if (action.equals("activate")) {
				activateAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("archive")) {
				// archive, unarchive and delete all go to archiveAction, which uses the action
				// string to choose the source and target folders.
				archiveAction(taskIDs, humanTaskPort, responseHandler, action);
			} else if (action.equals("unarchive")) {
				archiveAction(taskIDs, humanTaskPort, responseHandler, action);
			} else if (action.equals("claim")) {
				claimAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("delete")) {
				archiveAction(taskIDs, humanTaskPort, responseHandler, action);
			} else if (action.equals("assign")) {
				// "assign" and "delegate" build the same delegate request and differ only in which
				// parameter supplies the single user token.
				String entity = ParamUtils.validate(interactionParams, "entity", logger);
				delegateAction(taskIDs, entity, humanTaskPort, responseHandler);
			} else if (action.equals("delegate")) {
				String users = ParamUtils.validate(interactionParams, "users", logger);
				delegateAction(taskIDs, users, humanTaskPort, responseHandler);
			} else if (action.equals("release")) {
				releaseAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("setPriority")) {
				// The new priority is read from the generic "value" parameter; setPriorityAction
				// substitutes DEFAULT_PRIORITY if it is null.
				String priority = ParamUtils.validate(interactionParams, "value", logger);
				setPriorityAction(taskIDs, priority, humanTaskPort, responseHandler);
			} else if (action.equals("start")) {
				startAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("stop")) {
				stopAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("suspend")) {
				suspendAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("resume")) {
				resumeAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("remove")) {
				removeAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("skipTask")) {
				skipAction(taskIDs, humanTaskPort, responseHandler);
			} else if (action.equals("complete")) {
				// only one task may be completed at a time
				completeAction(humanTaskPort, taskIDs[0], interactionParams, logger);
			} else if (action.equals("completeNotification")) {
				// only one task may be completed at a time
				completeNotificationAction(humanTaskPort, taskIDs[0], interactionParams, logger);				
			} else if (action.equals("changeSubscription")) {
				// One subscription document is built from the "events" JSON and then sent once per
				// selected task.
				changeSubscriptionAction(humanTaskPort, taskIDs, interactionParams, logger,responseHandler);
			} else if (action.equals("updateTask")) {
				// This branch, complete and completeNotification do not receive responseHandler;
				// their service results go to a ServiceResponse created inside the builder.
				updateTaskAction(humanTaskPort, taskIDs, interactionParams);
			} else if (action.equals("createGenericTask")) {
				// The create actions read all their fields from interactionParams and send a
				// single createGenericTask request.
				createGenericTaskAction(humanTaskPort, interactionParams, logger,responseHandler);
			} else if (action.equals("createNotificationTask")) {
				createNotificationTaskAction(humanTaskPort, interactionParams, logger,responseHandler);
			} 
		}
	}

	


	/**
	 * Builds a notification: priority fixed at 1, recipients and stakeholders from JSON people
	 * lists, the fixed administrator group, a plain and an HTML description, an optional read-by
	 * date and report links. The notification and manual task documents are combined by
	 * HTSSDKUtils and sent through createGenericTask.
	 */
	private static void createNotificationTaskAction(HumanTaskServicePort humanTaskPort, XMLParameters interactionsParams, ServiceLogger logger,
			IXMLHandler responseHandler) throws PipelineException {
		
		String notReadByDate = interactionsParams.getValue("dueDate");
		String recipientsList = interactionsParams.getValue("recipientList");
		String stakeHolders = interactionsParams.getValue("stakeholderList");
		String subject = interactionsParams.getValue("subject");
		String messageText = interactionsParams.getValue("message_text");
		String messageHTML = interactionsParams.getValue("message_HTML");
    	// String.valueOf turns a missing parameter into the text "null", which Boolean.valueOf
    	// below reads as false; only a case-insensitive "true" turns on the read receipt.
    	String recordReadReceipt = String.valueOf(interactionsParams.getValue("recordReadReceipt"));
    	String reportLinks = interactionsParams.getValue("reportLinks");
		String reportLinksDisplay = interactionsParams.getValue("reportLinksDisplay");
		
		try{

    	
    	CogBeplNotification cogBeplNotification = CogBeplNotification.Factory.newInstance();
    	cogBeplNotification.setPriority(new BigInteger("1")); //always 1
    	
    	// The one TPeopleAssignments holds every role for the notification: recipients,
    	// stakeholders and, after addBusinessAdministratorGroup, the administrators.
    	TPeopleAssignments recipients = cogBeplNotification.addNewPeopleAssignments();
    	TGenericHumanRole recipientHumanRole = TGenericHumanRole.Factory.newInstance();
		recipientHumanRole.setFrom(createOrganizationalEntity(recipientsList));
		recipients.setRecipientsArray(new TGenericHumanRole[] { recipientHumanRole });
		
		TGenericHumanRole ccStakeHoldersHumanRole = TGenericHumanRole.Factory.newInstance();
		ccStakeHoldersHumanRole.setFrom(createOrganizationalEntity(stakeHolders));
		recipients.setTaskStakeholdersArray(new TGenericHumanRole[] { ccStakeHoldersHumanRole });
		
    	
    	// Must run after the other roles are set up, because it fills the business administrators
    	// slot of the same assignments object.
    	addBusinessAdministratorGroup(recipients);
    	
    	ManualTask manualTask = ManualTask.Factory.newInstance();
		manualTask.setSubject(subject);
		
		
		setDescriptionOfTask(messageText, messageHTML, manualTask);
		
		// For a notification the "dueDate" parameter becomes the start-until time, cut back by
		// TimeUtils.resetHours; an absent or empty value leaves no deadline.
		if (notReadByDate != null && notReadByDate.length() > 0) {
			Calendar cal = TimeUtils.getCalendar(notReadByDate);
			TimeUtils.resetHours(cal);
			manualTask.setStartUntil(cal);
		}		
		// The links list is always set, even when it is empty because the link parameters were
		// missing or their counts did not match.
		LinksListType linksList = getLinksList(reportLinks,
				reportLinksDisplay);
		manualTask.setLinksList(linksList);

		
		manualTask.setRecordReadReceipt(Boolean.valueOf(recordReadReceipt));

		ManualTaskDocument manualDocument = ManualTaskDocument.Factory.newInstance();
		manualDocument.setManualTask(manualTask);


		BeplNotificationDocument beplNotificationDocument = BeplNotificationDocument.Factory.newInstance();
		beplNotificationDocument.setBeplNotification(cogBeplNotification);
		// HTSSDKUtils merges the notification envelope and the manual task body into the single
		// XmlObject that the port expects.
		XmlObject createGenericTask = HTSSDKUtils.createNotificationTask(beplNotificationDocument, manualDocument);
		
		
		humanTaskPort.createGenericTask(createGenericTask, responseHandler);
		
		} catch (HumanTaskServiceException e) {
			// The three catch blocks wrap the failure the same way, so callers only ever see
			// PipelineException with the original as its cause.
			throw new PipelineException(e.getLocalizedMessage(), e);
		} catch (PipelineException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		}
		
	}




	/**
	 * Adds two descriptions to the task, plain text first and HTML second, each holding its
	 * message as element text rather than parsed XML.
	 */
	private static void setDescriptionOfTask(String message,String messageHTML,
			ManualTask manualTask) {
		ManualTaskDescription desc = manualTask
				.addNewDescription();
		XmlCursor cursor = desc.newCursor();
		// Moves the cursor inside the new, empty description element, so insertChars writes the
		// message as that element's character content.
		cursor.toFirstContentToken();
		cursor.insertChars(message);
		// The cursor is released once the text is in, because an XmlCursor stays attached to the
		// document until it is disposed.
		cursor.dispose();
		desc.setContentType(CONTENT_TEXT_PLAIN);
		
		
		ManualTaskDescription descHTML = manualTask
				.addNewDescription();
		XmlCursor cursorh = descHTML.newCursor();
		cursorh.toFirstContentToken();
		cursorh.insertChars(messageHTML);
		cursorh.dispose();
		descHTML.setContentType(CONTENT_TEXT_HTML);
		
		// Resets the description array to exactly these two entries in plain-then-HTML order.
		manualTask.setDescriptionArray(new ManualTaskDescription[] {desc, descHTML});
	}

	/**
	 * Builds a generic manual task from request parameters: priority, potential owners,
	 * stakeholders, administrator group, descriptions, start-by and due dates, report links and
	 * notification subscriptions. The result is wrapped by HTSSDKUtils under the
	 * "createGenericManualTask" operation and sent through createGenericTask.
	 */
	private static void createGenericTaskAction(
			HumanTaskServicePort humanTaskPort,
			XMLParameters interactionsParams, ServiceLogger logger,IXMLHandler responseHandler) throws PipelineException {
		String dueDate = interactionsParams.getValue("dueDate");
		String startBy = interactionsParams.getValue("startBy");
		String potentialOwners = interactionsParams.getValue("potentialOwnerList");
		String reportLinks = interactionsParams.getValue("reportLinks");
		String reportLinksDisplay = interactionsParams.getValue("reportLinksDisplay");
		String stakeHolders = interactionsParams.getValue("stakeholderList");
    	String priority = interactionsParams.getValue("priority");
    	String subject = interactionsParams.getValue("subject");
    	String messageText = interactionsParams.getValue("message_text");
    	String messageHTML = interactionsParams.getValue("message_HTML");
    
    	
		try{

    	
    	CogBeplTask cogBeplTask = CogBeplTask.Factory.newInstance();
    	// The priority parameter must be a decimal integer string: for example "2" gives
    	// BigInteger 2, while a non-numeric value makes the BigInteger constructor throw
    	// NumberFormatException.
    	cogBeplTask.setPriority(new BigInteger(priority));
    	
    	TPeopleAssignments peopleAssignments = cogBeplTask.addNewPeopleAssignments();
		TGenericHumanRole potentialOwnersGenericHumanRole = TGenericHumanRole.Factory.newInstance();
		potentialOwnersGenericHumanRole.setFrom(createOrganizationalEntity(potentialOwners));
		peopleAssignments.setPotentialOwnersArray(new TGenericHumanRole[] { potentialOwnersGenericHumanRole });
		
		
		TGenericHumanRole stakeHoldersGenericHumanRole = TGenericHumanRole.Factory.newInstance();
		stakeHoldersGenericHumanRole.setFrom(createOrganizationalEntity(stakeHolders));
		peopleAssignments.setTaskStakeholdersArray(new TGenericHumanRole[] { stakeHoldersGenericHumanRole });
		
    	
    	addBusinessAdministratorGroup(peopleAssignments);

		ManualTask manualTask = ManualTask.Factory.newInstance();
		manualTask.setSubject(subject);
		
		setDescriptionOfTask(messageText, messageHTML, manualTask);
		
		// startBy sets the start-until deadline and dueDate sets the complete-until deadline, and
		// both are cut back by TimeUtils.resetHours. An empty or missing value adds neither.
		if (startBy != null && startBy.length() > 0) {
			Calendar cal = TimeUtils.getCalendar(startBy);
			TimeUtils.resetHours(cal);
			manualTask.setStartUntil(cal);
		}		
		LinksListType linksList = getLinksList(reportLinks,
				reportLinksDisplay);
		manualTask.setLinksList(linksList);

		if (dueDate != null && dueDate.length() > 0) {
			Calendar cal = TimeUtils.getCalendar(dueDate);
			TimeUtils.resetHours(cal);
			manualTask.setCompleteUntil(cal);
		}
		
		// Reads the "events" parameter and copies each recognised event's state onto the matching
		// notify or state-change field of the task.
		setSubscriptions(interactionsParams, logger, manualTask);

		ManualTaskDocument manualDocument = ManualTaskDocument.Factory.newInstance();
		manualDocument.setManualTask(manualTask);

		
		BeplTaskDocument beplTaskDocument = BeplTaskDocument.Factory.newInstance();
		beplTaskDocument.setBeplTask(cogBeplTask);
		// The operation name passed here selects the request type that HTSSDKUtils builds around
		// the two documents.
		XmlObject createGenericTask = HTSSDKUtils.createTask("createGenericManualTask", beplTaskDocument, manualDocument);
		
		
		humanTaskPort.createGenericTask(createGenericTask, responseHandler);
		
		} catch (HumanTaskServiceException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		} catch (PipelineException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		} catch (IOException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		}
		
		
	}




	/**
	 * Puts a fixed administrator group into the business administrators role. Both create paths
	 * use it, so every created task or notification gets the same administrators.
	 */
	private static void addBusinessAdministratorGroup(
			TPeopleAssignments peopleAssignments) throws IOException, PipelineException {
		TGenericHumanRole businessAdministratorsGenericHumanRole = TGenericHumanRole.Factory.newInstance();
		// This literal goes through the same JSON parsing as user-supplied lists; its one entry is
		// flagged isGroup "true", so it ends up in the groups list under the logical people group
		// named in the literal.
		TFrom tFrom = createOrganizationalEntity("{\"logicalPeopleGroup\":\"CAM\",\"organizationalEntities\":[{\"token\":\"CAMID(\\\":Server Administrators\\\")\",\"isGroup\":\"true\"}]}");
		businessAdministratorsGenericHumanRole.setFrom(tFrom);
		peopleAssignments.setBusinessAdministratorsArray(new TGenericHumanRole[] { businessAdministratorsGenericHumanRole });
	}

	/**
	 * Moves all given tasks between private folders with one AssignFolderToTasks request, which
	 * pairs an ADD to the target folder with a REMOVE from the source folder.
	 */
	private static void archiveAction(String[] taskIDs,
			HumanTaskServicePort humanTaskPort, IXMLHandler responseHandler,
			String action) throws PipelineException{
		// The XML to be processed
		AssignFolderToTasksDocument archiveRequest = AssignFolderToTasksDocument.Factory.newInstance();
		AssignFolderToTasksDocument.AssignFolderToTasks assignFolderDoc = archiveRequest.addNewAssignFolderToTasks();
		
		// All ids go into one TaskIdList, so the whole selection moves in a single service call
		// rather than one call per task.
		TaskIdList list = TaskIdList.Factory.newInstance();
		
		for (int i = 0; i < taskIDs.length; i++) {
			list.addNewTaskId().setStringValue(taskIDs[i])	;	
		}
		assignFolderDoc.setTaskIds(list);
		
		// The ADD and REMOVE entries are created up front with unnamed folders, and their names
		// are filled in below according to the action.
		FolderAction addAction = assignFolderDoc.addNewFolderAction();
		addAction.setAction(FolderUpdateAction.ADD);
		PrivateFolder addFolder = addAction.addNewPrivateFolder();
		
		FolderAction removeAction = assignFolderDoc.addNewFolderAction();
		removeAction.setAction(FolderUpdateAction.REMOVE);
		PrivateFolder removeFolder = removeAction.addNewPrivateFolder();
		
		
		// archive moves INBOX to ARCHIVE, unarchive moves ARCHIVE to INBOX, and delete moves
		// ARCHIVE to DELETED. Any other action string leaves both folder names unset.
		if(action.equals("unarchive")){
			removeFolder.setName(HTSFolder.UI_FOLDERS.ARCHIVE.name());
			addFolder.setName(HTSFolder.UI_FOLDERS.INBOX.name());
			
		} else if(action.equals("archive")){
			removeFolder.setName(HTSFolder.UI_FOLDERS.INBOX.name());
			addFolder.setName(HTSFolder.UI_FOLDERS.ARCHIVE.name());
			
		}  else if(action.equals("delete")){
			removeFolder.setName(HTSFolder.UI_FOLDERS.ARCHIVE.name());
			addFolder.setName(HTSFolder.UI_FOLDERS.DELETED.name());
		}
		
		// The service result is written to the caller's responseHandler.
		humanTaskPort.archive(archiveRequest,responseHandler);
		
	}

	
			
	/**
	 * Sends one activate request per task id, in array order, each writing its result to the same
	 * responseHandler. The other single-operation builders below follow the same pattern.
	 */
	private static void activateAction(String[] taskIDs, HumanTaskServicePort humanTaskPort,IXMLHandler responseHandler) throws PipelineException {
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			ActivateDocument activateRequest = ActivateDocument.Factory.newInstance();
			
			activateRequest.addNewActivate().setIdentifier(taskIDs[i]);
			
			// Do it!
			humanTaskPort.activate(activateRequest,responseHandler);
		}
	}
	
	/**
	 * Sends one claim request per task id, in array order.
	 */
	private static void claimAction(String[] taskIDs, HumanTaskServicePort humanTaskPort,IXMLHandler responseHandler) throws PipelineException {
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			ClaimDocument claimRequest = ClaimDocument.Factory.newInstance();
			
			claimRequest.addNewClaim().setIdentifier(taskIDs[i]);
			
			// Do it!
			humanTaskPort.claim(claimRequest,responseHandler);
		}
	}
	
	/**
	 * Sends one delegate request per task id, all naming the same single user token as the new
	 * assignee.
	 */
	private static void delegateAction(String[] taskIDs, String userToken, HumanTaskServicePort humanTaskPort, IXMLHandler responseHandler) throws PipelineException {
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			DelegateDocument delegateRequest = DelegateDocument.Factory.newInstance();
			delegateRequest.addNewDelegate().setIdentifier(taskIDs[i]);
			
			// Create an organizational enitity for our assignees
			OrganizationalEntityDocument orgEntDoc = OrganizationalEntityDocument.Factory.newInstance();
		    TOrganizationalEntity orgEnt = orgEntDoc.addNewOrganizationalEntity();
		    
		    // Create a list of users
		    TUserlist userList = orgEnt.addNewUsers();
		     
		    // Add a user to the list
		    if (userToken != null && !"".equals(userToken)) {
		    	// The user is only added when the token is non-empty; otherwise the request
		    	// carries an empty users list.
		    	TUser user = userList.addNewUser();
		    	user.setStringValue(userToken);
		    	orgEnt.setUsersArray(0, userList);
		    }
		   
		    // The organizational entity is built once per task, inside the loop, so each request
		    // gets its own copy of the assignee list.
		    delegateRequest.getDelegate().setOrganizationalEntity(orgEnt);
		   
			// Do it!
			humanTaskPort.delegate(delegateRequest,responseHandler);
		}
	}
	
	/**
	 * Reads "user_id" and an "events" JSON object that maps event type names to subscription
	 * states. It builds one subscription per key, then sends the same document for each task with
	 * that task's id set.
	 */
	private static void changeSubscriptionAction(HumanTaskServicePort humanTaskPort,String[] taskIDs, XMLParameters interactionParams, 
			ServiceLogger logger,IXMLHandler responseHandler) throws PipelineException {
		String userToken = ParamUtils.validate(interactionParams, "user_id",
				logger);
		String events = ParamUtils.validate(interactionParams, "events",
				logger);
		
		// The XML to be processed
		ChangeSubscriptionDocument changeSubscriptionDoc = ChangeSubscriptionDocument.Factory.newInstance();
		
		ChangeSubscriptionDocument.ChangeSubscription changeSubscription = changeSubscriptionDoc.addNewChangeSubscription();
		
		try {
			// If either parameter comes back null, no subscriptions are added, but the requests
			// below are still sent for every task.
			if (userToken != null && events != null) {
				JSONObject jsonObj = JSONObject.parse(events);
				Iterator<String> eventKeys = jsonObj.keySet().iterator();
				while (eventKeys.hasNext()) {
					Subscription subscription = changeSubscription.addNewSubscription();
					String event = eventKeys.next();
					// String.valueOf accepts any JSON value type; the resulting text must match a
					// SubscriptionEventState name.
					String subscribState = String.valueOf(jsonObj.get(event));
					// forString returns null for a name that is not in the enumeration, so an
					// unknown key leaves the subscription without an event type.
					subscription.setEvent(SubscriptionEventType.Enum.forString(event));
					subscription.setSubscriptionState(SubscriptionEventState.Enum.forString(subscribState));
				}
			}
		} catch (IOException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		}

		
		
		
		// The document is reused: each pass overwrites the task id and user id on the same
		// ChangeSubscription element before sending it.
		for (int i = 0; i < taskIDs.length; i++) {
	
			changeSubscription.setTaskID(taskIDs[i]);
			changeSubscription.setUserID(userToken);

			humanTaskPort.changeSubscription(changeSubscriptionDoc, responseHandler);
		}
	}
	
	/**
	 * Sends one release request per task id, in array order.
	 */
	private static void releaseAction(String[] taskIDs, HumanTaskServicePort humanTaskPort, IXMLHandler responseHandler) throws PipelineException {
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			ReleaseDocument releaseRequest = ReleaseDocument.Factory.newInstance();
			
			releaseRequest.addNewRelease().setIdentifier(taskIDs[i]);
			
			// Do it!
			humanTaskPort.release(releaseRequest,responseHandler);
		}
	}
	
	/**
	 * Sets the same priority on every selected task, sending one request per id.
	 */
	private static void setPriorityAction(String[] taskIDs, String priority, HumanTaskServicePort humanTaskPort, IXMLHandler responseHandler) throws PipelineException {
		// Only null is replaced by the default; an empty string reaches new BigInteger and throws
		// NumberFormatException.
		if (priority == null) {
			priority = DEFAULT_PRIORITY;
		}
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			SetPriorityDocument setPriorityRequest = SetPriorityDocument.Factory.newInstance();
			
			setPriorityRequest.addNewSetPriority().setIdentifier(taskIDs[i]);
			
			// Parsed inside the loop, so a value such as "5" yields BigInteger 5 for every task,
			// and an unparsable value fails before the first request is sent.
			BigInteger priorityBigInt = new BigInteger(priority);
			
			setPriorityRequest.getSetPriority().setPriority(priorityBigInt);
			
			// Do it!
			humanTaskPort.setPriority(setPriorityRequest,responseHandler);
		}
	}

	
	/**
	 * Sends one start request per task id, in array order.
	 */
	private static void startAction(String[] taskIDs, HumanTaskServicePort humanTaskPort,IXMLHandler responseHandler) throws PipelineException {
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			StartDocument startRequest = StartDocument.Factory.newInstance();
			
			startRequest.addNewStart().setIdentifier(taskIDs[i]);
			
			// Do it!
			humanTaskPort.start(startRequest,responseHandler);
		}
	}

	/**
	 * Sends one stop request per task id, in array order.
	 */
	private static void stopAction(String[] taskIDs,
			HumanTaskServicePort humanTaskPort, IXMLHandler response) throws PipelineException {
		
		for(int i=0;i<taskIDs.length;i++){
			// the xml to be processed
			StopDocument stopRequest = StopDocument.Factory.newInstance();
			
			stopRequest.addNewStop().setIdentifier(taskIDs[i]);
			
			//Do it!
			humanTaskPort.stop(stopRequest,response);
		}
	}
	
	
	/**
	 * Sends one suspend request per task id, in array order.
	 */
	private static void suspendAction(String[] taskIDs,
			HumanTaskServicePort humanTaskPort, IXMLHandler response) throws PipelineException {
		for(int i=0;i<taskIDs.length;i++){
			// the xml to be processed
			SuspendDocument suspendRequest = SuspendDocument.Factory.newInstance();
			
			suspendRequest.addNewSuspend().setIdentifier(taskIDs[i]);
			
			//Do it!
			humanTaskPort.suspend(suspendRequest,response);
		}
		
	}

	/**
	 * Sends one resume request per task id, in array order.
	 */
	private static void resumeAction(String[] taskIDs,
			HumanTaskServicePort humanTaskPort, IXMLHandler response) throws PipelineException {
		for(int i=0;i<taskIDs.length;i++){
			// the xml to be processed
			ResumeDocument resumeRequest = ResumeDocument.Factory.newInstance();
			
			resumeRequest.addNewResume().setIdentifier(taskIDs[i]);
			
			//Do it!
			humanTaskPort.resume(resumeRequest,response);
		}
		
	}

	/**
	 * Sends one remove request per task id, in array order.
	 */
	private static void removeAction(String[] taskIDs,
			HumanTaskServicePort humanTaskPort, IXMLHandler response) throws PipelineException {
		for(int i=0;i<taskIDs.length;i++){
			RemoveDocument removeDoc = RemoveDocument.Factory.newInstance();
			removeDoc.addNewRemove();
			removeDoc.getRemove().setIdentifier(taskIDs[i]);
			
			humanTaskPort.remove(removeDoc,response);
		}
		
		
	}
	
	/**
	 * Sends one skip request per task id, in array order.
	 */
	private static void skipAction (String[] taskIDs, HumanTaskServicePort humanTaskPort, IXMLHandler responseHandler) throws PipelineException {
		for (int i = 0; i < taskIDs.length; i++) {
			// The XML to be processed
			SkipDocument skipDocument = SkipDocument.Factory.newInstance();
			
			skipDocument.addNewSkip().setIdentifier(taskIDs[i]);
			
			//Do it!
			humanTaskPort.skip(skipDocument,responseHandler);
		}
		
	}




	/**
	 * Completes a single task and attaches the "output" parameter, parsed as XML, as its task
	 * data.
	 */
	private static void completeAction(HumanTaskServicePort humanTaskPort,
			String id, XMLParameters interactionParams, ServiceLogger logger) throws PipelineException  {
		
		String output = ParamUtils.validate(interactionParams, "output",
				logger);
		CompleteDocument cd = CompleteDocument.Factory.newInstance();
		
		// without output the task data defaults to '<completed/>'
		cd.addNewComplete();
		cd.getComplete().setIdentifier(id);
		// With a null or empty "output" the placeholder element <completed/> is sent instead, so
		// the request always carries task data.
		if (output == null || "".equals(output)) {
			output = "<completed/>";
		}
		try {
			// The output must be well-formed XML; malformed text raises XmlException, which is
			// rethrown as PipelineException before any request is sent.
			XmlObject outputXML = XmlObject.Factory.parse(output);
			cd.getComplete().setTaskData(outputXML);
			// A fresh ServiceResponse receives the service result, so nothing is written to the
			// handler that handleAction was given.
			ServiceResponse handler = new ServiceResponse();
			humanTaskPort.complete(cd, handler);
		} catch (XmlException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		}
	}
	
	
	/**
	 * Marks a single notification complete; the interaction parameters and logger are accepted but
	 * not read.
	 */
	private static void completeNotificationAction(HumanTaskServicePort humanTaskPort,
			String id, XMLParameters interactionParams, ServiceLogger logger) throws PipelineException  {
		CompleteNotificationDocument cn = CompleteNotificationDocument.Factory.newInstance();
		
		cn.addNewCompleteNotification();
		cn.getCompleteNotification().setIdentifier(id);
		
		ServiceResponse handler = new ServiceResponse();
		humanTaskPort.completeNotification(cn, handler);
	}
	

	/**
	 * Sends one UpdateTaskDetails request per task, applying the same deadlines, status operation,
	 * stakeholders, potential owners, priority and actual owner to each.
	 */
	private static void updateTaskAction(HumanTaskServicePort humanTaskPort, String[] taskIDs,
			XMLParameters interactionsParams) throws PipelineException {

		try {
			// Every parameter is read once before the loop, so all selected tasks receive
			// identical values.
			String dueDate = interactionsParams.getValue("dueDate");
			String statusOperation = interactionsParams.getValue("hts_status");
			String startBy = interactionsParams.getValue("startBy");
			String potentialOwners = interactionsParams.getValue("potentialOwnerList");
			String stakeHolders = interactionsParams.getValue("stakeholderList");
			String priority = interactionsParams.getValue("priority");
			
			
			for (int i = 0; i < taskIDs.length; i++) {
				String id = taskIDs[i];
				// A new document is built for each task so that no deadline or role entries carry
				// over from the previous task.
				UpdateTaskDetailsDocument updateDoc = UpdateTaskDetailsDocument.Factory.newInstance();

				UpdateTaskDetailsDocument.UpdateTaskDetails taskDetails = updateDoc.addNewUpdateTaskDetails();
				DeadlineInstanceList deadlines = taskDetails.addNewDeadlines();
				taskDetails.setIdentifier(id);
				
				// The start deadline keeps its time of day, while the completion deadline is cut
				// back by resetHours (see setDate).
				setDate(startBy, deadlines, DeadlineType.START);
				setDate(dueDate, deadlines, DeadlineType.COMPLETE);

				// hts_status must name a StatusOperations value; an unmatched name gives null from
				// forString.
				updateDoc.getUpdateTaskDetails().setStatusOperation(StatusOperations.Enum.forString(statusOperation));

				TGenericHumanRole stakeHoldersGenericHumanRole = taskDetails.addNewTaskStakeholders();
				TFrom from = createOrganizationalEntity(stakeHolders);
				stakeHoldersGenericHumanRole.setFrom(from);
				taskDetails.setTaskStakeholders(stakeHoldersGenericHumanRole);

				TGenericHumanRole potentialOwnersGenericHumanRole = taskDetails.addNewPotentialOwners();
				TFrom posFrom = createOrganizationalEntity(potentialOwners);
				potentialOwnersGenericHumanRole.setFrom(posFrom);
				taskDetails.setPotentialOwners(potentialOwnersGenericHumanRole);

				// priority must be a decimal integer string, as in the create path, because it
				// goes straight into new BigInteger.
				taskDetails.setPriority(new BigInteger(priority));

				String actualOwner = interactionsParams.getValue("actualOwner");

				taskDetails.setActualOwner(actualOwner);
				// As in completeAction, the result goes to a local ServiceResponse and not to the
				// caller's handler.
				ServiceResponse humanTaskServiceResponse = new ServiceResponse();
				humanTaskPort.updateTask(updateDoc, humanTaskServiceResponse);
			}// end for

		} catch (IOException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		}

	}
	
	/**
	 * Validates and returns all the tasks selected
	 */
	private static String[] getTaskIds(XMLParameters interactionParams,
			ServiceLogger logger) throws PipelineException {

		// Collects ids from every "taskid_"-prefixed parameter. If that validation throws, it
		// falls back to a single "taskid" parameter, and rethrows the original exception if that
		// is absent too.
		String[] taskIDs = new String[0];
		String prefix = "taskid_";

		try {
			// validate multiple params from the incoming XMLParameters that
			// start with "taskid_"
			taskIDs = ParamUtils.validateMultiple(interactionParams, prefix,
					logger);
		} catch (PipelineException ex) {
			// The assignment above never completes when validateMultiple throws, so taskIDs is
			// still the empty array here and the single-id fallback is tried.
			if (taskIDs.length == 0) {
				String taskID = ParamUtils.validate(interactionParams,
						"taskid", logger);
				// Returning a one-element array lets every action builder treat a single id and a
				// multi-selection the same way.
				if (taskID == null) {
					throw ex;
				}
				taskIDs = new String[] { taskID };
			}
		}

		return taskIDs;
	}
	
	/**
	 * Adds a deadline of the given type when dateStr is non-empty; a null or empty string adds
	 * nothing.
	 */
	private static void setDate(String dateStr, DeadlineInstanceList deadlines, DeadlineType.Enum type) throws PipelineException {
		if (dateStr != null && dateStr.length() > 0) {
			DeadlineInstance deadline = deadlines.addNewDeadlineInstance();
			Calendar cal;
			try {
				cal = TimeUtils.getCalendar(dateStr);
				// All deadlines that aren't START have their hours reset.
				if (!type.equals(DeadlineType.START)) {
					TimeUtils.resetHours(cal);
				}
				deadline.setDate(cal);
				deadline.setType(type);
				// Every deadline added here asks the service to notify.
				deadline.setNotify(true);
			} catch (HumanTaskServiceException e) {
				throw new PipelineException(e.getLocalizedMessage(), e);
			}
			
		}
	}
	
	/**
	 * Creates an organizational entity using the token as the values
	 * @param entities JSON with the logical people group and the user and|or group tokens
	 * @return an org entity
	 * @throws IOException
	 * @throws PipelineException 
	 */
	private static TFrom createOrganizationalEntity(String entities) throws IOException, PipelineException { 
		// Create an organizational enitity for our assignees
		OrganizationalEntityDocument orgEntDoc = OrganizationalEntityDocument.Factory.newInstance();
		// The role only serves as a parent for creating the TFrom element; the role itself is
		// never returned.
		TGenericHumanRole tgenhumanrole = TGenericHumanRole.Factory.newInstance();
	    TOrganizationalEntity orgEnt = orgEntDoc.addNewOrganizationalEntity();
	    // Defaults to "CAM" when the JSON has no "logicalPeopleGroup" key or is not a valid
	    // object.
	    String lpgName = "CAM";
	    
	    // Empty or non-object input skips parsing and yields a TFrom with the default group and an
	    // organizational entity that has no users or groups.
	    if (!"".equals(entities) && JSONObject.isValidObject(entities)) {
		    JSONObject jsonObj = JSONObject.parse(entities);
		    Iterator<String> eventKeys = jsonObj.keySet().iterator();
			while (eventKeys.hasNext()) {
				String key = eventKeys.next();
				if ("organizationalEntities".equals(key)) {
					JSONArray tokensArray = (JSONArray) jsonObj.get(key); 
					// Groups and users lists are created only for a non-empty array, and then both
					// are always present, even if every entry falls into one of them.
					if (tokensArray.size() > 0) {
						// Create a list of Groups
						TGrouplist groupList = orgEnt.addNewGroups();
						// Create a list of users
						TUserlist userList = orgEnt.addNewUsers();
						  
						ListIterator tokensItr = tokensArray.listIterator();
						while (tokensItr.hasNext()) {
							JSONObject tokenObj = (JSONObject) tokensItr.next();
							String token = (String) tokenObj.get("token");
							String isGroup = (String) tokenObj.get("isGroup");
							
							// Only the exact string "true" marks a group; a missing or other
							// isGroup value makes the token a user. For example,
							// [{"token":"a","isGroup":"true"},{"token":"b"}] gives group a and
							// user b.
							if (isGroup != null && isGroup.equals("true")) {
								TGroup group = groupList.addNewGroup();
								group.setStringValue(token);
							} else {
								TUser user = userList.addNewUser();
								user.setStringValue(token);
							}
						}
						
						orgEnt.setGroupsArray(0, groupList);
						orgEnt.setUsersArray(0, userList);
					}
				} else if ("logicalPeopleGroup".equals(key)) {
					// An explicit "logicalPeopleGroup" that is null or empty stops the whole
					// request with a PipelineException instead of falling back to the default.
					lpgName = (String) jsonObj.get(key);
					if (lpgName == null || lpgName.length() == 0) {
						throw new PipelineException("No logical people group defined.");
					}
				}
			}
			
	    } 
	     
		// wraps it all up
		TFrom from = tgenhumanrole.addNewFrom();
		// The group name is used as a QName with no namespace, and the organizational entity
		// document becomes the literal content of the TFrom.
		from.setLogicalPeopleGroup(new QName(lpgName));
		from.addNewLiteral().set(orgEntDoc);
	    
		return from;
	}
	
	
	/**
	 * Pairs comma-separated JSON link objects with comma-separated display names, in the same
	 * order. For example, two objects with ids i1 and i2 and the display text "Sales,Costs" give
	 * links i1/Sales and i2/Costs.
	 */
	private static LinksListType getLinksList(String reportLinks,
			String reportLinksDisplay) throws IOException {
		LinksListType linksList=LinksListType.Factory.newInstance();
		// If either parameter is null, the method returns an empty list rather than failing.
		if (reportLinks != null  && reportLinksDisplay != null ) {
            StringTokenizer reportLinkDispTokens = new StringTokenizer(reportLinksDisplay, ",");
            

            // Wrapping the comma-joined objects in brackets lets them parse as one JSON array.
            Collection<JSONObject> reportLinksColl = JSONArray.parse("[" + reportLinks + "]");
            //check sizes
            if (reportLinkDispTokens.countTokens() == reportLinksColl.size()) {
        		// Reached only when there is exactly one display name per link object; with
        		// "A,B,C" against two objects, no links are added at all.
        		Iterator<JSONObject> iterator= reportLinksColl.iterator();
        		     
        		while(iterator.hasNext()){
        			JSONObject jsonObject = iterator.next();
        			// Each object must have both "id" and "objectClass", because toString is
        			// called directly on what get returns.
        			String id = jsonObject.get("id").toString();
        			String objectClass = jsonObject.get("objectClass").toString();
        			LinkType linkItem = linksList.addNewLink();
        			linkItem.setId(id);
        			// Display names are taken from the tokenizer in step with the objects, so a
        			// display name that itself contains a comma shifts every later pairing.
        			linkItem.setDisplay(reportLinkDispTokens.nextToken());
        			linkItem.setObjectClass(objectClass);
        		}
            }
		}
		return linksList;
	}

	
	/**
	 * Reads the optional "events" JSON object and copies each recognised event's state onto the
	 * matching notification or state-change field of the manual task.
	 */
	private static void setSubscriptions(XMLParameters interactionsParams,
			ServiceLogger logger, ManualTask manualTask) throws PipelineException {
		String events = ParamUtils.validate(interactionsParams, "events",
				logger);
		
		try {
			if (events != null) {
				JSONObject eventsobj = JSONObject.parse(events);
				Iterator<String> eventKeys = eventsobj.keySet().iterator();
				while (eventKeys.hasNext()) {					
					String event = eventKeys.next().toString();
					String state = String.valueOf(eventsobj.get(event));
					SubscriptionEventState.Enum subscribed = SubscriptionEventState.Enum.forString(state);
					SubscriptionEventType.Enum subscriptionEventType = SubscriptionEventType.Enum.forString(event);
					// Keys that are not SubscriptionEventType names give null and are skipped
					// without any error.
					if(subscriptionEventType!=null){
					if (subscriptionEventType.equals(SubscriptionEventType.COMPLETE_DEADLINE)) {
						manualTask.setNotifyNotCompleted(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.NOTIFY_ON_CREATION)) {
						manualTask.setNotifyOnCreation(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.START_DEADLINE)) {
						manualTask.setNotifyNotStarted(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_COMPLETED)) {
						manualTask.setStateChangeCompleted(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_CANCELLED)) {
						manualTask.setStateChangeCancelled(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_FAILED)) {
						manualTask.setStateChangeFailed(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_ON_HOLD)) {
						// The ON_HOLD event type is stored in the task's suspended state-change
						// field.
						manualTask.setStateChangeSuspended(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_OWNER_CHANGED)) {
						manualTask.setStateChangeOwner(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.STATE_CHANGE_STARTED)) {
						manualTask.setStateChangeStarted(subscribed);
					}else if (subscriptionEventType.equals(SubscriptionEventType.COMMENTS)) {
						manualTask.setComments(subscribed);
					}
					}
				}
			}
		} catch (IOException e) {
			throw new PipelineException(e.getLocalizedMessage(), e);
		}

		
	}

	/**
	 * Standalone entry point that builds one plain-text description the same way
	 * setDescriptionOfTask does and prints its XML; handleAction never calls it.
	 */
	public static void main(String[] argv){
		
		
		ManualTaskDescription desc = ManualTaskDescription.Factory.newInstance();
		XmlCursor cursor = desc.newCursor();
		cursor.toFirstContentToken();
		cursor.insertChars("this is the message");
		cursor.dispose();
	    desc.setContentType("text/plain");
		
		
		// XmlObject.toString renders the element's XML text, including the inserted message.
		String wibble = desc.toString();
		
		System.out.println(wibble);
		
		
		
	}
	
	
}
