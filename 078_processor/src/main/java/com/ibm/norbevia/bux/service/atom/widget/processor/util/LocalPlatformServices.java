/*
 * Declares platform operations on dom4j requests typed as Object: reading or copying a request
 * envelope, invoking a path with string parameters, and reporting the local node ID.
 */
package com.ibm.norbevia.bux.service.atom.widget.processor.util;

import java.util.Map;

public interface LocalPlatformServices {

	public Object getRequestEnvelope_dom4j(Object request); 
	
	public Object copyRequestEnvelope_dom4j(Object request) throws Exception;
	
	public void invoke_dom4j(
			Object request_dom4j, 
			Object requestEnvelope_dom4j, 
			String path,
			Map<String, String> parms);
	/*
	 * In CPM, this method should return contentLookup.getLocalNodeId
	 */
	public String getNodeId();
}
