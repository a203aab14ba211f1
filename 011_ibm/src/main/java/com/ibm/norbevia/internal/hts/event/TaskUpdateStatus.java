/*
 * Records a status change for the audit log, always of kind UPDATE. The old and new status strings
 * become two parameters, old first, reported under one fixed message code.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;

public class TaskUpdateStatus extends TaskUpdate {
	private String m_oldStatus;
	private String m_newStatus;
	
	public TaskUpdateStatus(IAbstractContext context, String oldStatus, String newStatus) {
		super(context, Type.UPDATE);
		m_oldStatus = oldStatus;
		m_newStatus = newStatus;
	}
	
	public String getOldStatus() {
		return m_oldStatus;
	}
	
	public String getNewStatus() {
		return m_newStatus;
	}	

	@Override
	public AuditLogParam[] getAuditParams() {
		// Statuses are tagged LOCALIZABLE_STRING, whereas priorities use STRING and owners
		// USER_ID; that tag is how the parameter types differ between these updates.
		AuditLogParam oldParam = new AuditLogParam(AuditLogParam.Type.LOCALIZABLE_STRING, m_oldStatus);
		AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.LOCALIZABLE_STRING, m_newStatus);
		return new AuditLogParam[] {oldParam, newParam};
	}
	
	@Override
	public UsI18NCode getAuditI18NCode() {
		return UsI18NCode.MSG_HTS_TASKUPDATE_STATUS;
	}
	
}
