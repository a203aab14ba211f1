package com.ibm.norbevia.camaaa.internal.common.handler;

/**
 * This class wraps the handler with an action ID.
 */
public class ActionHandler extends HandlerWrapper {
	
	/**
	 * Constructs an ActionHandler.
	 * @param theActionName the action ID that is represented
	 * @param theHandler the wrapped handler
	 */
	public ActionHandler(String theActionName, Handler theHandler) {
		// The action name is passed up as the wrapper's identifying name; this class adds no
		// behaviour of its own.
		super(theActionName, theHandler);
	}
}
