/*
 * Builds a fresh model in a new SDK session and returns that session's root namespace as the
 * result. A filePath makes the project file-backed; without one it exists only in memory. The
 * optional name, locale and namespace properties are then applied to the new project.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.model.Namespace;
import com.ibm.norbevia.fmeng.fmmd.model.Project;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.norbevia.fmeng.platform.ProjectFactory;
import com.ibm.json.java.JSONObject;

public class ModelNewCommand extends ActionCommand
{
	protected static final String PROP_FILE_PATH = "filePath";
	
	@Override	
	protected Object action(String url, JSONObject modelObj, JSONObject dataOut)
	{
		String sFilePath = getStringProperty(PROP_FILE_PATH, modelObj, false, dataOut);
		
		// Each call creates its own session, so models made by separate calls never share state.
		FMMDSession session = FMMDSession.createFMMDSession(FMMDSession.ClientType.SDK);
		
		if (sFilePath != null )
		{
			session.create(ProjectFactory.createFileProject(sFilePath, null));
		}
		else
		{
			session.create(ProjectFactory.createInMemoryProject());
		}
		
		String sProjectName = getStringProperty("name", modelObj, false, dataOut);
		String sRootNamespace = getStringProperty("namespace", modelObj, false, dataOut);
		String sDefaultLocale = getStringProperty("locale", modelObj, false, dataOut);
		
		Project prj = session.getProject();
		
		if(sProjectName != null)
		{
			prj.setName(sProjectName);
		}
		
		if(sDefaultLocale != null)
		{
			prj.setDefaultLocale(sDefaultLocale);
		}
		
		Namespace rootNamespace = prj.getRootNamespace();
		
		// The root namespace name is set per locale, so it is only applied when a locale is also
		// given. For example, namespace "Sales" with no locale leaves the root name as the project
		// created it.
		if(sDefaultLocale != null && sRootNamespace != null)
		{
			rootNamespace.setName(sDefaultLocale, sRootNamespace);
		}
		
		return rootNamespace;
	}
}
