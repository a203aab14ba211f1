/*
 * Creates calculated members under any parent that implements the calculated-member parent
 * interface. It converts each member's MDX expression between a JSON array and an expression
 * object, using the member's session in both directions.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.CalculatedMemberParentInternal;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmBaseObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmCalculatedMember;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.MDXExpressionBuilder;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

public class CalculatedMemberCommand extends ReportObjectCommand
{
	protected static final String PROP_EXPRESSION = "expression";

	@Override
	protected Class<?> expectedObjectType()
	{
		return FmCalculatedMember.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut)
	{

		CalculatedMemberParentInternal parent = getTypedParent(parentObject, CalculatedMemberParentInternal.class, dataOut);

		if (parent == null)
		{
			return null;
		}


		// The name is read with the flag false and is passed on as it is, even when absent.
		String sName = getStringProperty("name", modelObj, false, dataOut);
		// The parent is cast to FmBaseObject to reach its session, so every parent passed here
		// must also be of that class.
		FMMDSession session = ((FmBaseObject)parent).getSession();
		return FmCalculatedMember.createCalculatedMember(session, parent, sName);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut)
	{
		super.jsonToObject(object, modelObj, version, dataOut);

		FmCalculatedMember member = (FmCalculatedMember) object;

		
		MDXExpressionBuilder expression = jsonToMDXExpression(member.getSession(), PROP_EXPRESSION, modelObj, dataOut);
		// Only a supplied expression replaces the current one; an update that omits it keeps the
		// existing expression.
		if (expression != null)
		{
			member.setExpression(expression);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut)
	{
		super.objectToJson(result, object, version, dataOut);
		FmCalculatedMember member = (FmCalculatedMember) object;
		Expression expression = member.getExpression();
		// Members without an expression get no expression key in the output.
		if (expression != null)
		{
			JSONArray jsonExpresson = mdxExpressionToJson(member.getSession(),expression, dataOut);
			result.put(PROP_EXPRESSION, jsonExpresson);
		}

	}
}
