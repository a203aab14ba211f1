/*
 * Records a change to a task's start deadline as an audit entry. Which constructor is used decides
 * the kind: two times mean UPDATE, a single new time means ADD, and no time means REMOVE. Both
 * audit methods branch on that kind to pick matching parameters and a start-deadline message code.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;

public class TaskUpdateStartDeadline extends TaskUpdate {
	private long m_oldDeadline;
	private long m_newDeadline;
	
	public TaskUpdateStartDeadline(IAbstractContext context, long oldDeadline, long newDeadline) {
		super(context, Type.UPDATE);
		m_oldDeadline = oldDeadline;
		m_newDeadline = newDeadline;
	}	
	
	/**
	 * Only the new deadline is set here, and the old deadline keeps the long default 0.
	 */
	public TaskUpdateStartDeadline(IAbstractContext context, long newDeadline) {
		super(context, Type.ADD);
		m_newDeadline = newDeadline;
	}		
	
	/**
	 * Both deadlines keep the default 0, and the audit parameter list for this kind is empty.
	 */
	public TaskUpdateStartDeadline(IAbstractContext context) {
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
		// Each time is sent as its decimal text under DATE_LONG; for example, an UPDATE from 1000
		// to 2000 yields ["1000", "2000"] in that order.
		if (getType().equals(Type.ADD)) {
			AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.DATE_LONG, Long.toString(m_newDeadline));
			return new AuditLogParam[] {newParam};
		}

		if (getType().equals(Type.UPDATE)) {
			AuditLogParam oldParam = new AuditLogParam(AuditLogParam.Type.DATE_LONG, Long.toString(m_oldDeadline));
			AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.DATE_LONG, Long.toString(m_newDeadline));
			return new AuditLogParam[] {oldParam, newParam};
		}

		if (getType().equals(Type.REMOVE)) {
			return new AuditLogParam[0];
		}

		return null;
	}

	@Override
	public UsI18NCode getAuditI18NCode() {
		if (getType().equals(Type.ADD)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_ADD_START_DEADLINE;
		}

		if (getType().equals(Type.UPDATE)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_UPDATE_START_DEADLINE;
		}

		if (getType().equals(Type.REMOVE)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_REMOVE_START_DEADLINE;
		}

		return null;
	}
}
