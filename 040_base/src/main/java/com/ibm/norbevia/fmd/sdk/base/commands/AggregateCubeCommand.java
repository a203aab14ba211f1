/*
 * Creates, updates and serializes aggregate cubes that live under a cube. Creation needs a cube
 * parent plus a name and a style, while an update can only rename. Serialization writes the name
 * and style, plus references to the aggregate's measures and dimensions, which are built by their
 * own commands.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCube;
import com.ibm.norbevia.fmeng.fmmd.model.AggregateCube;
import com.ibm.json.java.JSONObject;

public class AggregateCubeCommand extends BaseObjectCommand
{
	protected static final String PROP_STYLE = "style";
	protected static final String PROP_MEASURES = "measures";
	protected static final String PROP_DIMENSIONS = "dimensions";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmAggregateCube.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{

		FmCube parent = getTypedParent(parentObject, FmCube.class, dataOut);

		if (parent == null)
		{
			return null;
		}

		String sName = getStringProperty("name", modelObj, dataOut);

		//aggregate cube style  
		AggregateCube.AggregateCubeStyle cubeStyle = getEnumProperty(PROP_STYLE, modelObj, AggregateCube.AggregateCubeStyle.class, true, dataOut);

		// If either the name or the style could not be read, no cube is created and null is
		// returned.
		if (sName == null || cubeStyle == null)
		{
			return null;
		}

		return parent.createAggregateCube(sName, cubeStyle);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);

		FmAggregateCube aggregateCube = (FmAggregateCube) object;

		// The name is read with the flag false, so an update without a name keeps the current
		// name. The style is never changed by an update here.
		String sName = getStringProperty("name", modelObj, false, dataOut);
		if (sName != null)
		{
			aggregateCube.setName(sName);
		}

	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmAggregateCube aggregateCube = (FmAggregateCube) object;

		addObjectToJson(result, "name", aggregateCube.getName());
		addObjectToJson(result, PROP_STYLE, aggregateCube.getAggregateCubeStyle());

		addRefListToJson(result, PROP_MEASURES, aggregateCube.getAggregateMeasures());
		addRefListToJson(result, PROP_DIMENSIONS, aggregateCube.getAggregateDimensions());

	}
}
