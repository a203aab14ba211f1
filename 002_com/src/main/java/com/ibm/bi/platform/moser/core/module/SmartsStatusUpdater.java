package com.ibm.bi.platform.moser.core.module;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.SmartsServiceException;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.tasks.TaskStep;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.smarts.schema.AnalysisStateType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Class to update Moser status object with response from Smarts Analysis Service 
 */
public class SmartsStatusUpdater {
	
	// keys for HashMaps
	private static class SmartsAPIConstants {
		protected static final String TOTAL = "total";
		protected static final String PROCESSED = "processed";
		
		protected static final String MESSAGE = "message";
		protected static final String STATUS = "status";
		protected static final String TABLE = "table";
		protected static final String ERRORS = "errors";
		protected static final String WARNINGS = "warnings";
	}

	private static final String TASKNAME = "Smarts Analysis Collection";
	
	private static final String FAIL = "fail";
	private static final String WARNING = "warning";

	// private constructor due to only use of static methods
	private SmartsStatusUpdater() {
	}
	
	/**
	 * Update Moser task status with info from Smarts Analysis progress check
	 * 
	 * @param status Moser Task status to update
	 * @param progressResponse Smarts response
	 * @param productLocale Locale to apply response to
	 * @return resulting task state
	 */
	public static String update(TaskStatus status, JSONObject progressResponse, Locale productLocale){
		// if no status can be updated, return null
		if (status == null)
		{
			return (null);
		}

		// if there is no response, mark the task as failed
		if (progressResponse == null)
		{
			status.setState("ERROR");
			return (status.getState());
		}
		
		// An empty response means the analysis has not reported yet, which is not treated as an
		// error.
		if (progressResponse.isEmpty())
		{
			status.setState("PENDING");
			return (status.getState());
		}
		else
		{
			int numTables, numOverallCompleted;
			TaskStep taskStep;
			try{
				// get progress for current subtask and update status, as well as progress if there is progress response
				numTables = Integer.parseInt(progressResponse.get(SmartsAPIConstants.TOTAL).toString());
				taskStep = new TaskStep(TASKNAME, numTables);
				numOverallCompleted = Integer.parseInt(progressResponse.get(SmartsAPIConstants.PROCESSED).toString());
				taskStep.setNumCompleted(numOverallCompleted);

				// An existing subtask slot is replaced in place, which keeps the outer step;
				// otherwise this step becomes the top-level step.
				if (status.getTaskStep() != null && status.getTaskStep().getCurrentSubTask() != null)
				{
					status.getTaskStep().setCurrentSubtask(taskStep);
				}
				else
				{
					status.setTaskStep(taskStep);
				}
				
				// checks for status. If done, complete or failed will update task. 
				// if in progress, return getStatus()
				AnalysisStateType state =  AnalysisStateType.valueOf(progressResponse.get(SmartsAPIConstants.STATUS).toString());
				switch (state) {
				// if done, collect errors and warnings and report success
				case DONE:
				case PARTIAL:
				{
					// The task state stays EXECUTING while the caller gets SUCCESS, so later steps
					// can still run; setComplete marks the end.
					status.setState("EXECUTING");
					taskStep.setConcurrentTasks(updateErrorsAndWarnings(numTables, (JSONArray)progressResponse.get(SmartsAPIConstants.MESSAGE)));
					// Returning here skips the final getState, so the returned value differs from
					// the stored state.
					return "SUCCESS";
				}
				case CANCELED: 
					status.setState("CANCELLED");
				break;
				// if failed, parse through smarts
				case FAILED:
				{
					taskStep.setConcurrentTasks(updateErrorsAndWarnings(numTables, (JSONArray)progressResponse.get(SmartsAPIConstants.MESSAGE)));
					SmartsServiceException error = new SmartsServiceException(MoserError.MSR_SMT_INTERNAL_SMARTS, 424, progressResponse);
					status.setState("ERROR");
					status.setResponse(error.getResponse(productLocale));
					status.setErrorMessage(error.getLocalizedMessage(productLocale));
					// if debug mode is enabled, print to logs
					if (LoggerAdapter.isDebugEnabled(SmartsStatusUpdater.class))
					{
						LoggerAdapter.debug(SmartsStatusUpdater.class, error.getLocalizedMessage());
						LoggerAdapter.debug(SmartsStatusUpdater.class, progressResponse.toString());
					}
				}
				break;
				case IN_PROGRESS: 
					status.setState("EXECUTING");
				break;
				}
			}
			// report corrupted response
			catch(IllegalArgumentException | NullPointerException e){
				throwSmartsServiceException(status, progressResponse, productLocale, e);
			}
		}
		return status.getState();
	}
	
	/**
	 * Generate Smarts Server Error exception and update status
	 * 
	 * @param status Moser task status to update
	 * @param progressResponse Smarts response
	 * @param productLocale Locale to report in
	 * @param e RuntimeExcpetion to use to generate a Smarts Service Exception 
	 */
	private static void throwSmartsServiceException(TaskStatus status, JSONObject progressResponse, Locale productLocale, Exception e) {
		// throw and report corrupted response
		SmartsServiceException error = new SmartsServiceException(MoserError.MSR_SMT_INTERNAL_SMARTS_CORRUPT_RESPONSE, 500, progressResponse, e);
		status.setState("ERROR");
		status.setResponse(error.getResponse(productLocale));
		status.setErrorMessage(error.getLocalizedMessage(productLocale));
		LoggerAdapter.error(SmartsStatusUpdater.class, error.getLocalizedMessage());
		LoggerAdapter.error(SmartsStatusUpdater.class, progressResponse.toString());
	}
	/** 
	 * Return a tasklist for concurrent listing of errors and warnings
	 * @param numTables 
	 * @param messages collection from Smarts API result to filter through 
	 * @return arraylist of subtask containing results
	 */
	@SuppressWarnings("unchecked")
	private static ArrayList<TaskStep> updateErrorsAndWarnings(int numTables, JSONArray messages){
		JSONObject infoMessage = new JSONObject(); 	// contains fail + warning entries
		JSONArray failTables = new JSONArray();		// entry of tables that had errors
		JSONArray warningTables = new JSONArray();	// entry of tables that had warnings
		JSONObject errorForTable;					// element to host name and details for table with errors
		JSONObject warningForTable;					// element to host name and details for table with warnings
		
		// setup msg
		infoMessage.put(FAIL, failTables);
		infoMessage.put(WARNING, warningTables);
		
		// create tasklist with details
		TaskStep concurrentTaskStep = new TaskStep("Processing tables", numTables);	
		
		// if there are messages, check for errors and warnings
		if (messages != null){
			for (Object messageObject : messages){
				JSONObject message = (JSONObject) messageObject;
				String tableName = message.get(SmartsAPIConstants.TABLE).toString();
				
				// A missing errors or warnings key counts as empty, so the table is left out of
				// that list.
				JSONArray errors = (message.containsKey(SmartsAPIConstants.ERRORS)) ? (JSONArray) message.get(SmartsAPIConstants.ERRORS) : new JSONArray();
				if (!errors.isEmpty()){
					errorForTable = new JSONObject();
					failTables.add(errorForTable);
					errorForTable.put("name", tableName);
					errorForTable.put("details", errors);
				}
				
				JSONArray warnings = (message.containsKey(SmartsAPIConstants.WARNINGS)) ? (JSONArray) message.get(SmartsAPIConstants.WARNINGS) : new JSONArray();
				if (!warnings.isEmpty()){
					warningForTable = new JSONObject();
					warningTables.add(warningForTable);
					warningForTable.put("name", tableName);
					warningForTable.put("details", warnings);
				}
			}
		}
		// Both lists are always present in the step info, even when empty or when messages is
		// null.
		concurrentTaskStep.setStepInfo(infoMessage.toString());
		
		ArrayList<TaskStep> tasks = new ArrayList<TaskStep>();
		tasks.add(concurrentTaskStep);
		return tasks;
	}
	
	/***
	 * On completion, update task status to success
	 * 
	 * @param status - Task status to update
	 */
	public static void setComplete(TaskStatus status){
		if (status == null)
		{
			return;
		}
		status.setState("SUCCESS");
	}
}
