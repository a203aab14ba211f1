/*
 * Exposes a project's root namespace as a model object. Reading it adds project-wide values on top
 * of what the namespace command writes: the project name, the default locale, the supported
 * locales, and references to data sources and parameter maps. Creating a model through this
 * command is refused with an error, and deleting one reports false, so models only come from the
 * new and open actions.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmNamespace;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class ModelCommand extends NamespaceCommand
{	
	protected static final String PROP_PROJECT_NAME = "projectName";
	protected static final String PROP_DEFAULT_LOCALE = "defaultLocale";	
	protected static final String PROP_LOCALES = "locales";
	protected static final String PROP_DATASOURCES = "datasources";
	protected static final String PROP_PARAMETER_MAPS = "parameterMaps";

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		// The error goes into dataOut and null is returned, so the caller gets a message instead
		// of an object.
		JSONUtils.addError(dataOut, "Model has to be created via control calls, such as \"model_new\", \"model_open\".");
		return null;
	}
	
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		// Project-wide values are reached through the namespace's session rather than the
		// namespace itself.
		FmNamespace namespace = (FmNamespace)object;
		FMMDSession session = namespace.getSession();
		FmProject project = (FmProject)session.getProject();
		addRefListToJson(result, PROP_DATASOURCES, project.getDataSources());

		result.put(PROP_PROJECT_NAME, project.getName());
		result.put(PROP_DEFAULT_LOCALE, project.getDefaultLocale());

		List<String> supportedLocales = project.getSupportedLocales();
		// The supported locales are copied as plain strings. An empty list still writes an empty
		// array under the locales key rather than leaving the key out.
		JSONArray jsonArray = new JSONArray(supportedLocales.size());
		for(String locale : supportedLocales)
		{
			jsonArray.add(locale);
		}

		result.put(PROP_LOCALES, jsonArray);
		
		addRefListToJson(result, PROP_PARAMETER_MAPS, project.getParameterMaps());
	}
	
	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
	}
	
	@Override
	protected boolean delete(Object object, JSONObject dataOut)
	{
		// cannot delete a model at this time
		return false;
	}
}
