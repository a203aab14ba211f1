/*
 * Closes a model by resolving the referenced model object and destroying the session it belongs
 * to.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class ModelCloseCommand extends ActionCommand
{

	static final protected String PROP_MODEL = "model";

	@Override
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		BaseObject modelObject = getRefProperty(PROP_MODEL, modelObj, true, BaseObject.class, dataOut);
		if (modelObject == null)
		{
			return null;
		}
		FMMDSession session = modelObject.getSession();
		if (session == null)
		{
			return null;
		}
		// The referenced object only locates the session; the whole session is destroyed.
		session.destroy();
		return null;
	}

}
