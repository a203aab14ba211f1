package com.ibm.norbevia.internal.hts.logging;

import com.ibm.norbevia.internal.hts.apiHandlers.CreateEmailNotificationTaskHandler;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This class maintains list of the operations which needs to be logged for the IPF log activities.
 */

public class IPFLogOperationsMap {
	
	public enum IPFLogOperation {
	
		//Log only operations envolving Human roles 
		IPF_LOG_HUMANROLES,
		 //Log only Notification operations 
		IPF_LOG_NOTIFICATIONS,
    	//Log only operations envolving comments
	    IPF_LOG_COMMENTS,
		//Log only operations envolving suscriptions 
		IPF_LOG_SUBSCRIPTIONS,
	    //Log only operations envolving task messages	
		IPF_LOG_TASKMESSAGES
		
	};
	
	
	
	private static IPFLogOperationsMap ipfLogOperationsMap = null;
	
	/**
	 * IPF_LOG_TASKMESSAGES has no entry, so doIPFLogging always returns false for it.
	 */
	private HashMap<IPFLogOperation ,ArrayList> logOperationsMap = null;
	
	/**
	 * Reused for each list; each put stores the list just built, so reassigning the field does not
	 * alter earlier entries.
	 */
	private ArrayList<String> operations = null;
	
	private IPFLogOperationsMap (){
		
		// Email notification operation names come from the handler map, so they follow whatever
		// that handler is registered for.
		List<String> emailOps = HandlerMapFactory.getHandlerMap()
		 .getOperationsForHandler(CreateEmailNotificationTaskHandler.class);
		
		logOperationsMap = new HashMap<IPFLogOperation, ArrayList>();
		
		//Log only operations envolving comments
		operations = new ArrayList<String>();
		operations.add("addComment");
		logOperationsMap.put(IPFLogOperation.IPF_LOG_COMMENTS,operations);
		
		//Log only operations envolving subscriptions
		operations = new ArrayList<String>();
		operations.add("changeSubscription");
		logOperationsMap.put(IPFLogOperation.IPF_LOG_SUBSCRIPTIONS,operations);
		
		//Log only operations envolving Human roles 
		operations = new ArrayList<String>();
		operations.add("claim");
		operations.add("release");
		operations.add("forward");
		operations.add("delegate");
		operations.add("activate");
		operations.add("nominate");
		operations.add("setGenericHumanRole");
		operations.add("humanInteractions");
		operations.add("reassign");
		operations.add("createAcknowledgeManualTask");
		operations.add("createAgentUserTask");
		operations.add("createAnyUserTask");
		operations.add("createApproveManualTask");
		operations.add("createGenericManualTask");
		// Email operations are counted both as human role operations and as notifications.
		operations.addAll(emailOps);
		operations.add("createNotificationManualTask");
		operations.add("createPushNotificationTask");
		logOperationsMap.put(IPFLogOperation.IPF_LOG_HUMANROLES,operations);

		//Log only operations envolving Notifications.
		operations = new ArrayList<String>();
		operations.addAll(emailOps);
		logOperationsMap.put(IPFLogOperation.IPF_LOG_NOTIFICATIONS,operations);

	}
	
	
	/**
	 * Lazy creation without synchronisation; concurrent first calls may build more than one
	 * instance.
	 */
	public static IPFLogOperationsMap getInstance(){
		if ( ipfLogOperationsMap == null )
		{
			ipfLogOperationsMap = new IPFLogOperationsMap();
		}
		return ipfLogOperationsMap;
	}
	
	/**
	 * Returns true only when the operation name is listed under the given category; null arguments
	 * or an unmapped category give false.
	 */
	public boolean doIPFLogging(IPFLogOperation ipfLogOperation,String userServiceOperation){
		boolean doLogging = false;
		if (ipfLogOperation != null && userServiceOperation != null)
		{
			ArrayList<String> operationsList = logOperationsMap.get(ipfLogOperation) ;
		
			if (operationsList != null)
			{
				doLogging = operationsList.contains(userServiceOperation);
			}
		}

		return doLogging;
		
	}
}
