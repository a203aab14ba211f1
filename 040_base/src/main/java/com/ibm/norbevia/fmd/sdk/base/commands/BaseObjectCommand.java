/*
 * Deletes a model object by passing it, alone in a list, to a delete manager bound to the object's
 * session.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.task.FmDeleteManager;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base command class for all model objects.
 */
public abstract class BaseObjectCommand extends ResourceCommand
{

	@Override
	protected boolean delete(Object object, JSONObject dataOut)
	{
		// Objects that are not model objects are refused with false; model objects report true
		// once removal has run.
		if (!(object instanceof BaseObject))
		{
			return false;
		}

		List<BaseObject> objList = new ArrayList<BaseObject>();
		objList.add((BaseObject) object);
		FmDeleteManager del = new FmDeleteManager(((BaseObject) object).getSession(), objList);
		del.removeObjects();
		return true;
	}

}
