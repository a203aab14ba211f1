/*
 * Maps model levels to and from JSON on top of the report-object mapping: create adds a level
 * under a level parent, jsonToObject applies uniqueness, level type, the current-period expression
 * and level keys, and objectToJson writes the same four back. The level type is sent under the key
 * levelType but is stored as the level's LevelStyle.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmLevel;
import com.ibm.norbevia.fmeng.fmmd.impl.model.LevelParentInternal;
import com.ibm.norbevia.fmeng.fmmd.model.BuilderFactory;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.LevelStyle;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItem;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.List;

public class LevelCommand extends ReportObjectCommand
{
	//Level Properties
	static final protected String PROP_LEVEL_TYPE = "levelType";
	static final protected String PROP_IS_UNIQUE = "isUnique";
	static final protected String PROP_CURRENT_PERIOD = "currentPeriod";
	static final protected String PROP_LEVEL_KEY = "levelKeys";


	@Override
	protected Class<?> expectedObjectType()
	{
		return FmLevel.class;
	}

	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		LevelParentInternal parent = getTypedParent(parentObject, LevelParentInternal.class, dataOut);
		if (parent == null)
			return null;
		FMMDSession session = parent.getSession();
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
		return FmLevel.createLevel(session, parent, defaultName);
	}

	protected void jsonToObject(Object object, JSONObject modelObj, String version,
			JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);
		FmLevel level = (FmLevel) object;
		// With a null default, an absent flag leaves the level's current uniqueness setting as it
		// is.
		Boolean isUnique = getBooleanProperty(PROP_IS_UNIQUE, modelObj, null, false, dataOut);
		if (isUnique != null)
		{
			level.setIsUnique(isUnique);
		}

		LevelStyle levelStyle = getEnumProperty(PROP_LEVEL_TYPE, modelObj, LevelStyle.class, false,
				dataOut);
		if (levelStyle != null)
		{
			level.setLevelStyle(levelStyle);
		}
		
		// The current period is read through jsonToExpression with the level's session and is set
		// only when an expression results.
		ExpressionBuilder expression = jsonToExpression(level.getSession(), PROP_CURRENT_PERIOD, modelObj, dataOut);
		if (expression != null)
		{
			level.setCurrentPeriodExpression(expression);
		}
		
		// A non-null key list replaces the level's keys: all current keys are removed first, then
		// each listed QueryItem is added in list order. For example, the list [a, b] on a level
		// keyed by c ends with keys a and b.
		List<QueryItem> levelKeys = jsonToList(PROP_LEVEL_KEY, modelObj, QueryItem.class, dataOut);
		if (levelKeys != null)
		{
			List<QueryItem> existingKeys = level.getLevelKeys();
			if(existingKeys != null)
			{
				for (QueryItem key : level.getLevelKeys())
				{
					level.removeLevelKey(key);
				}
			}
			for (QueryItem key : levelKeys)
			{
				level.addLevelKey(key);
			}
		}
		
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmLevel level = (FmLevel) object;
		addObjectToJson(result, PROP_IS_UNIQUE, level.getIsUnique());
		addObjectToJson(result, PROP_LEVEL_TYPE, level.getLevelStyle());
		
		// No current-period entry is written when the level has no expression, so the key is
		// missing from the result rather than null.
		Expression exp = level.getCurrentPeriodExpression();
		if(exp != null)
		{
			ExpressionBuilder builder = BuilderFactory.createExpressionBuilder(exp);
			JSONArray jsonExpresson = expressionToJson(builder, dataOut);
			result.put(PROP_CURRENT_PERIOD, jsonExpresson);
		}
		addRefListToJson(result, PROP_LEVEL_KEY, level.getLevelKeys());
	}
}
