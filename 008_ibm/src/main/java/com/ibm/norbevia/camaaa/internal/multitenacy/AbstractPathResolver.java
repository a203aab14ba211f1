/*
 * Compiles a tenant path expression into a PathFinder once, when the object is built, and
 * subclasses reach it through getPathFinder. init and destroy do nothing, so subclasses get a
 * lifecycle that needs no setup or teardown.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.exception.HandlerChainConfigException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;
import com.ibm.norbevia.camaaa.internal.xpath.SearchExpressionParser;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public abstract class AbstractPathResolver implements InitableDestroyable {

	private PathFinder pathFinder;

	public AbstractPathResolver(String path) throws LocalizableException {
		// The outer catch takes every failure, including the encoding error thrown inside and any
		// parser error, and rethrows it as one LocalizableException that names the path.
		try {
			try {
				SearchExpressionParser theParser = new SearchExpressionParser(
						new ByteArrayInputStream(path.getBytes("UTF-8")));
				pathFinder = new PathFinder(theParser);
			} catch (UnsupportedEncodingException e) {
				throw new HandlerChainConfigException("", e);
			}
		} catch (Throwable e) {
			throw new LocalizableException(new Message("AAA_CAP_E_PARSING_TENANT_PATH", new Object[] { path }), e);
		}
	}

	protected PathFinder getPathFinder() {
		return pathFinder;
	}

	@Override
	public void init(Map<String, String> advancedConfigurations, String namespaceId) throws LocalizableException {
		// do nothing

	}

	@Override
	public void destroy() {
		// do nothing

	}
}
