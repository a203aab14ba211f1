package com.ibm.norbevia.cm.repositoryService.response;

import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryPluginErrors;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.util.StringUtils;
import com.ibm.norbevia.cm.repositoryService.HTTPHeaders;

import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Base class of all Responders providing common utility functions used internally 
 * and by derived classes.
 */
public abstract class BaseResponder implements Responder {
	/**
	 * Prepares the message for an attachment response.
	 * @param mc
	 * @param attachmentList
	 * @param status
	 */
	void respondAsAttachment(MessageContext mc, List<InputStream> attachmentList, int status)
	{
		// The attachment list is handed over as an iterator, so the list must be fully built
		// before this call.
		mc.setProperty("response.attachments", attachmentList.iterator());
		// A fresh boundary per response keeps part separators from clashing with content.
		mc.setProperty("response.boundary", StringUtils.getUniqueValue());
		mc.setProperty("response.status_code", Integer.toString(status));
	}
	
	/**
	 * Builds the basic reply message envelope.
	 * @param mc
	 */
	void setResponseEnvelope(MessageContext mc) {
		BIBusEnvelope bus = (BIBusEnvelope) mc.getProperty("request.envelope");
		mc.setResponseName("response");
		mc.setProperty("response.envelope", bus);
	}

	/**
	 * Checks that the DAO query result contains contents. If not an error is 
	 * thrown for the caller to handle
	 * @param objects Query result
	 * @throws RepositoryException
	 */
	void validateResult(IQueryResultObjects objects) throws RepositoryException {
		// This consumes the first row: on success the cursor already points at the first object,
		// so callers read it without calling next again.
		if(objects == null || !objects.next()) {
			throw new RepositoryException(RepositoryPluginErrors.REP_API.noQueryResults);
		}
	}

	/**
	 * Extracts any HTTP headers contained in the query result.
	 * @param objects
	 * @return
	 * */
	public static HTTPHeaders extractHeaders(IQueryResultObjects objects) {
		// Headers may be an HTTPHeaders, a plain map, or absent; absent or any other type yields
		// empty headers rather than null.
		Object obj = objects.getPropertyValue("headers");
		if (obj instanceof HTTPHeaders) {
			return (HTTPHeaders) obj;
		} 
		
		Map<String, String> map;
		if(obj instanceof Map<?, ?>) {
			// The headers may be supplied as a plain map instead of an HTTPHeaders instance.
			@SuppressWarnings("unchecked")
			Map<String,String> mapy = (Map<String, String>) obj;
			map = mapy;
		} else {
			// An empty map keeps callers free of null checks on the result.
			map = Collections.emptyMap();
		}
		return new HTTPHeaders(map);
	}
}
