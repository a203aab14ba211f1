/*
 * Looks up the model object at the given path and stores the passport property of the request JSON
 * on that object's session.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command to set the passport on the session of a model object.
 */
public class AuthenticateCommand extends ActionCommand
{
	protected static final String PROP_PASSPORT = "passport";

	@Override
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		BaseObject modelObject = (BaseObject) getObjectFromPath(url, BaseObject.class, dataOut);

		// Without an object or a session the passport is not set; the two cases return null and
		// false respectively.
		if (modelObject == null)
		{
			return null;
		}

		FMMDSession session = modelObject.getSession();

		if (session == null)
		{
			return false;
		}

		String camPassport = getStringProperty(PROP_PASSPORT, modelObj, false, dataOut);
		session.setPassport(camPassport);

		return null;
	}
}
