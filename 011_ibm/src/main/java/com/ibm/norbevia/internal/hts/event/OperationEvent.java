/*
 * Signals an operation: the context is the event source, and its operation name is the payload
 * that getOperation() casts back to String.
 */
package com.ibm.norbevia.internal.hts.event;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;

public class OperationEvent extends Event {

	public OperationEvent(IAbstractContext context) {
		super(context);
		setEventType(EVENT_TYPE.OPERATION_EVENT);
		setEventObject(context.getOperationName());
	}

	public String getOperation() {
		return (String) getEventObject();
	}

}
