/*
 * Creates packages from a JSON request. Any model object can serve as the parent, but it is only
 * used to reach the session, and the package itself is created on the project. Reference lists for
 * included, excluded and hidden report objects and for dependent packages are resolved from JSON,
 * along with the locale strings. All of them go into one project call together with the resolved
 * name, description and screen tip.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmPackage;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.ReportObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class PackageCommand extends ReportObjectCommand
{
	protected static final String PROP_INCLUDE_OBJECTS = "includeObjects";
	protected static final String PROP_EXCLUDE_OBJECTS = "excludeObjects";
	protected static final String PROP_HIDE_OBJECTS = "hideObjects";
	protected static final String PROP_LOCALES = "locales";
	protected static final String PROP_DEPENDENT_PACKAGES = "dependentPackages";
	
	@Override
	protected Class<?> expectedObjectType()
	{
		return FmPackage.class;
	}
	
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		// Any BaseObject is accepted as the parent, because the package is added to the project
		// rather than to the parent.
		BaseObject parent = getTypedParent(parentObject, BaseObject.class, dataOut);
		if (parent == null)
		{
			return null;
		}
		
		FMMDSession session = parent.getSession();
		FmProject project = (FmProject)session.getProject();
		
		// Each list property is resolved into typed model references. The locales, by contrast,
		// stay plain strings.
		List<ReportObject> includedObjects = jsonToList(PROP_INCLUDE_OBJECTS, modelObj, ReportObject.class, dataOut);
		List<ReportObject> excludedObjects = jsonToList(PROP_EXCLUDE_OBJECTS, modelObj, ReportObject.class, dataOut);
		List<ReportObject> hideObjects = jsonToList(PROP_HIDE_OBJECTS, modelObj, ReportObject.class, dataOut);
		List<com.ibm.norbevia.fmeng.fmmd.model.Package> dependentPackages = jsonToList(PROP_DEPENDENT_PACKAGES, modelObj, com.ibm.norbevia.fmeng.fmmd.model.Package.class, dataOut);
		List<String> locales = jsonToList(PROP_LOCALES, modelObj, dataOut);
		Object packageNames = modelObj.get("name");
		// The name, description and screen tip each pass their raw JSON value through
		// getDefaultName with the same session.
		String packageName = getDefaultName(packageNames, session);
		Object descriptions = modelObj.get("description");
		String description = getDefaultName(descriptions, session);
		Object screenTips = modelObj.get("screenTip");
		String screenTip = getDefaultName(screenTips, session);
		
		return project.createPackage(packageName, description, screenTip, locales, includedObjects, excludedObjects, hideObjects, dependentPackages);
	}
}
