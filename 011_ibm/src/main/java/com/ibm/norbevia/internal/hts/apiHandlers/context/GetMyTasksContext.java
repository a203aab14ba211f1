/*
 * Carries a my-tasks query. The constructor parses the request into m_getMyTasksDoc and then
 * passes its taskType to validate. All accessors read the parsed request on each call.
 * getTasksType converts the type to a TaskQuery, while getTaskType returns the raw string. The
 * user is resolved from the header through UserUtils, and setMyTasksList stores the result list
 * that getMyTasksList returns (null before it is set).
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
import com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetMyTasksDocument;

import java.util.List;

public class GetMyTasksContext extends TaskQueryContextImpl {

	private GetMyTasksDocument m_getMyTasksDoc;

	/**
	 * Operation name reported to ParameterValidator along with the parameter name taskType.
	 */
	private static final String OPERATION = "getMyTasks";

	private List<HTSTask> myTasksList;

	public GetMyTasksContext(BIBusEnvelope requestEnvelope) throws HumanTaskServiceException {
		super(requestEnvelope);

		try {
			m_getMyTasksDoc = (GetMyTasksDocument) HTSSDKUtils.unMarshallElement(super.getOperation());
			// Inside the try, so even a validation HumanTaskServiceException is rewrapped as a
			// general-error HumanTaskServiceException carrying the original as its cause.
			validate();
		} catch (Exception ex) {
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, ex);
		}
	}

	@Override
	public String getTaskId() {
		// No single task is addressed by this query, so null is returned.
		return null;
	}

	@Override
	public TaskQuery getTasksType() {
		String type = m_getMyTasksDoc.getGetMyTasks().getTaskType();
		// valueOf throws for a string that matches no TaskQuery constant or is null. The
		// constructor's validate call has already handed the same string to
		// ParameterValidator.validateEnum.
		return TaskQuery.valueOf(type);
	}

	public String getCreatedOnClause() {
		return m_getMyTasksDoc.getGetMyTasks().getCreatedOnClause();
	}

	public String getGenericHumanRole() {
		return m_getMyTasksDoc.getGetMyTasks().getGenericHumanRole();
	}

	public int getMaxTasks() {
		return m_getMyTasksDoc.getGetMyTasks().getMaxTasks();
	}

	public TStatus.Enum[] getStatusArray() {
		return m_getMyTasksDoc.getGetMyTasks().getStatusArray();
	}

	public TStatus.Enum getStatusArray(int i) {
		return m_getMyTasksDoc.getGetMyTasks().getStatusArray(i);
	}

	/**
	 * Returns the unconverted string, so unlike getTasksType it cannot throw on an unknown name.
	 */
	public String getTaskType() {
		return m_getMyTasksDoc.getGetMyTasks().getTaskType();
	}

	public String getWhereClause() {
		return m_getMyTasksDoc.getGetMyTasks().getWhereClause();
	}

	public String getWorkQueue() {
		return m_getMyTasksDoc.getGetMyTasks().getWorkQueue();
	}

	public boolean isSetCreatedOnClause() {
		return m_getMyTasksDoc.getGetMyTasks().isSetCreatedOnClause();
	}

	public boolean isSetGenericHumanRole() {
		return m_getMyTasksDoc.getGetMyTasks().isSetGenericHumanRole();
	}

	public boolean isSetMaxTasks() {
		return m_getMyTasksDoc.getGetMyTasks().isSetMaxTasks();
	}

	public boolean isSetWhereClause() {
		return m_getMyTasksDoc.getGetMyTasks().isSetWhereClause();
	}

	public boolean isSetWorkQueue() {
		return m_getMyTasksDoc.getGetMyTasks().isSetWorkQueue();
	}

	public void setMyTasksList(List<HTSTask> myTasksList) {
		this.myTasksList = myTasksList;

	}

	public List<HTSTask> getMyTasksList() {
		return myTasksList;
	}

	@Override
	public HTSTaskUser getUsTaskUser() throws HumanTaskServiceException {
		// Looks the user up from the request header through UserUtils on every call; no result is
		// kept here.
		return UserUtils.instance().getUser(super.getHeader());
	}

	private void validate() throws HumanTaskServiceException {
		String type = m_getMyTasksDoc.getGetMyTasks().getTaskType();
		ParameterValidator.validateEnum(TaskQuery.class, type, OPERATION , "taskType");
	}
}
