/*
 * Adds a relational dimension to an aggregate cube. The result is serialized as a reference to
 * that dimension plus references to its aggregate hierarchies, and updates carry no fields beyond
 * what the base class handles.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateDimension;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalDimension;
import com.ibm.json.java.JSONObject;

public class AggregateDimensionCommand extends BaseObjectCommand
{
	protected static final String PROP_DIMENSION = "dimension";
	protected static final String PROP_AGGREGATE_HIERARCHIES = "aggregateHierarchies";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmAggregateDimension.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		FmAggregateCube parent = getTypedParent(parentObject, FmAggregateCube.class, dataOut);
		if (parent == null)
		{
			return null;
		}
		// The dimension must be a reference to an existing RelationalDimension; if none is
		// obtained, nothing is added to the cube.
		RelationalDimension relationalDimension = getRefProperty(PROP_DIMENSION, modelObj, true, RelationalDimension.class, dataOut);

		if (relationalDimension == null)
		{
			return null;
		}
		
		return parent.addDimension(relationalDimension);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);
		FmAggregateDimension aggregateDimension = (FmAggregateDimension) object;
		addRefToJson(result, PROP_DIMENSION, aggregateDimension.getDimension());
		// Aggregate hierarchies appear only as references; the hierarchy command creates them with
		// an aggregate dimension as parent.
		addRefListToJson(result, PROP_AGGREGATE_HIERARCHIES, aggregateDimension.getAggregateHierarchies());

	}
}
