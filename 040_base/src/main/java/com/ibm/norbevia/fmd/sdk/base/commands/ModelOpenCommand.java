/*
 * Loads an existing model into a new SDK session and returns its root namespace. filePath takes
 * precedence: if it is present, the file must exist, or an error is added and null is returned.
 * The content manager path is read only when filePath is absent. If neither is given, null is
 * returned and no error is added here.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.model.Project;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.platform.ProjectFactory;
import com.ibm.json.java.JSONObject;

import java.io.File;

public class ModelOpenCommand extends ActionCommand
{
	protected static final String PROP_FILE_PATH = "filePath";
	protected static final String PROP_CM_FILE_PATH = "contentManagerModelPath";

	@Override	
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		String sFilePath = getStringProperty(PROP_FILE_PATH, modelObj, false, dataOut);
		
		if(sFilePath != null)
		{
		    // Existence is checked before any session is created, so a missing file ends the call
		    // without creating one.
		    File testFile = new File(sFilePath);
		    if(!testFile.exists())
		    {
		    	JSONUtils.addError(dataOut, "Unable to find file: " 
		    								+ sFilePath);
		    	return null;
		    }
		    
			FMMDSession session = FMMDSession.createFMMDSession(FMMDSession.ClientType.SDK);
			
			session.load(ProjectFactory.createFileProject(sFilePath, null));
	
			Project prj = session.getProject();
	
			return prj.getRootNamespace(); 
		}
		
	    String cmPath = getStringProperty(PROP_CM_FILE_PATH, modelObj, false, dataOut);
	    if(cmPath != null)
	    {
	    	FMMDSession session = FMMDSession.createFMMDSession(FMMDSession.ClientType.SDK);
	    	// The content manager project is built from the new session's own active locale and
	    	// passport, so the session has to exist before the project access is made.
	    	session.load(ProjectFactory.createCMProject(session.getActiveLocale(), cmPath, session.getPassport()));
	    	Project prj = session.getProject();
	    	return prj.getRootNamespace();
	    }
		return null;
	}
}
