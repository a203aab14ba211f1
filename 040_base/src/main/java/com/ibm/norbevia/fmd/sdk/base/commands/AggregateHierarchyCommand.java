/*
 * Creates an aggregate hierarchy under an aggregate dimension from a referenced relational
 * hierarchy. It is serialized as that hierarchy reference plus references to its aggregate levels,
 * and updates apply only base-class properties.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateDimension;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.RelationalHierarchy;
import com.ibm.json.java.JSONObject;

public class AggregateHierarchyCommand extends BaseObjectCommand
{
	protected static final String PROP_HIERARCHY = "hierarchy";
	protected static final String PROP_AGGREGATE_LEVELS = "aggregateLevels";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmAggregateHierarchy.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		FmAggregateDimension parent = getTypedParent(parentObject, FmAggregateDimension.class, dataOut);
		
		if (parent == null)
		{
			return null;
		}
		
		// The hierarchy reference is required; if no RelationalHierarchy is obtained, null is
		// returned and nothing is created.
		RelationalHierarchy relationalHierarchy = getRefProperty(PROP_HIERARCHY, modelObj, true, RelationalHierarchy.class, dataOut);
		
		if (relationalHierarchy == null)
		{
			return null;
		}

		return parent.createAggregateHierarchy(relationalHierarchy);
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
		FmAggregateHierarchy aggHierarchy = (FmAggregateHierarchy) object;
		addRefToJson(result, PROP_HIERARCHY, aggHierarchy.getHierarchy());
		// getLevels supplies the aggregate levels, which the level command creates with an
		// aggregate hierarchy as their parent.
		addRefListToJson(result, PROP_AGGREGATE_LEVELS, aggHierarchy.getLevels());
	}
}
