package com.ibm.norbevia.pdc.cache.internal.handlers;

import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

/**
 * Implementations handle one request for the service, chosen by HandlerFactory from the URL path.
 */
public interface ICacheHandler {

	/**
	 * Method stub to implement to handle requests for the service.
	 * 
	 * @param context
	 * @throws PogoException
	 */
	public abstract void handle(final MessageContext context)
	        throws PogoException;

}
