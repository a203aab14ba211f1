package com.ibm.norbevia.pdc.cache.internal.handlers;

import com.ibm.norbevia.pdc.cache.CacheManagerDelegate;
import com.ibm.norbevia.pdc.cache.internal.CacheServiceConfiguration;
import com.ibm.norbevia.pdc.cache.internal.logging.IPFLogger;

public class HandlerFactory {


	/**
	 * Creates a handler which can 'handle' requests. This method can be
	 * overridden to return different implementations.
	 * 
	 * @param cmgr
	 *            the cmgr instance
	 * @param pathInfo
	 *            the pathinfo part of the URL
	 * @param config
	 *            the service configuration instance
	 * @param logger
	 *            the logger instance
	 * 
	 * @return the ICacheHandler instance to handle the request
	 */
	public ICacheHandler createHandler(CacheManagerDelegate cmgr,
	        String pathInfo, CacheServiceConfiguration config, IPFLogger logger) {
		// All four arguments are passed on to handler constructors, so nulls are rejected here
		// before any routing.
		if (cmgr == null || pathInfo == null || config == null || logger == null)
			throw new IllegalArgumentException(
			        "No constructor parameters can be null"); //$NON-NLS-1$

		// A leading slash yields an empty first element, so "/x" splits into two parts and
		// "/x/stats" into three; the checks below count that empty part.
		String[] pathBits = pathInfo.split("/"); //$NON-NLS-1$
		ICacheHandler handler = null;
		// String.split never returns null, so this guard always holds and the method returns a
		// handler for every non-null input.
		if (pathBits != null) {
			// Two parts, or three ending in "stats" or "clear", go to the generic cache handler;
			// this check runs before the "cm" test, so "/x/stats/..." with more parts falls
			// through.
			if ((pathBits.length == 2)
			        || (pathBits.length == 3 && (pathBits[2].equals("stats") || pathBits[2].equals("clear")) ) ) { //$NON-NLS-1$ //$NON-NLS-2$
				handler = createCacheHandler(cmgr, pathInfo, config, logger); 
			}
			else if (pathBits.length >= 3 && pathBits[2].equals("cm")) { //$NON-NLS-1$
				handler = createCmCacheHandler(cmgr, pathInfo, config, logger);
			} else {
				// Every other path, including ones with fewer than two parts, goes to the
				// dispatcher handler.
				handler = createDispCacheHandler(cmgr, pathInfo, config, logger);
			}
		}
		return handler;
	}

	/**
	 * Creates and returns the DispCacheHandler instance.
	 * 
	 * @param cmgr
	 *            the cmgr instance
	 * @param pathInfo
	 *            the pathinfo part of the URL
	 * @param config
	 *            the service configuration instance
	 * @param logger
	 *            the logger instance
	 * @return the DispCacheHandler instance (to handle the request)
	 */
	protected ICacheHandler createDispCacheHandler(
	        final CacheManagerDelegate cmgr, final String pathInfo,
	        final CacheServiceConfiguration config, final IPFLogger logger) {
		return new DispCacheHandler(cmgr, pathInfo, config, logger);
	}

	/**
	 * Creates and returns the CacheHandler instance
	 * 
	 * @param cmgr
	 *            the cmgr instance
	 * @param pathInfo
	 *            the pathinfo part of the URL
	 * @param config
	 *            the service configuration instance
	 * @param logger
	 *            the logger instance
	 * @return the CacheHandler instance (to handle the request)
	 */
	protected ICacheHandler createCacheHandler(final CacheManagerDelegate cmgr,
	        final String pathInfo, final CacheServiceConfiguration config,
	        final IPFLogger logger) {
		return new CacheHandler(cmgr, pathInfo, config, logger);
	}

	/**
	 * Creates and returns the CMCacheHandler instance
	 * @param cmgr
	 *            the cmgr instance
	 * @param pathInfo
	 *            the pathinfo part of the URL
	 * @param config
	 *            the service configuration instance
	 * @param logger
	 *            the logger instance
	 * @return the CMCacheHandler instance (to handle the request)
	 */
	protected ICacheHandler createCmCacheHandler(
	        final CacheManagerDelegate cmgr, final String pathInfo,
	        final CacheServiceConfiguration config, final IPFLogger logger) {
		return new CmCacheHandler(cmgr, pathInfo, config, logger);
	}

}
