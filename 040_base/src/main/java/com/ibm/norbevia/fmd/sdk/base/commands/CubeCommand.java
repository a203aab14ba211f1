/*
 * Creates cubes, updates their settings and slices, and serializes a cube with references to its
 * dimensions, relationships, named sets, access rules and aggregate cubes. Creation picks the
 * factory from the requested style and the parent's type. Slices are member unique names: on input
 * each is built from a JSON object, and on output each is turned back into JSON using the cube's
 * session.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCube;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmMemberUniqueName;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmSection;
import com.ibm.norbevia.fmeng.fmmd.model.BaseObject;
import com.ibm.norbevia.fmeng.fmmd.model.Cube;
import com.ibm.norbevia.fmeng.fmmd.model.MemberUniqueName;
import com.ibm.norbevia.fmeng.fmmd.model.MemberUniqueNameBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.Section;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class CubeCommand extends ReportObjectCommand
{
	protected static final String PROP_REMOVE_TUPLES = "removeNonExistentTuples";
	protected static final String PROP_STYLE = "style";
	protected static final String PROP_AGGREGATE_ORDINAL = "aggregateOrdinal";
	protected static final String PROP_MEASURE_DIMENSION = "measureDimension";
	protected static final String PROP_ACCESS_RULES = "accessRules";
	protected static final String PROP_RELATIONSHIPS = "relationships";
	protected static final String PROP_DIMENSIONS = "dimensions";
	protected static final String PROP_SLICES = "slices";
	protected static final String PROP_NAMED_SET_FOLDERS = "namedSetFolders";
	protected static final String PROP_NAMED_SETS = "namedSets";
	protected static final String PROP_AGGREGATES_DB = "inDatabaseAggregates";
	protected static final String PROP_AGREGATES_MEMORY = "inMemoryAggregates";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmCube.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{

		BaseObject parent = getTypedParent(parentObject, BaseObject.class, dataOut);

		if (parent == null)
		{
			return null;
		}

		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		// The raw name value, which may be absent or not a string, is turned into the name
		// actually used by getDefaultName with the parent's session.
		String defaultName = getDefaultName(sName, session);

		// The style is removed from modelObj as it is read, so it is no longer present in the
		// request object afterwards.
		Object property = modelObj.remove(PROP_STYLE);
		if (property != null && property instanceof String)
		{

			// Style and parent must match: regular and virtual need a Section, and aggregate needs
			// a Cube. For example, style aggregate under a Section matches no branch.
			if ("regular".equals(property) && parentObject instanceof Section)
			{
				FmSection section = (FmSection) parentObject;
				return section.createCube(defaultName);
			}
			else if ("aggregate".equals(property) && parentObject instanceof Cube)
			{
				Cube parentCube = (Cube) parentObject;
				return parentCube.createAggregateCube(defaultName);
			}
			else if ("virtual".equals(property) && parentObject instanceof Section)
			{
				FmSection section = (FmSection) parentObject;
				return section.createVirtualCube(defaultName);
			}
			else
			{
				// After this error, control falls through to the generic error below, so a
				// mismatched style records two errors and returns null.
				JSONUtils.addError(dataOut, "Unknown cube style" + " or " + "invalid cube parent for the style");
			}
		}
		else if (parentObject instanceof Section)
		{
			// With no string style, a Section parent gets a regular cube; any other parent ends in
			// the error below.
			FmSection section = (FmSection) parentObject;
			return section.createCube(defaultName);
		}

		JSONUtils.addError(dataOut, "Invalid cube parent");
		return null;
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);

		FmCube cube = (FmCube) object;
		// Each setting is applied only when present, so a partial update leaves the others
		// untouched.
		Boolean removeTuples = getBooleanProperty(PROP_REMOVE_TUPLES, modelObj, null, false, dataOut);
		if (removeTuples != null)
		{
			cube.setRemoveNonExistentTuples(removeTuples);
		}

		String ordinal = getStringProperty(PROP_AGGREGATE_ORDINAL, modelObj, false, dataOut);
		if (ordinal != null)
		{
			cube.setAggregateOrdinal(ordinal);
		}

		JSONArray jsonSlices = getJsonProperty(PROP_SLICES, modelObj, false, JSONArray.class, dataOut);
		// When slices are given they replace the whole set. Existing slices are removed first,
		// then each array element is read as a JSON object and added, so an empty array clears
		// every slice.
		if (jsonSlices != null)
		{

			// delete current ones
			List<MemberUniqueName> currentSlices = cube.getSlices();
			if (currentSlices != null)
			{
				for (MemberUniqueName currentSlice : currentSlices)
				{
					cube.removeSlice(currentSlice);
				}
			}

			for (int i = 0; i < jsonSlices.size(); i++)
			{
				MemberUniqueNameBuilder slice = getMUNfromJSON((JSONObject) jsonSlices.get(i), dataOut);
				cube.addSlice(slice);
			}
		}

	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmCube cube = (FmCube) object;

		addObjectToJson(result, PROP_REMOVE_TUPLES, cube.isRemoveNonExistentTuples());
		addObjectToJson(result, PROP_STYLE, cube.getCubeStyle());
		addObjectToJson(result, PROP_AGGREGATE_ORDINAL, cube.getAggregateOrdinal());
		addRefToJson(result, PROP_MEASURE_DIMENSION, cube.getMeasureDimension());
		addRefListToJson(result, PROP_ACCESS_RULES, cube.getAccessRules());
		addRefListToJson(result, PROP_RELATIONSHIPS, cube.getAllRelationships());
		addRefListToJson(result, PROP_DIMENSIONS, cube.getAllDimensions());
		addRefListToJson(result, PROP_NAMED_SET_FOLDERS, cube.getNamedSetFolders());
		addRefListToJson(result, PROP_NAMED_SETS, cube.getNamedSets());
		addRefListToJson(result, PROP_AGGREGATES_DB, cube.getAggregateCubes());
		addRefListToJson(result, PROP_AGREGATES_MEMORY, cube.getAggregateCubes2());
		List<MemberUniqueName> slices = cube.getSlices();
		// The slices key is written only for a non-empty list, so a cube without slices has no
		// slices key rather than an empty array.
		if (slices != null && !slices.isEmpty())
		{
			FMMDSession session = cube.getSession();
			JSONArray jsonSlices = new JSONArray();
			for (MemberUniqueName slice : slices)
			{
				JSONObject jsonSlice = getJSONfromMUN(session, (FmMemberUniqueName) slice, dataOut);
				jsonSlices.add(jsonSlice);
			}
			result.put(PROP_SLICES, jsonSlices);
		}
	}

}
