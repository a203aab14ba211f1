/*
 * Records adding or removing one potential owner for the audit log. The caller supplies the kind.
 * Whatever the kind, the token becomes a single USER_ID parameter, and getAuditI18NCode picks the
 * add or the remove message.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;

public class TaskUpdatePotentialOwner extends TaskUpdate {
	private String m_potentialOwnerToken;
	
	public TaskUpdatePotentialOwner(IAbstractContext context, Type type, String potentialOwnerToken) {
		super(context, type);
		m_potentialOwnerToken = potentialOwnerToken;
	}
	
	public String getPotentialOwnerToken() {
		return m_potentialOwnerToken;
	}

	@Override
	public AuditLogParam[] getAuditParams() {
		AuditLogParam oldParam = new AuditLogParam(AuditLogParam.Type.USER_ID, m_potentialOwnerToken);
		return new AuditLogParam[] {oldParam};
	}
	
	@Override
	public UsI18NCode getAuditI18NCode() {
		// Only ADD and REMOVE have a message code here; an instance built with UPDATE gets null.
		if (getType().equals(Type.ADD)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_ADD_POTENTIAL_OWNER;
		}

		if (getType().equals(Type.REMOVE)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_REMOVE_POTENTIAL_OWNER;
		}

		return null;
	}
}
