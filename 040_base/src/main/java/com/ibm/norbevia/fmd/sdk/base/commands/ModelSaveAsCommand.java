/*
 * Writes the session that owns a referenced model object to a new file path. The model reference
 * is required. A null session or a missing path ends the call without a save, and an IOException
 * from the save is reported in dataOut. The command always returns null.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.platform.ProjectAccess;
import com.ibm.norbevia.fmeng.platform.ProjectFactory;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

public class ModelSaveAsCommand extends ActionCommand
{
	protected static final String PROP_MODEL = "model";
	protected static final String PROP_PATH = "filePath";
	
	@Override	
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		// Any object of the model can be given here, because it is only used to reach its session.
		BaseObject modelObject = getRefProperty(PROP_MODEL, modelObj, true, BaseObject.class, dataOut);
		FMMDSession session = modelObject.getSession();
		if(session == null)
		{
			return null;
		}
		String destinationPath= getStringProperty(PROP_PATH, modelObj, dataOut);
		if(destinationPath == null)
		{
			return null;
		}
		// The destination is wrapped in a file project access, built the same way as in the new
		// and open commands.
		ProjectAccess modelFilePath = ProjectFactory.createFileProject(destinationPath, null);
		try
		{
			session.saveAs(modelFilePath);
		}
		catch (IOException ex)
		{
			JSONUtils.addError(dataOut, ex.getMessage());
		}

		return null;
	}
}
