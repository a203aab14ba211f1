/*
 * Records a priority change for the audit log, always of kind UPDATE. The old and new priorities
 * are stored as ints. They become strings only when getAuditParams runs, so the audit shows the
 * toString of what TaskPriorityEnum.parseIntValue returns for each int rather than the number
 * itself.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.AuditLogParam;
import com.ibm.norbevia.internal.hts.util.TaskPriorityEnum;

public class TaskUpdatePriority extends TaskUpdate {
	private int m_oldPriority;
	private int m_newPriority;
	
	public TaskUpdatePriority(IAbstractContext context, int oldPriority, int newPriority) {
		super(context, Type.UPDATE);
		m_oldPriority = oldPriority;
		m_newPriority = newPriority;
	}
	
	public int getOldPriority() {
		return m_oldPriority;
	}
	
	public int getNewPriority() {
		return m_newPriority;
	}
	
	@Override
	public AuditLogParam[] getAuditParams() {
		// The int-to-priority mapping is redone on every call; old comes first and new second,
		// both tagged as plain STRING.
		AuditLogParam oldParam = new AuditLogParam(AuditLogParam.Type.STRING, TaskPriorityEnum.parseIntValue(m_oldPriority).toString());
		AuditLogParam newParam = new AuditLogParam(AuditLogParam.Type.STRING, TaskPriorityEnum.parseIntValue(m_newPriority).toString());
		return new AuditLogParam[] {oldParam, newParam};
	}
	
	@Override
	public UsI18NCode getAuditI18NCode() {
		return UsI18NCode.MSG_HTS_TASKUPDATE_PRIORITY;
	}
}
