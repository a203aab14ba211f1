/*
 * Maps virtual dimensions, which are children of a virtual cube, to and from JSON. create picks a
 * time dimension or a regular one from the dimensionStyle property. jsonToObject can repoint the
 * default hierarchy to an existing virtual hierarchy by reference. objectToJson writes the style,
 * the default hierarchy reference and the list of hierarchy references.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualHierarchy;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class VirtualDimensionCommand extends VirtualObjectCommand {

	protected static final String PROP_DIMENSION_STYLE = "dimensionStyle";
	protected static final String PROP_DEFAULT_HIERARCHY = "defaultVirtualHierarchy";
	protected static final String PROP_VIRTUAL_HIERARCHIES = "virtualHierarchies";

	@Override
	protected Class<?> expectedObjectType() {
		return FmVirtualDimension.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		FmVirtualCube parent = getTypedParent(parentObject, FmVirtualCube.class, dataOut);
		if (parent == null) {
			return null;
		}
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
		// The test is case-sensitive: only the exact string time gives a time dimension. A missing
		// value, Time, or any other style gives a regular one, and calling equals on the literal
		// keeps a null style from failing.
		String dimensionStyle = getStringProperty(PROP_DIMENSION_STYLE, modelObj, false, dataOut);
		if ("time".equals(dimensionStyle)) {
			return parent.createTimeDimension(defaultName);
		} else {
			return parent.createDimension(defaultName);
		}
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmVirtualDimension dimension = (FmVirtualDimension)object;
		FmVirtualHierarchy defaultHierarchy = 
				getRefProperty(PROP_DEFAULT_HIERARCHY, modelObj, false, FmVirtualHierarchy.class, dataOut);
		// A null reference leaves the current default hierarchy unchanged.
		if (defaultHierarchy != null) {
			dimension.setDefaultHierarchy(defaultHierarchy);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmVirtualDimension dimension = (FmVirtualDimension) object;
		// This class reads dimensionStyle only in create, so the style of an existing dimension
		// cannot be changed through jsonToObject.
		addObjectToJson(result, PROP_DIMENSION_STYLE, dimension.getDimensionStyle());
		addRefToJson(result, PROP_DEFAULT_HIERARCHY, dimension.getDefaultHierarchy());
		addRefListToJson(result, PROP_VIRTUAL_HIERARCHIES, dimension.getHierarchies());
	}
}
