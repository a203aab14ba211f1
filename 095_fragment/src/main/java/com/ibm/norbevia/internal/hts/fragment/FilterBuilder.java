/*
 * Builds the where-clause text for a task list query from the current menu selections and from
 * transient parameters held in the stage context. generateFilterString appends conditions in a
 * fixed order: owner, date, priority, task type, status, then folder and folder user. It joins
 * each one to the previous with ' AND ' only when the buffer already holds text. Status values are
 * translated through the mappings registered with addStatusMapping, so those calls must come
 * before generateFilterString to take effect. Transient parameters arrive as JSON text whose value
 * entry is read, and failures while reading inputs are logged and rethrown as PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.context.UsvFragmentContextImpl;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;
import com.ibm.norbevia.internal.hts.fragment.stage.TaskListInteractionStage;
import com.ibm.norbevia.internal.hts.fragment.utils.MenuState;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.GetTasksWhereClause;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSFolder;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FilterBuilder {

	private ServiceLogger m_logger;
	private MenuState m_menuState;

	private String    	  m_name;
	private UsvPipelineContext m_context;

    /**
     * Maps a STATUS name to the status text written into the filter; filled by addStatusMapping
     * and read only for the status condition.
     */
    private Map<String, String> m_statusMappings = new HashMap<String,String>();

	public FilterBuilder( String name, StageContext context,
	                      MenuState menuState,
	                      ServiceLogger logger) {
	 	m_name = name;
	 	// The stage context is wrapped so parameter values and the environment user ID can be read
	 	// through UsvPipelineContext.
	 	m_context = new UsvFragmentContextImpl(context);
		m_logger = logger;
		m_menuState = menuState;
	}


	public void addStatusMapping( TaskListInteractionStage.STATUS status, TStatus.Enum beplStatus ) {
		// The first mapping registered for a status wins; later calls for the same status are
		// ignored rather than replacing it.
		if ( !m_statusMappings.containsKey( status.toString() ) ) {
			m_statusMappings.put( status.toString(), beplStatus.toString() );
		}
	}


	public String generateFilterString() throws PipelineException {

		StringBuffer buf = new StringBuffer();
		try {

			String user = m_menuState.getOwner();
			// Only the MY_TASKS selection restricts by owner, and as the first condition it needs
			// no ' AND ' prefix. The @@CURRENT_USER@@ token is passed through
			// decodeWhereClauseToken and its result is appended after 'Task.ActualOwner='.
			if ( user  != null && user.equals( Constants.US_TRANSIENTS.FILTER_MY_TASKS) ) {
				StringBuffer ownerFilter = new StringBuffer();
				ownerFilter.append( Constants.US_TRANSIENTS.FILTER_OWNER );
				ownerFilter.append( Constants.US_QUERY.EQ );
				ownerFilter.append(   GetTasksWhereClause.decodeWhereClauseToken(  "@@CURRENT_USER@@" ));
				buf.append( ownerFilter.toString() );
			}


			appendDateFilter( buf );
			appendFilterValue( buf, m_menuState.getPriority(), Constants.US_TRANSIENTS.FILTER_PRIORITY );
			appendFilterValue( buf, m_menuState.getTaskType(), Constants.US_TRANSIENTS.FILTER_TASK_TYPE );
			appendFilterValue( buf, m_menuState.getStatus(),   Constants.US_TRANSIENTS.FILTER_STATUS );


			// When any custom folders are selected they replace the single folder name, and no
			// folder user condition is added.
			List<String> customFolders = m_menuState.getCustomFolders();
			if ( customFolders.isEmpty() ) {
				appendFolderFilter( buf, m_menuState.getFolderName() );
			}
			else  {
				appendCustomFoldersFilter( buf, customFolders );
			}

		} catch (HumanTaskServiceException ex) {

			// A HumanTaskServiceException from the menu state or token decoding is logged when
			// error logging is on, then wrapped so callers see only PipelineException.
			if (m_logger != null && m_logger.isErrorEnabled()) {
				m_logger.error("Process '" + m_name + "' failed to execute", ex); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw new PipelineException("could not read inputs", ex);
		}

		return buf.toString();
	}

	/**
	 * Returns the value entry of the Task.Type transient parameter, or ALL when that parameter is
	 * absent or empty.
	 */
	public String getTaskType() throws PipelineException {

		// get the special filter parameter for taskType
		String type = getJSONParameterValue(Constants.US_TRANSIENTS.FILTER_TASK_TYPE);
		if ( type == null ) {
			type = Constants.ALL;
		}
		return type;
	}


	private void appendDateFilter( StringBuffer buf ) throws PipelineException {

		// Only an exact Task.DueDate style filters on due date; a missing style or any other value
		// filters on create date.
		String dateStyle = getDateStyle();
		if ( dateStyle.equals( Constants.US_TRANSIENTS.FILTER_DUE_DATE ) ) {

			appendFilterValue( buf, m_menuState.getDueDate(), Constants.US_TRANSIENTS.FILTER_DUE_DATE );
		} else {
			appendFilterValue( buf, m_menuState.getCreateDate(), Constants.US_TRANSIENTS.FILTER_CREATE_DATE );
		}
	}


	private String getDateStyle()  throws PipelineException {
		// get the special filter parameter for dateStyle
		String dateStyle = getJSONParameterValue(Constants.US_TRANSIENTS.FILTER_DATE_STYLE);
		if ( dateStyle == null ) {
			dateStyle = Constants.US_TRANSIENTS.FILTER_CREATE_DATE;
		}
		return dateStyle;
	}


	private void appendCustomFoldersFilter( StringBuffer buf,
	                                        List<String> customFolders ) {


	    // Folder names are joined with commas and not quoted, so folders A and B give
	    // 'Task.folderName IN (A,B)'.
	    if (buf.length() > 0) {
	    	buf.append(" AND ");
	    }

	    buf.append( "Task.folderName" );
	    buf.append( " IN (" );

	    Iterator<String> it = customFolders.iterator();
	    while( it.hasNext() ) {
	    	String customFolder  = it.next();
	    	buf.append( customFolder );

	    	if ( it.hasNext() ){
	    		buf.append( "," );
	    	}
	    }
	    buf.append( ")" );

	}








	private void appendFolderFilter( StringBuffer buf,
	                                 String folderName ) throws PipelineException {


		// A null folder name falls back to the inbox folder. A given name is uppercased, so
		// 'archive' is written as ARCHIVE.
		if ( folderName != null ) {

			// folder names are compared in upper case
			folderName = folderName.toUpperCase();

		    if (buf.length() > 0) {
		    	buf.append(" AND ");
		    }
		    buf.append( "Task.folderName" );
		    buf.append( Constants.US_QUERY.EQ );
		    buf.append( folderName);
		}
		else {
		    if (buf.length() > 0) {
		    	buf.append(" AND ");
		    }
		    buf.append( "Task.folderName" );
		    buf.append( Constants.US_QUERY.EQ );
		    buf.append( HTSFolder.UI_FOLDERS.INBOX );
		}


		// Both branches above append a folder condition, so the buffer is never empty here and the
		// folder user condition always follows it.
		try {
		    if (buf.length() > 0) {
		    	buf.append(" AND ");
		    }
		    buf.append( "Task.folderUser" );
		    buf.append( Constants.US_QUERY.EQ );


			String cam_id =  m_context.getEnv().getUserID();
			if ( cam_id.equals( "__unknown__"  ) ) {
				// the unknown user is filtered as the anonymous CAMID
				cam_id = "CAMID(\"::Anonymous\")";
			}
		    // The user ID is passed through encodeWhereClauseToken before it is written.
		    buf.append( GetTasksWhereClause.encodeWhereClauseToken(  cam_id ));
		} catch (HumanTaskServiceException ex) {
			if (m_logger != null && m_logger.isErrorEnabled()) {
				m_logger.error("Process '" + m_name + "' failed to execute", ex); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw new PipelineException("could not read inputs", ex);
		}
	}


	private void appendFilterValue( StringBuffer buf, String paramValue,
									String transientParamName ) throws PipelineException {

		// A null value or ALL adds nothing and leaves the buffer unchanged.
		if ( paramValue != null ) {
			if (paramValue != null && !paramValue.equals(Constants.ALL)) {

				// Only the status filter is translated; a status with no registered mapping is
				// written as given.
				if ( transientParamName.equals( Constants.US_TRANSIENTS.FILTER_STATUS) ) {
					if ( m_statusMappings.containsKey( paramValue ) ) {
						paramValue = m_statusMappings.get( paramValue );
					}
				}

			    if (buf.length() > 0) {
			    	buf.append(" AND ");
			    }

			    buf.append( transientParamName);

			    // special case for DueDate and CreateDate
				if ( transientParamName.equals( Constants.US_TRANSIENTS.FILTER_DUE_DATE )
				  || transientParamName.equals( Constants.US_TRANSIENTS.FILTER_CREATE_DATE )) {

				    // set date relative to now:  filter >= min(now,date) AND filter <=  max(now,date)
					long current =   System.currentTimeMillis();
					// Date values must be milliseconds written as a decimal long; other text
					// throws NumberFormatException, which is not caught here. The range spans now
					// and the given time in either direction: with now=1000 and value=400 the text
					// is 'Task.CreateDate >=400 AND Task.CreateDate <=1000'.
					long filterDate = Long.parseLong( paramValue );
					buf.append(" >="  );
					buf.append( Math.min( current, filterDate ));
					buf.append(" AND "  );
					buf.append( transientParamName);
					buf.append(" <=" );
					buf.append( Math.max( current, filterDate ));

				} else {
					buf.append( Constants.US_QUERY.EQ );
					buf.append( paramValue );
				}
			}
		}
	}



	/*
	 *   get transient variables from the Fragment
	 *
	 *   Parameters passed to the view menu are passed as name/value pair
	 *   stringified json,  eg.  "{ "value" : "25" }
	 */
	private String getJSONParameterValue( String transientParamName )
														throws PipelineException {

		String paramValue = null;

		try {
			String transientParamValue = m_context.getParameterValue( transientParamName );
	        // A null or empty parameter yields null without parsing; the JSON text must hold an
	        // object with a value key, whose entry is returned as a string.
	        if (transientParamValue != null && transientParamValue.length() > 0)
	        {
				JSONObject json = JSONObject.parse(transientParamValue);
	            paramValue = json.get(Constants.VALUE).toString();
            }

		} catch (IOException ex) {
			// A parse failure is logged when error logging is on and rethrown as
			// PipelineException.
			if (m_logger != null && m_logger.isErrorEnabled()) {
				m_logger.error("Process '" + m_name + "' failed to execute", ex); //$NON-NLS-1$ //$NON-NLS-2$
			}
			throw new PipelineException("could not read inputs", ex);
		}

		return paramValue;
	}
}
