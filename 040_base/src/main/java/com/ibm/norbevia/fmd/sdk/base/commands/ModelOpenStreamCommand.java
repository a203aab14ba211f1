/*
 * Loads a model from text carried in the request under a reserved key. The text is turned into a
 * UTF-8 byte stream and loaded into a new SDK session, whose root namespace is returned.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.model.Project;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.platform.ProjectFactory;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class ModelOpenStreamCommand extends ActionCommand
{
	@Override
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		String modelText = (String) modelObj.get("com.ibm.norbevia.fmd.sdk.request.text");
		// If the text is missing, null is returned without adding an error.
		if(modelText == null)
			return null;
		
		InputStream in = null;
		try
		{
			in = new ByteArrayInputStream(modelText.getBytes("UTF-8"));
		}
		catch(UnsupportedEncodingException ex)
		{
			JSONUtils.addError(dataOut, ex.getMessage());
			return null;
		}
	            
		FMMDSession session = FMMDSession.createFMMDSession(FMMDSession.ClientType.SDK);
		
		session.load(ProjectFactory.createInputStreamProject(in, ""));

		Project prj = session.getProject();

		return prj.getRootNamespace();
	}
	
	/**
	 * Left empty so that this command adds no unused-data warnings for its input.
	 */
	@Override
	protected void warnOnUnusedData(JSONObject dataIn, JSONObject dataOut)
	{
		// no warnings for unused data on this command
	}
}
