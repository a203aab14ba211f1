package com.ibm.norbevia.internal.hts.apiHandlers.notification;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.logging.SDSLevel;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.apiHandlers.deadline.DeadlineRunContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.DAOFactory;
import com.ibm.norbevia.internal.hts.persist.dao.TaskDAO;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSDeadline;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSEscalation;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.cam.UserUtils;

import java.util.List;

/**
 * Service handler for notifying recipients of deadlines.
 * <p>
 * This handler logs on as the task creator and processes the escalations of the deadline being run.
 */
public class DeadlineEscalationNotificationHandler extends NotificationHandler {

	/**
	 * Processes and sends notifications for the task
	 * @param context object passed between handlers in the chain of responsibilities
	 * @throws HumanTaskServiceException
	 */
	@Override
	public void handleRequestImpl(IAbstractContext context) throws HumanTaskServiceException {

		// check type
		if (!(context instanceof DeadlineRunContext)) {
			// Only deadline runs carry the deadline whose escalations are processed here.
			throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR);
		}

		// Messages must be loaded before escalations are evaluated, because conditions and
		// notifications can depend on them.
		checkTaskForInputMessage(context);

		// logon deadline user
		BiBusHeader header = null;

		try {

			// The escalations run under the task creator's identity. A failed logon is logged as a
			// failed deadline and no escalation runs.
			header = UserUtils.instance().logon(context.getPersistedTask().getCreatedBy());
			if (header != null) {
				context.getHeader().setBiBusHeader(header);

				// process this deadline.
				HTSDeadline dl = ((DeadlineRunContext) context).getUsDeadline();

				List<HTSEscalation> escalations = dl.getEscalations();
				if (escalations != null && escalations.size() > 0) {
					for (HTSEscalation hTSEscalation : escalations) {
						processEscalation(context, hTSEscalation);
					}
				}

			} else {
				SDSLogger.getLogger(USCategory.RUNTIME).log(SDSLevel.ERROR, UsI18NCode.MSG_USV_DEADLINES_FAILED,
						new Object[] { context.getPersistedTask().getId() });
			}
		} finally {
			// Logoff happens only if logon returned a header, and it runs even if an escalation
			// throws.
			if (header != null) {
				UserUtils.instance().logoff(header);
			}
		}
		// This is skipped if logon or an escalation throws.
		handleNextRequest(context);
	}

	/**
	 * Checks whether the task has its messages loaded.  If not, it reloads the current task.
	 * @param context
	 */
	private void checkTaskForInputMessage(IAbstractContext context) {
		// Check to make sure all messages have been retrieved.

		HTSTask task = context.getPersistedTask();
		// Reloads the task by id when its messages are not loaded. If task is null, task.getId()
		// throws a NullPointerException.
		if (task == null || task.getHtsMessages() == null) {
			TaskDAO taskDao = DAOFactory.getFactory().buildTaskDAO();
			task = taskDao.getById(task.getId());
			context.setPersistedTask(task);
		}

	}

}
