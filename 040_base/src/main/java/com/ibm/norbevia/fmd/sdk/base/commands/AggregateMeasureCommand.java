/*
 * Adds an existing measure to an aggregate cube and serializes the aggregate measure as a
 * reference to that measure; updates add nothing beyond the base class.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateMeasure;
import com.ibm.norbevia.fmeng.fmmd.model.Measure;
import com.ibm.json.java.JSONObject;

public class AggregateMeasureCommand extends BaseObjectCommand
{
	protected static final String PROP_MEASURE = "measure";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmAggregateMeasure.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		FmAggregateCube parent = getTypedParent(parentObject, FmAggregateCube.class, dataOut);

		if (parent == null)
		{
			return null;
		}

		// The measure must be given as a reference; when none is obtained the cube is left
		// unchanged and null is returned.
		Measure measure = getRefProperty(PROP_MEASURE, modelObj, true, Measure.class, dataOut);

		if (measure == null)
		{
			return null;
		}

		return parent.addMeasure(measure);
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
		FmAggregateMeasure aggregateMeasure = (FmAggregateMeasure) object;
		// getRef yields the referenced measure, written under the same "measure" key that creation
		// reads.
		addRefToJson(result, PROP_MEASURE, aggregateMeasure.getRef());

	}
}
