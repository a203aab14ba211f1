package com.ibm.norbevia.fpmsvc.session;

import com.norbevia.utils.DisposableObject;

/**
 * Root for all objects created in service session context.
 */
public abstract class SessionObject extends DisposableObject {
	/**
	 * Signals an event.
	 * @param event the event
	 * @param data data associated with the event
	 */
	protected abstract void signalEvent(String event, Object data);
}
