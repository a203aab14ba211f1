package com.ibm.norbevia.internal.hts.apiHandlers;

/**
 *  Handler that wraps another handler.
 */
public interface IAPIHandlerWrapper extends IAPIHandler
{
	/**
	 * Returns the inner handler that this wrapper delegates to.
	 */
	IAPIHandler getWrappedHandler();
}
