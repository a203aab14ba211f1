package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuManagement extends AbstractState {

	private List<Operation> m_operations;

	public static class US_MENUS {
		public static final String XML_MENUS = "menus";
		public static final String XML_MENU = "menu";
		public static final String XML_STAUS = "targetStatus";
		public static final String XML_OPERATION = "operation";
		/**
		 * Only operations named here are offered by getOperationList; the set is static and
		 * mutable, so additions affect all instances.
		 */
		public static Set<String> UI_OPERATIONS = new HashSet<String>();
		static {
			UI_OPERATIONS.add("start");
			UI_OPERATIONS.add("stop");
		}
	}
	
	public MenuManagement(HTSRole.Roles[] roles, TStatus.Enum status, HTSTask.TYPE type) throws HumanTaskServiceException {
		super(status, roles, type);
		m_operations = new ArrayList<Operation>();
		// Operations are computed once at construction; later changes to ServiceMetadata are not
		// reflected.
		process();
	}

	/**
	 * Put the list of UI operations into a map. The key will be the STATUS & VALUE is the operation.  
 	 * @return map with the target status and the operation
	 */
	public Map<String, Operation> getOperationList() {
		List<Operation> operations = getValidOperations();
		Map<String,Operation> finalStates = new HashMap<String,Operation>();
		for(Operation op: operations) {
			if (US_MENUS.UI_OPERATIONS.contains(op.getOperationName())) {
				// No task is passed, so task-dependent mappings return their default target
				// status.
				TStatus.Enum status = op.getTargetStatus(getInitialStatus(), getUserRoles(), null);
				if (status != null) {
					// Keyed by target status: two operations leading to the same status keep only
					// the last one seen.
					finalStates.put(status.toString(), op);
				}
			}
		}
		return finalStates;
	}

	/**
	 * Retrieve the list of valid Operations for the given menu.
	 * @return list of valid operations on the menu
	 */
	public List<Operation> getValidOperations() {
		return m_operations;
	}

	/**
	 * Process the logic needed to determine valid operations on the menu
	 * @throws HumanTaskServiceException
	 */
	private void process() throws HumanTaskServiceException {
		// retrieve the list of possible operations
		List<String> operations = ServiceMetadata.getInstance().getSupportedOperations();
		
		// process the logic for each of the possible operations.
		for(Iterator<String> itr = operations.iterator(); itr.hasNext();) {
			String operationName = itr.next();
			Operation validOperation = doOperation(operationName);
			if(validOperation != null) {
				m_operations.add(validOperation);
			}
		}		
	}
	
	/**
	 * Perform the logic for determining if the operation passed in is valid given the
	 * task type, the current state of the task, and the roles that the user has on the 
	 * task.

	 * @param operationName - name of the operation to perform validation on
	 * @return Operation - Either the business logic to perform or null if the input 
	 * 		operation is not valid.
	 * @throws HumanTaskServiceException
	 */
	private Operation doOperation(String operationName)  throws HumanTaskServiceException {
		//given the operation name, get all matching operations 
		/* NOTES: 
		 * 1-there can be multiple operations associated by the same name
		 * 2-this is a complete list, it may include some operations that are not on 
		 * this particular task.type. These will be filtered off in the next steps.
		 */
		List<Operation> matchingList = new ArrayList<Operation> 
			(ServiceMetadata.getInstance().getOperations(operationName));
		
		//given the task type, filter the matching list based on the task type
		matchingList = filterListByType(matchingList, getTaskType());
		
		//now filter the list by the current status
		HTSRole.Roles[] roles = getUserRoles();
		// Filtered by type before status, since the metadata list holds operations for every task
		// type.
		matchingList = filterListByStatus(matchingList, getInitialStatus(), roles);
		
		//given the roles, make sure they are valid given the roles.
		if(roles != null) {
			matchingList = filterListByRoles(matchingList, roles);
		}

		// When several operations share a name and all pass, the first in metadata order wins.
		if(matchingList.size() > 0) {
			//if we are here, then we have a VALID operation.
			return matchingList.get(0);
		}
		else {
			return null; 
		}
	}
		
}
