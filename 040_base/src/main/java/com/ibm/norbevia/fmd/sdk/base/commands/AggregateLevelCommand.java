/*
 * Creates aggregate levels inside an aggregate hierarchy, each tied to one level reference of a
 * relational hierarchy. A request can name that reference directly. It can also name a plain level
 * together with the relational hierarchy whose references are searched for it. Output always uses
 * the second form, writing the level and its hierarchy.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateHierarchy;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmAggregateLevel;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalHierarchy;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Level;
import com.ibm.norbevia.fmeng.fmmd.model.LevelReference;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class AggregateLevelCommand extends BaseObjectCommand
{
	protected static final String PROP_LEVEL = "level";
	protected static final String PROP_HIERARCHY = "hierarchy";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmAggregateLevel.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		FmAggregateHierarchy parent = getTypedParent(parentObject, FmAggregateHierarchy.class, dataOut);

		if (parent == null)
		{
			return null;
		}

		// The level is fetched as a generic BaseObject so that both a Level and a LevelReference
		// are accepted; any other type, or none, reaches the null return below.
		BaseObject ref = getRefProperty(PROP_LEVEL, modelObj, true, BaseObject.class, dataOut);
		
		LevelReference foundLevelReference = null;
		if (ref instanceof Level)
		{
			FmRelationalHierarchy relationalHierarchy = getRefProperty(PROP_HIERARCHY, modelObj, true, FmRelationalHierarchy.class, dataOut);
			
			if (relationalHierarchy == null)
			{
				return null;		
			}
			
			List<LevelReference> levelReferences = relationalHierarchy.getLevelReferences();
			// Find level reference that refers to level
			for (LevelReference levelReference : levelReferences)
			{
				// The first reference whose level equals ref wins. For example, with references
				// [R1 -> L2, R2 -> L] and ref L, R2 is chosen and the loop stops.
				if (levelReference.getLevel().equals(ref))
				{
					foundLevelReference = levelReference;
					break;
				}
			}
			if (foundLevelReference == null)
			{
				return null;
			}
		}
		else if (ref instanceof LevelReference)
		{
			foundLevelReference = (LevelReference) ref;
		}
		if (foundLevelReference == null)
		{
			return null;
		}
		return parent.createLevel(foundLevelReference);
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

		FmAggregateLevel aggregateLevel = (FmAggregateLevel) object;
		LevelReference ref = aggregateLevel.getLevel();
		addRefToJson(result, PROP_LEVEL, ref.getLevel());
		addRefToJson(result, PROP_HIERARCHY, ref.getHierarchy());
	}
}
