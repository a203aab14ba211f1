/*
 * Deletes the task's deadline instances of one configured type and then passes the context on.
 * Each matching instance is deleted through the DAO by id. Only an instance whose delete reports
 * exactly one row is removed from the task's list, and for each of those the deadline scheduler is
 * told. The next handler runs in every case that ends normally, including a null context.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.deadline;

import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.deadlines.DeadLineScheduler;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.DeadlineInstancesDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadlineInstance;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.Registry;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoveDeadlineHandler extends APIHandler {

	/**
	 * Deadline type this handler removes, fixed when it is built.
	 */
	private HTSDeadline.DEADLINE_TYPE _dType;

	public RemoveDeadlineHandler(final HTSDeadline.DEADLINE_TYPE type) {
		_dType = type;
	}

	@Override
	public void handleRequestImpl(final IAbstractContext context)
			throws HumanTaskServiceException {
		// A null context skips the removal but still reaches handleNextRequest.
		if (context != null) {
			final HTSTask task = context.getPersistedTask();
			// A missing persisted task is reported as an invalid ID parameter, with the operation
			// name and task id as message arguments.
			if (task == null) {
				Utils.throwHumanTaskServiceException(
						UsI18NCode.MSG_US_INVALID_PARAMETER, new Object[] {
								"ID", context.getOperationName(),
								context.getTaskId() });
			}
			final List<HTSDeadlineInstance> deadlines = task
					.getHtsDeadlineInstance();
			if (deadlines != null) {
				final Iterator<HTSDeadlineInstance> iDeadlines = deadlines
						.iterator();
				// Removed instances are gathered here and taken out of the list after the loop,
				// because removing them during iteration would disturb the iterator.
				List<HTSDeadlineInstance> deletedDeadLines = new ArrayList<HTSDeadlineInstance>();
				while (iDeadlines.hasNext()) {
					HTSDeadlineInstance inst = iDeadlines.next();
					DeadlineInstancesDAO dao;
					HTSDeadline deadline = inst.getHtsDeadline();
					// The stored type string is turned into the enum with valueOf, so a string
					// that names no constant raises IllegalArgumentException. For example, an
					// instance whose deadline type names a different constant is left alone.
					if (_dType
							.equals(HTSDeadline.DEADLINE_TYPE
									.valueOf(deadline.getHtsDeadlinetype()))) {
						dao = DAOFactory.getFactory()
								.buildDeadlineInstancesDAO();
						int deleted = dao.deleteById(inst.getId());
						// A count of 0 means no row was deleted, so the instance stays in the list
						// and the scheduler is not told.
						if (deleted == 1) {
							deletedDeadLines.add(inst);
							Registry.getService(DeadLineScheduler.class)
									.deadlineInstanceRemoved();
						}
					}
				}
				// Keeps the in-memory list in line with the rows just deleted.
				deadlines.removeAll(deletedDeadLines);
			}
		}
		handleNextRequest(context);
	}

}
