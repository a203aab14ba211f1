/*
 * Records adding or removing one stakeholder for the audit log. The caller supplies the kind. The
 * stakeholder token always becomes one USER_ID parameter, and getAuditI18NCode chooses between the
 * add and remove messages.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;

public class TaskUpdateStakeholder extends TaskUpdate {

	private String m_stakeholderToken;

	public TaskUpdateStakeholder(IAbstractContext context, Type type,
			String stakeholderToken) {
		super(context, type);
		m_stakeholderToken = stakeholderToken;
	}

	public String getStakeholderToken() {
		return m_stakeholderToken;
	}

	@Override
	public AuditLogParam[] getAuditParams() {
		AuditLogParam param = new AuditLogParam(AuditLogParam.Type.USER_ID, m_stakeholderToken);
		return new AuditLogParam[] { param };
	}

	@Override
	public UsI18NCode getAuditI18NCode() {
		// Only ADD and REMOVE map to a message code; UPDATE falls through to null.
		if (getType().equals(Type.ADD)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_ADD_STAKEHOLDER;
		}

		if (getType().equals(Type.REMOVE)) {
			return UsI18NCode.MSG_HTS_TASKUPDATE_REMOVE_STAKEHOLDER;
		}

		return null;
	}
}
