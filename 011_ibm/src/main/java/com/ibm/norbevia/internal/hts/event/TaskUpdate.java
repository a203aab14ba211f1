/*
 * Base of the task change records. Each record holds its context and whether it is an ADD, UPDATE
 * or REMOVE, and subclasses derive their audit parameters and message code from that kind.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.logging.IAuditLog;

public abstract class TaskUpdate implements IAuditLog {
	public enum Type {
		ADD,
		UPDATE,
		REMOVE
	};

	private IAbstractContext m_context;
	private Type m_type;

	public TaskUpdate(IAbstractContext context, Type type) {
		m_context = context;
		m_type = type;
	}

	public IAbstractContext getContext() {
		return m_context;
	}

	public Type getType() {
		return m_type;
	}
}
