/*
 * Writes an id into a response JSON object or appends error and warning strings to it, creating
 * each message array on first use; a null object is ignored for messages.
 */
package com.ibm.norbevia.fmd.sdk.base;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class JSONUtils
{
	private static final String PROP_ID = "id";
	
	private static final String PROP_ERRORS = "errors";
	private static final String PROP_WARNINGS = "warnings";
	
	public static void	setId(JSONObject json, String id)
	{
		if (id != null)
		{
			json.put(PROP_ID, id);
		}

	}
	
	public static void	addError(JSONObject json, String text)
	{
		if (json != null)
		{
			addMessage(json, PROP_ERRORS, text);
		}
	}
	
	public static void	addWarning(JSONObject json, String text)
	{
		if (json != null)
		{
			addMessage(json, PROP_WARNINGS, text);
		}
	}
	
	private static void addMessage(JSONObject json, String type, String text)
	{
		// Messages accumulate: an existing array under the key is appended to, so repeated errors
		// form a list in call order.
		JSONArray messages = (JSONArray)json.get(type);
		if (messages == null)
		{
			messages = new JSONArray();
			json.put(type, messages);
		}
		
		messages.add(text);
	}
}
