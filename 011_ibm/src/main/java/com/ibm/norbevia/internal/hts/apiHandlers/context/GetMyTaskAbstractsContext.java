/*
 * Carries a task-abstracts query. The constructor parses the request into m_getMyTaskAbstracts and
 * then checks its taskType. Each getter and isSet method reads one field of the parsed request on
 * every call, so the request is the only source of query parameters. The querying user comes from
 * the request header through UserUtils. The result list is stored by setMyTasksList and read back
 * by getMyTasksList, and stays null until set.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskUser;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.TaskQuery;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.ParameterValidator;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTaskAbstractsDocument;

import java.util.List;

public class GetMyTaskAbstractsContext extends TaskQueryContextImpl {
	/**
	 * Operation name passed to ParameterValidator together with the parameter name taskType.
	 */
	private static final String OPERATION = "getMyTaskAbstracts";

	private GetMyTaskAbstractsDocument m_getMyTaskAbstracts;

	private List<HTSTask> myTasksList;

	public GetMyTaskAbstractsContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			m_getMyTaskAbstracts = (GetMyTaskAbstractsDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
			// Runs inside the try, so a HumanTaskServiceException from validation is also
			// rewrapped as a general-error HumanTaskServiceException with the original as its
			// cause.
			validate();
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	@Override
	public String getTaskId() {
		// This request names no single task, so null is returned.
		return null;
	}

	public String getWorkQueue() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getWorkQueue();
	}

	public String getWhereClause() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getWhereClause();
	}

	public String getCreatedOnClause() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getCreatedOnClause();
	}

	public int getMaxTasks() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getMaxTasks();
	}

	public TaskQuery getTasksType() {
		String type = m_getMyTaskAbstracts.getGetMyTaskAbstracts().getTaskType();
		// TaskQuery.valueOf throws IllegalArgumentException for a name that matches no constant
		// and NullPointerException for null. The constructor has already passed the same string to
		// ParameterValidator.validateEnum.
		return TaskQuery.valueOf(type);
	}

	public String getGenericHumanRole() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getGenericHumanRole();
	}

	public TStatus.Enum[] getStatusArray() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getStatusArray();
	}

	/**
	 * Index i goes straight to the parsed request and picks one entry of the array that the method
	 * above returns.
	 */
	public TStatus.Enum getStatusArray(int i) {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().getStatusArray(i);
	}

	public boolean isSetCreatedOnClause() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().isSetCreatedOnClause();
	}

	public boolean isSetGenericHumanRole() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().isSetGenericHumanRole();
	}

	public boolean isSetMaxTasks() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().isSetMaxTasks();
	}

	public boolean isSetWhereClause() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().isSetWhereClause();
	}

	public boolean isSetWorkQueue() {
		return m_getMyTaskAbstracts.getGetMyTaskAbstracts().isSetWorkQueue();
	}

	@Override
	public HTSTaskUser getUsTaskUser() throws HumanTaskServiceException {
		// Asks UserUtils for the user from the inherited header on every call; nothing is cached
		// in this class.
		return UserUtils.instance().getUser(super.getHeader());
	}

	private void validate() throws HumanTaskServiceException {
		String type = m_getMyTaskAbstracts.getGetMyTaskAbstracts().getTaskType();
		ParameterValidator.validateEnum(TaskQuery.class, type, OPERATION , "taskType");
	}

	public void setMyTasksList(List<HTSTask> clauseTasks) {
		this.myTasksList=clauseTasks;
		
	}

	public List<HTSTask> getMyTasksList() {
		return this.myTasksList;
	}

}
