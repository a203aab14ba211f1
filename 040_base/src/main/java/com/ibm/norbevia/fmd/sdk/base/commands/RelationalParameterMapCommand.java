package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmNamespace;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmProject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalParameterMap;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

/**
 * Command used to read and write FmRelationalParameterMap objects using REST API
 *
 */
public class RelationalParameterMapCommand extends BaseObjectCommand {

	/** Property containing parameter map's default value */
	protected static final String PROP_DEFAULT_VALUE = "defaultValue"; //$NON-NLS-1$

	/** Property containing parameter map's query items */
	protected static final String PROP_QUERY_ITEMS = "queryItems"; //$NON-NLS-1$

	/** Property containing parameter map's filters */
	protected static final String PROP_FILTERS = "filters"; //$NON-NLS-1$

	/**
	 * Returns the expected object type for this command
	 *
	 * @return the expected object type
	 */
	@Override
	protected Class<?> expectedObjectType() {
		return FmRelationalParameterMap.class;

	}

	/**
	 * Creates a FmRelationalParameterMap within a FmNamespace
	 *
	 * @param parentObject
	 *            the parent or container of the FmRelationalParameterMap
	 * @param modelObj
	 *            the JSON object
	 * @param dataOut
	 *            the JSON data output from executing the command
	 * @return the new FmRelationalParameterMap object
	 */
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		// A namespace parent is required, but the map is created on the session's project, not
		// inside that namespace.
		FmNamespace namespace = getTypedParent(parentObject, FmNamespace.class, dataOut);
		if (namespace == null) {
			return null;
		}
		FMMDSession session = namespace.getSession();
		FmProject project = (FmProject) session.getProject();
		// A missing name is not rejected here; whatever getStringProperty returns is passed
		// straight to createRelationalParameterMap.
		String name = getStringProperty("name", modelObj, dataOut); //$NON-NLS-1$
		return project.createRelationalParameterMap(name);
	}

	/**
	 * Initializes a FmRelationalParameterMap with values from JSON.
	 *
	 * @param object
	 *            the FmRelationalParameterMap
	 * @param modelObj
	 *            the JSON object with the values to assign to the
	 *            FmRelationalParameterMap
	 * @param version
	 *            if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmRelationalParameterMap relationalParameterMap = (FmRelationalParameterMap) object;

		// On update the name is set under the session's default locale, so names stored under
		// other locales are left as they are.
		String name = getStringProperty("name", modelObj, false, dataOut); //$NON-NLS-1$
		if (name != null) {
			relationalParameterMap.setName(name, relationalParameterMap.getSession().getDefaultLocale());
		}
		// defaultValue changes only when the key is present; an absent key keeps the current
		// default.
		String defaultValue = getStringProperty(PROP_DEFAULT_VALUE, modelObj, false, dataOut);
		if (defaultValue != null) {
			relationalParameterMap.setDefaultValue(defaultValue);
		}

	}

	/**
	 * Creates JSON result for the FmRelationalParameterMap.
	 *
	 * @param result
	 *            JSONObject in which to store the JSON
	 * @param object
	 *            the FmRelationalParameterMap for which to create a JSON
	 *            representation
	 * @param version
	 *            the version of the FmRelationalParameterMap object, if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmRelationalParameterMap relationalParameterMap = (FmRelationalParameterMap) object;
		addObjectToJson(result, "name", relationalParameterMap.getName()); //$NON-NLS-1$
		addObjectToJson(result, PROP_DEFAULT_VALUE, relationalParameterMap.getDefaultValue());
		
		// Query items and filters are output only as references; this command never writes them.
		addRefListToJson(result, PROP_QUERY_ITEMS, relationalParameterMap.getAllQueryItems());
		addRefListToJson(result, PROP_FILTERS, relationalParameterMap.getFilters());
	}
}
