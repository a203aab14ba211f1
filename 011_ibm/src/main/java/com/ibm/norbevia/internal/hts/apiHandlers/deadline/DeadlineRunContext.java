/*
 * Builds the context for a deadline run from RunnerParams instead of a client request. It loads
 * the task with its deadlines and attaches the given deadline to the current persistence context.
 * The caller's transaction handler is installed first, before any entity is loaded.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.deadline;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.deadlines.RunnerParams;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import org.apache.openjpa.persistence.jdbc.FetchMode;

public class DeadlineRunContext extends AbstractContext {
	
	/**
	 * Deadline after merge, so it is the managed copy and not the one passed in.
	 */
	private HTSDeadline m_deadLine;
	

	/**
	 * The supplied transaction handler is set before refresh, so the loading and merging inside
	 * refresh run after it is in place.
	 */
	public DeadlineRunContext(BIBusEnvelope requestEnvelope, RunnerParams params, ITransactionHandler trx) throws HumanTaskServiceException {
		super(requestEnvelope);
		super.setTransactionHandler(trx);
		refresh(params);
	}

	/**
	 * Loads state for the run: the task, when params names one, and the deadline, when params
	 * holds one.
	 */
	private void refresh(RunnerParams params){
		String taskId = params.getTask();
		HTSTask task = null;
		if(taskId != null){
			// The deadlines relation is fetched with a join in the same query, so the task's
			// deadlines are loaded along with it.
			task = DAOFactory.getFactory().buildTaskDAO()
			.findById(
					taskId, new String[] {"deadlines"}, FetchMode.JOIN);
		}
		// The task stays null when params gives no task id.
		setPersistedTask(task);
		m_deadLine = params.getDeadline();
		if(m_deadLine!=null){
			// JPA merge returns a managed instance; the field is reassigned so later changes go to
			// that instance and not to the detached one.
			m_deadLine = AbstractContext.getCurrentTransactionHandler().getEntityManager().merge(m_deadLine);
		}
	}
	
	public HTSDeadline getUsDeadline(){
		return m_deadLine;
	}

	@Override
	public String getTaskId() {
		// Id of the task loaded in refresh.
		return getPersistedTask().getId();
	}

}
