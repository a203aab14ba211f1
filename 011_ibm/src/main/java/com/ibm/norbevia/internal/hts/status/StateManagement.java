package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Manage a human task's state as a result of an operation.
 * 
 */
public class StateManagement extends AbstractState {
	private Operation m_operation = null;
	private String m_operationName;

	/**
	 * This constructor sets up a state manager for an operation (with no other
	 * services available like accessors, etc.).
	 */
	public StateManagement(String operationName)
			throws HumanTaskServiceException {
		// Takes the first operation registered under this name with no filtering, so type, status
		// and role checks later go against that entry alone.
		m_operation = ServiceMetadata.getInstance().getOperations(
				operationName).get(0);
		m_operationName = operationName;
	}

	/** This constructor sets up a state manager context for an operation */
	public StateManagement(String operationName, HTSRole.Roles[] roles,
			TStatus.Enum status, HTSTask.TYPE type,
			HTSTaskReadBy.READ_LEVEL read_level)
			throws HumanTaskServiceException {
		super(status, roles, type);

		// Stays null unless every filter below leaves at least one candidate; each empty result
		// throws instead.
		m_operation = null;
		m_operationName = operationName;

		/** get the list of target operations for this name */
		List<Operation> matchingList = new ArrayList<Operation>(
				ServiceMetadata.getInstance().getOperations(operationName));

		/** filter by type */
		matchingList = filterListByType(matchingList, type);
		// Filters run in a fixed order (type, status with roles, roles, read level) so the error
		// reported names the first criterion that rules out every candidate.
		if (matchingList.isEmpty())
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_BAD_TASK_TYPE_FOR_OP,
					new Object[] { type });

		/** filter by status and roles */
		matchingList = filterListByStatus(matchingList, status, roles);
		if (matchingList.isEmpty())
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_INVALID_STATUS, new Object[] { status,
							m_operationName });

		/** filter by roles */
		matchingList = filterListByRoles(matchingList, roles);
		// The role list is joined with ", " only for the message; a null roles array would fail
		// here.
		if (matchingList.isEmpty()) {
			StringBuffer rolesString = new StringBuffer();
			for (int i = 0; i < roles.length; i++) {
				if (i != 0)
					rolesString.append(", ");
				rolesString.append(roles[i].getRole());
			}

			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_ROLE,
					new Object[] { rolesString, m_operationName });
		}

		/** filter by read level */
		matchingList = filterListByReadLevel(matchingList, read_level);
		if (matchingList.isEmpty())
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_INVALID_STATUS, new Object[] { status,
							m_operationName });

		// Always true after the read-level check above; when several operations survive, the first
		// in registration order wins.
		if (matchingList.size() > 0) {
			m_operation = matchingList.get(0);
		} else
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_GENERAL_ERROR);
	}

	public TStatus.Enum getFinalStatus(HTSTask task) {
		// An initial status given at construction takes precedence over the task's stored status.
		TStatus.Enum status = getInitialStatus();
		if (status == null)
			status = TStatus.Enum.forString(task.getStatus());

		return m_operation.getTargetStatus(status, getUserRoles(), task);
	}

	/**
	 * Ensure the state of the task is one where the operation can continue.
	 * 
	 * @throws HumanTaskServiceException
	 */
	public void checkInitialStatus(TStatus.Enum status, HTSRole.Roles[] roles)
			throws HumanTaskServiceException {
		boolean validStatus = m_operation.validateStatus(status, roles);
		if (!validStatus)
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_INVALID_STATUS, new Object[] { status,
							m_operationName });
	}

	/**
	 * Ensure the type of the task is one for which the operation can continue.
	 * 
	 * @throws HumanTaskServiceException
	 */
	public void checkTaskType(HTSTask.TYPE taskType) throws HumanTaskServiceException {
		boolean validTaskType = m_operation.validateTaskType(taskType);
		if (!validTaskType)
			throw new HumanTaskServiceException(
					UsI18NCode.MSG_US_BAD_TASK_TYPE_FOR_OP,
					new Object[] { taskType });
	}

	/**
	 * Ensure the user roles are allowed to run this operation
	 * 
	 * @throws HumanTaskServiceException
	 */
	public void checkUserRoles(HTSRole.Roles[] userRoles)
			throws HumanTaskServiceException {
		boolean validUserRoles = m_operation.validateUserRole(userRoles);
		if (!validUserRoles) {
			// Builds a message like "a, b" from role names; an empty array gives an empty string.
			StringBuffer rolesString = new StringBuffer();
			for (int i = 0; i < userRoles.length; i++) {
				if (i != 0)
					rolesString.append(", ");
				rolesString.append(userRoles[i].getRole());
			}

			throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_ROLE,
					new Object[] { rolesString, m_operationName });
		}
	}

}
