/*
 * Holds the initial task status, user roles and task type given at construction, and supplies
 * filters that narrow a list of candidate Operation objects. Each filter walks the list with an
 * Iterator, removes in place each operation whose Operation check fails, and returns the same
 * list, so the filters chain. The argument must be a modifiable list the caller owns, which is why
 * MenuManagement filters a copy of the ServiceMetadata list.
 */
package com.ibm.norbevia.internal.hts.status;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSRole;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskReadBy;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;

import java.util.Iterator;
import java.util.List;

public abstract class AbstractState {
	private TStatus.Enum m_status;
	private HTSRole.Roles[] m_user_roles;
	private HTSTask.TYPE m_task_type;

	/**
	 * Leaves all three fields null, so the getters return null.
	 */
	public AbstractState() throws HumanTaskServiceException {
	}
	
	public AbstractState(TStatus.Enum status, HTSRole.Roles[] roles, HTSTask.TYPE type) throws HumanTaskServiceException {
		m_status = status;
		m_user_roles = roles;
		m_task_type = type;
	}
	
	protected List<Operation> filterListByType(List<Operation> operationList, HTSTask.TYPE type) {
		for(Iterator<Operation> itr = operationList.iterator(); itr.hasNext();) {
			Operation operation = itr.next();
			if(!operation.validateTaskType(type)) {
				itr.remove();
			}
		}
		return operationList;
	}
	
	/**
	 * Roles are passed along to each state mapping's initial-status check.
	 */
	protected List<Operation> filterListByStatus(List<Operation> operationList, TStatus.Enum status, HTSRole.Roles[] roles) {
		for(Iterator<Operation> itr = operationList.iterator(); itr.hasNext();) {
			Operation operation = itr.next();
			if(!operation.validateStatus(status, roles)) {
				itr.remove();
			}
		}
		return operationList;
	}
	
	/**
	 * An operation with no read levels, or a null level, is kept.
	 */
	protected List<Operation> filterListByReadLevel(List<Operation> operationList, HTSTaskReadBy.READ_LEVEL level) {
		for(Iterator<Operation> itr = operationList.iterator(); itr.hasNext();) {
			Operation operation = itr.next();
			if(!operation.validateTaskReadLevel(level)) {
				itr.remove();
			}
		}
		return operationList;
	}

	protected List<Operation> filterListByRoles(List<Operation> operationList, HTSRole.Roles[] roles) {
		for(Iterator<Operation> itr = operationList.iterator(); itr.hasNext();) {
			Operation operation = itr.next();
			if(!operation.validateUserRole(roles)) {
				itr.remove();
			}
		}
		return operationList;
	}
	
	public TStatus.Enum	getInitialStatus()	{return m_status;}
	
	public HTSTask.TYPE getTaskType() {return m_task_type;}
	
	public HTSRole.Roles[]	getUserRoles()	{return m_user_roles;}
	
}
