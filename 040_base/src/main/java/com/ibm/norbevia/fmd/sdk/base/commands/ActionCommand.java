/*
 * Base for POST-only commands: a subclass supplies action(), and processPost writes the returned
 * object's id and type into dataOut, then flags any input fields that were left unread. GET, PUT
 * and DELETE all answer 415 Unsupported Media Type.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.IResponder;
import com.ibm.json.java.JSONObject;

import javax.servlet.http.HttpServletResponse;

public abstract class ActionCommand extends SDKCommand implements IResponder
{
	protected static final String PROP_PATH = "path";
	protected static final String PROP_TYPE = "type";

	/**
	 * Performs the command; a null return skips writing the id and type.
	 */
	protected abstract Object action(String url, JSONObject dataIn, JSONObject dataOut);

	@Override
	public int processPost(String url, JSONObject dataIn, JSONObject dataOut, int version)
	{
		Object result = action(url, dataIn, dataOut);

		if (result != null)
		{
			String id = getId(result);

			dataOut.put("id", id);

			String objectType = TypeUtils.getType(result);
			if (objectType != null)
			{
				dataOut.put(PROP_TYPE, TypeUtils.getType(result));
			}
		}
		if (dataIn != null)
		{
			warnOnUnusedData(dataIn, dataOut);
		}

		// Returns 0 whatever the action produced, not an HTTP status code like the other handlers.
		return 0;
	}

	@Override
	public int processGet(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
	{
		return HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE;
	}

	@Override
	public int processPut(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
	{
		return HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE;
	}

	@Override
	public int processDelete(String objectId, JSONObject dataIn, JSONObject dataOut, int version)
	{
		return HttpServletResponse.SC_UNSUPPORTED_MEDIA_TYPE;
	}

}
