/*
 * Creates, reads and updates named set objects. A named set can be created under any
 * NamedSetParent, with an optional name. On write, its expression is converted from the JSON
 * expression property. On read, it is turned back into a JSON array. Both conversions use the
 * named set's own session.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmNamedSet;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.fmmd.model.NamedSetParent;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class NamedSetCommand extends ReportObjectCommand
{
	protected static final String PROP_EXPRESSION = "expression";
	
	@Override
	protected Class<?> expectedObjectType()
	{
		return FmNamedSet.class;
	}
	
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{
		//NamedSet object can belong to any NamedSetParent
		NamedSetParent parent = getTypedParent(parentObject, NamedSetParent.class, dataOut);
		if (parent == null)
		{
			return null;
		}
		
		// The name is not required, so createNamedSet may receive null here.
		String sName = getStringProperty("name", modelObj, false, dataOut);
		return parent.createNamedSet(sName);
	}
	
	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);

		FmNamedSet namedSet = (FmNamedSet) object;
		MDXExpressionBuilder expression = jsonToMDXExpression(namedSet.getSession(), PROP_EXPRESSION, modelObj, dataOut);
		// An absent or unconvertible expression leaves the existing expression unchanged.
		if (expression != null)
		{
			namedSet.setExpression(expression);
		}
	}
	
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);

		FmNamedSet namedSet = (FmNamedSet) object;
		Expression expression = namedSet.getExpression();
		// A named set with no expression writes no expression key at all.
		if (expression != null)
		{
			JSONArray jsonExpresson = mdxExpressionToJson(namedSet.getSession(), expression, dataOut);
			result.put(PROP_EXPRESSION, jsonExpresson);
		}
	}
}
