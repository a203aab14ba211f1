/*
 * Records a change of task owner for the audit log. The kind is always UPDATE. The old and new
 * owner tokens are kept as given and become two USER_ID parameters, reported under one fixed
 * message code.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;

public class TaskUpdateOwner extends TaskUpdate {
	private String m_oldOwnerToken;
	private String m_newOwnerToken;
	
	public TaskUpdateOwner(IAbstractContext context, String oldOwnerToken, String newOwnerToken) {
		super(context, Type.UPDATE);
		m_oldOwnerToken = oldOwnerToken;
		m_newOwnerToken = newOwnerToken;
	}
	
	public String getOldOwnerToken() {
		return m_oldOwnerToken;
	}
	
	public String getNewOwnerToken() {
		return m_newOwnerToken;
	}	

	@Override
	public AuditLogParam[] getAuditParams() {
		// The old owner comes first and the new owner second in the returned array; the message
		// receives them in that order.
		AuditLogParam oldParam = new AuditLogParam(AuditLogParam.Type.USER_ID, m_oldOwnerToken);
		AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.USER_ID, m_newOwnerToken);
		return new AuditLogParam[] {oldParam, newParam};
	}
	
	@Override
	public UsI18NCode getAuditI18NCode() {
		return UsI18NCode.MSG_HTS_TASKUPDATE_OWNER;
	}
}
