package com.ibm.norbevia.internal.hts.deadlines;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;

/**
 * This class is used to pass task/deadline/deadlineInstance info to the
 * DeadlineInstanceRunner, which can then use it in the API context....
 */
public class RunnerParams {

	private String m_taskId;
	private String m_deadlineInstanceId;
	private HTSDeadline m_deadline;

	public String getTask() {
		return m_taskId;
	}

	public void setTask(String task) {
		m_taskId = task;
	}

	public String getDeadlineInstanceId() {
		return m_deadlineInstanceId;
	}

	public void setDeadlineInstanceId(String deadlineInstanceId) {
		m_deadlineInstanceId = deadlineInstanceId;
	}

	public void setDeadline(HTSDeadline htsDeadline) {
		m_deadline = htsDeadline;
	}

	public HTSDeadline getDeadline() {
		return m_deadline;
	}

}
