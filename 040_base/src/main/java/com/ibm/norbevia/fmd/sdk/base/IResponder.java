/*
 * Declares the command handler contract: one method per HTTP verb, each taking the trimmed request
 * path, the input and output JSON and the requested version, and returning an int result.
 */
package com.ibm.norbevia.fmd.sdk.base;

import com.ibm.json.java.JSONObject;

public interface IResponder
{
	public int processGet(String urlPath, JSONObject dataIn, JSONObject dataOut, int requestedVersion);
	
	public int processPost(String urlPath, JSONObject dataIn, JSONObject dataOut, int requestedVersion);
	
	public int processPut(String urlPath, JSONObject dataIn, JSONObject dataOut, int requestedVersion);
	
	public int processDelete(String urlPath, JSONObject dataIn, JSONObject dataOut, int requestedVersion);
}
