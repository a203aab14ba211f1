package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

/**
 * This is a structure class that represents one row in the state transition table.
 * The operations themselves are provided by ServiceMetadata.
 */

public final class Operation {

	//fields used when creating an operation object
	private final String 			m_operationName;
	/**
	 * Either ANY or the roles allowed to perform the operation.
	 */
	private final HTSRole.Roles[] 		m_roles;
	private final StateMapping[] 	m_state_mappings;
	private final HTSTask.TYPE[]			m_task_types;
	private final HTSTaskReadBy.READ_LEVEL[]		m_task_readLevels;
	

	/**
	 * Use this constructor when the parameters of the operations are defined to start with
	 * @param operationName The name of the operation
	 * @param roles The list of roles that the user can have to perform this operation
	 * @param state_mapping Valid beginning and final statuses for this operation
	 */
	Operation(String operationName, HTSRole.Roles[] roles, StateMapping state_mapping, HTSTask.TYPE task_type) {
		m_operationName = operationName;
		m_roles = roles;
		m_state_mappings = new StateMapping[] {state_mapping};
		m_task_types = new HTSTask.TYPE[]{ task_type };
		// An empty read-level array means the operation is valid at every read level.
		m_task_readLevels = new HTSTaskReadBy.READ_LEVEL[0];
	}
	

	/**
	 * Use this constructor when the parameters of the operations are defined to start with
	 * @param operationName The name of the operation
	 * @param roles The list of roles that the user can have to perform this operation
	 * @param state_mappings Valid beginning and final statuses for this operation
	 */
	Operation(String operationName, HTSRole.Roles[] roles, StateMapping[] state_mappings, HTSTask.TYPE task_type) {
		m_operationName = operationName;
		m_roles = roles;
		m_state_mappings = state_mappings;
		m_task_types = new HTSTask.TYPE[]{ task_type };
		m_task_readLevels = new HTSTaskReadBy.READ_LEVEL[0];
	}
	
	Operation(String operationName, HTSRole.Roles[] roles, StateMapping[] state_mappings, 
			HTSTask.TYPE[] task_types, HTSTaskReadBy.READ_LEVEL[] readLevels) {
		m_operationName = operationName;
		m_roles = roles;
		m_state_mappings = state_mappings;
		m_task_types = task_types;
		m_task_readLevels = (readLevels == null)? new HTSTaskReadBy.READ_LEVEL[0]:readLevels;
	}
	
	/**
	 * Validate the user roles, the status and the task type to make sure all;
	 * 
	 * @param userRoles user roles to validate
	 * @param status starting status
	 * @param type type of the task
	 * @return true if the operation is valid given the inputs
	 */
	public boolean validateOperation(HTSRole.Roles[] userRoles, TStatus.Enum status, HTSTask.TYPE type) {
		boolean isValid = true;
		
		//validate the task type, status and operation an all are true for operation to be valid.
		isValid = isValid && validateTaskType(type);
		isValid = isValid && validateStatus(status, userRoles);
		isValid = isValid && validateUserRole(userRoles);
		
		return isValid;
	}
	
	public TStatus.Enum getTargetStatus(TStatus.Enum initialStatus, HTSRole.Roles[] roles, HTSTask task) {
		TStatus.Enum target = null;
		// Mappings are tried in order; the first non-null target wins, and null means no mapping
		// applies.
		for(int i = 0; i < m_state_mappings.length && target == null; i++)
			target = m_state_mappings[i].getFinalStatus(initialStatus, roles, task);
		return target;
	}
	
	public String getOperationName() {
		return m_operationName;
	}

	
	/**
	 * Determine if this operation is valid for the given read level.
	 * @param read_level
	 * @return true if no read levels are defined, the level is null or it matches one of them
	 */
	public boolean validateTaskReadLevel(HTSTaskReadBy.READ_LEVEL read_level) {
		// A null level or no configured levels matches everything; otherwise an exact match is
		// required.
		boolean matchedLevel = (read_level == null)||(m_task_readLevels.length == 0);

		for(int i = 0; i < m_task_readLevels.length && matchedLevel == false; i++) {
			if(m_task_readLevels[i] != null && m_task_readLevels[i].equals(read_level)){
				matchedLevel = true;
			}
		}
		
		return matchedLevel;
	}
	
	
	/**
	 * Determine if this operation is valid for the given task type.
	 * @param type
	 * @return true if the type matches one of the operation's task types
	 */
	public boolean validateTaskType(HTSTask.TYPE type) {
		// A null type never matches, even if the operation lists a null type.
		boolean matchedType = false;

		for(int i = 0; i < m_task_types.length && matchedType == false; i++) {
			if(m_task_types[i] != null && m_task_types[i].equals(type)){
				matchedType = true;
			}
		}
		
		return matchedType;
	}
	

	/**
	 * Determine if the given userRole is one of the valid roles for the operation.
	 * @param userRoles
	 * @return true if the user role are defined in this operation.
	 */
	public boolean validateUserRole(HTSRole.Roles[] userRoles) {
		boolean matched = false;
		for(int i = 0; i < userRoles.length; i++) {
			// An excluded owner is rejected outright, wherever the role appears in the array.
			if(userRoles[i] == HTSRole.Roles.EXLUDED_OWNERS) {
				return false;
			}
			for(int j = 0; j < m_roles.length && matched == false; j++) {
				if(m_roles[j].equals(userRoles[i]) ||
						m_roles[j].equals(HTSRole.Roles.ANY)) {
					matched = true;
				}
			}
		}		
		
		// This string is built but never used; a null entry in userRoles throws here.
		StringBuffer rolesString = new StringBuffer();
		for(int i=0; i<userRoles.length; i++) {
			if(i != 0) {
				rolesString.append(", ");
			}
			rolesString.append(userRoles[i].getRole());
		}

		return matched;
	}

	/**
	 * Check if the initial status is valid given the list of state mappings.
	 */
	public boolean validateStatus(TStatus.Enum status, HTSRole.Roles[] userRoles) {
		boolean matchedStatus = false;
		// Valid if any one mapping accepts the status for these roles.
		for(int i = 0; i < m_state_mappings.length; i++) {
			if(m_state_mappings[i].checkInitialStatus(status, userRoles)) {
				matchedStatus = true;
				break;
			}
		}
		return matchedStatus;
	}
}
