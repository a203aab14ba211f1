package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalFilter;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmRelationalObject;
import com.ibm.norbevia.fmeng.fmmd.model.BuilderFactory;
import com.ibm.norbevia.fmeng.fmmd.model.Expression;
import com.ibm.norbevia.fmeng.fmmd.model.ExpressionBuilder;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

/**
 * Command used to read and write FmRelationalFilter objects using REST API
 *
 */
public class RelationalFilterCommand extends BaseObjectCommand {
	/** Property containing expression */
	protected static final String PROP_EXPRESSION = "expression"; //$NON-NLS-1$

	/** Property containing the generate key filter flag */
	protected static final String PROP_GENERATE_KEY_FILTER = "generateKeyFilter"; //$NON-NLS-1$

	/**
	 * Returns the expected object type for this command.
	 *
	 * @return the expected object type
	 */
	@Override
	protected Class<?> expectedObjectType() {
		return FmRelationalFilter.class;
	}

	/**
	 * Creates a FmRelationalFilter within a FmRelationalObject
	 *
	 * @param parentObject
	 *            the parent or container of the FmRelationalFilter
	 * @param modelObj
	 *            the JSON object
	 * @param dataOut
	 *            the JSON data output from executing the command
	 * @return the new FmRelationalFilter object
	 */
	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		FmRelationalObject parent = getTypedParent(parentObject, FmRelationalObject.class, dataOut);
		if (parent == null) {
			return null;
		}
		// Here the name is required, unlike in jsonToObject; a missing name stops creation and
		// returns null.
		String name = getStringProperty("name", modelObj, dataOut); //$NON-NLS-1$
		if (name == null) {
			return null;
		}
		return parent.createFilter(name);
	}

	/**
	 * Initializes a FmRelationalFilter Object with values from JSON.
	 *
	 * @param object
	 *            the FmRelationalFilter
	 * @param modelObj
	 *            the JSON object with the values to assign to the
	 *            FmRelationalFilter object
	 * @param version
	 *            if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);

		FmRelationalFilter relationalFilter = (FmRelationalFilter) object;

		// On update every property is optional; only the keys present in the JSON change the
		// filter.
		String name = getStringProperty("name", modelObj, false, dataOut); //$NON-NLS-1$
		if (name != null) {
			relationalFilter.setName(name);
		}
		
		ExpressionBuilder expr = jsonToExpression(relationalFilter.getSession(), "expression", modelObj, dataOut);
		if (expr != null) {
			relationalFilter.setExpression(expr);			
		}
		
		// A null default means an absent flag leaves the filter's current setting alone, rather
		// than forcing it to false.
		Boolean filterKeys = getBooleanProperty("generateKeyFilter", modelObj, null, false, dataOut);
		if (filterKeys != null) {
			relationalFilter.setGenerateKeyFilter(filterKeys);
		}
	}

	/**
	 * Creates JSON result for the FmRelationalFilter.
	 *
	 * @param result
	 *            JSONObject in which to store the JSON
	 * @param object
	 *            the FmRelationalFilter for which to create a JSON
	 *            representation
	 * @param version
	 *            the version of the FmRelationalFilter object, if any
	 * @param dataOut
	 *            the JSON data output from executing the command
	 */
	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmRelationalFilter relationalFilter = (FmRelationalFilter) object;

		addObjectToJson(result, "name", relationalFilter.getName()); //$NON-NLS-1$
		addObjectToJson(result, PROP_GENERATE_KEY_FILTER, relationalFilter.getGenerateKeyFilter());

		// Expression
		Expression expr = relationalFilter.getExpression();
		// A filter without an expression has no "expression" key in the output instead of an empty
		// array.
		if (expr != null) {
			ExpressionBuilder builder = BuilderFactory.createExpressionBuilder(expr);
			// The expression goes out as a JSON array, the same shape jsonToExpression reads back
			// in.
			JSONArray jsonExpresson = expressionToJson(builder, dataOut);
			result.put("expression", jsonExpresson);
		}
	}
}
