/*
 * Records a change to a task's due deadline as an audit entry. The constructor chosen sets the
 * kind: old and new times give UPDATE, one time gives ADD, and none gives REMOVE. getAuditParams
 * and getAuditI18NCode then branch on that kind, so each kind gets its own message code with one,
 * two or zero date parameters.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;

public class TaskUpdateDueDeadline extends TaskUpdate {
	private long m_oldDeadline;
	private long m_newDeadline;

	public TaskUpdateDueDeadline(IAbstractContext context, long oldDeadline,
			long newDeadline) {
		super(context, Type.UPDATE);
		m_oldDeadline = oldDeadline;
		m_newDeadline = newDeadline;
	}

	/**
	 * The old deadline stays at the long default 0 here, and only the new value is reported.
	 */
	public TaskUpdateDueDeadline(IAbstractContext context, long newDeadline) {
		super(context, Type.ADD);
		m_newDeadline = newDeadline;
	}

	public TaskUpdateDueDeadline(IAbstractContext context) {
		super(context, Type.REMOVE);
	}

	public long getOldDeadline() {
		return m_oldDeadline;
	}

	public long getNewDeadline() {
		return m_newDeadline;
	}

	@Override
	public AuditLogParam[] getAuditParams() {
		// Deadlines are passed as decimal strings tagged DATE_LONG, so 1500 becomes "1500"; for
		// UPDATE the old value comes first and the new one second.
		if (getType().equals(Type.ADD)) {
			AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.DATE_LONG,
					Long.toString(m_newDeadline));
			return new AuditLogParam[] { newParam };
		}

		if (getType().equals(Type.UPDATE)) {
			AuditLogParam oldParam = new AuditLogParam(AuditLogParam.Type.DATE_LONG,
					Long.toString(m_oldDeadline));
			AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.DATE_LONG,
					Long.toString(m_newDeadline));
			return new AuditLogParam[] { oldParam, newParam };
		}

		if (getType().equals(Type.REMOVE)) {
			return new AuditLogParam[0];
		}

		return null;
	}

	@Override
	public UsI18NCode getAuditI18NCode() {
		if (getType().equals(Type.ADD)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_ADD_DUE_DEADLINE;
		}

		if (getType().equals(Type.UPDATE)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_UPDATE_DUE_DEADLINE;
		}

		if (getType().equals(Type.REMOVE)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_REMOVE_DUE_DEADLINE;
		}

		return null;
	}
}
