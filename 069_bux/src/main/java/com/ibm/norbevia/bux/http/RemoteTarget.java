package com.ibm.norbevia.bux.http;

import java.util.Map;

/**
 * Describes how to build the outgoing request for a remote call.
 */
public interface RemoteTarget {
	/**
     * Get the remote path.
     * 
     * @param remotePath
     * @param contextMap
     * @param extraParams
     * @return
     */
	public String getRemotePath(String remotePath, Map<String, Object> contextMap, Map<String, String[]> extraParams);

	/**
     * Get the query string.
     * 
     * @return
     */
	public String getQueryString(Map<String, String[]> extraParams);

	/**
     * Get the cookie policy.
     * 
     * @return
     */
	public String getCookiePolicy();
}
