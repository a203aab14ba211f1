/*
 * Maps virtual cubes to and from JSON. create places a new cube in a section and names it through
 * getDefaultName with the section's session. jsonToObject applies the inherited virtual-object
 * fields and then the merge operator. objectToJson adds the merge operator and references to the
 * cube's measure dimension, dimensions, named set folders and named sets.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSection;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualCube;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

public class VirtualCubeCommand extends VirtualObjectCommand {

	protected static final String PROP_MERGE_OPERATOR = "mergeOperator";
	protected static final String PROP_DIMENSIONS = "virtualDimensions";
	protected static final String PROP_MEASURE_DIMENSION = "virtualMeasureDimension";
	protected static final String PROP_NAMED_SET_FOLDERS = "namedSetFolders";
	protected static final String PROP_NAMED_SETS = "namedSets";
	
	@Override
	protected Class<?> expectedObjectType() {
		return FmVirtualCube.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj,
			JSONObject dataOut) {
		FmSection parent = getTypedParent(parentObject, FmSection.class, dataOut);
		if (parent == null) {
			return null;
		}
		FMMDSession session = parent.getSession();
		// The raw name value may be null or of any type, and it is passed unchecked to
		// getDefaultName, whose result becomes the cube's name.
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
		return parent.createVirtualCube(defaultName);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,
			String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmVirtualCube cube = (FmVirtualCube)object;
		// When this yields null, the cube keeps its current merge operator.
		VirtualObject.MergeOperator operator = getEnumProperty(PROP_MERGE_OPERATOR, modelObj, VirtualObject.MergeOperator.class, false, dataOut);
		if (operator != null) {
			cube.setMergeOperator(operator);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmVirtualCube cube = (FmVirtualCube) object;
		addObjectToJson(result, PROP_MERGE_OPERATOR, cube.getMergeOperator());
		// Of the five properties written here, this class reads back only mergeOperator; the four
		// references are output only.
		addRefToJson(result, PROP_MEASURE_DIMENSION, cube.getMeasureDimension());
		addRefListToJson(result, PROP_DIMENSIONS, cube.getDimensions());
		addRefListToJson(result, PROP_NAMED_SET_FOLDERS, cube.getNamedSetFolders());
		addRefListToJson(result, PROP_NAMED_SETS, cube.getNamedSets());
	}

}
