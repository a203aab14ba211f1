package com.ibm.bi.platform.moser.core.ma;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * contains common functionality used by XQE clients
 * 
 *
 */
public class MoserXQECommon {

	//command names
	/**
	 * moser validate command name
	 */
	protected static final String CMD_VALIDATE = "validate";

	/**
	 * moser validateAll command name
	 */
	protected static final String CMD_VALIDATE_ALL = "validateAll";
	
	//parameters names
	/**
	 * moser function type parameter name
	 */
	protected static final String MOSER_FUNCTION_TYPE = "moserFunctionType";
	
	/**
	 * moser connectionSpec parameter name
	 */
	public static final String PAR_CONNSPEC = "connectionSpec";

	/**
	 * moser module parameter name
	 */
	protected static final String PAR_MODULE = "module";

	/**
	 * moser version parameter name
	 */
	protected static final String PAR_VERSION = "version";
	
	/**
	 * parameter values
	 */
	protected static final String PARAMETR_VALUE = "parameterValue"; 

	/**
	 * prepares function specification for expression validation
	 * 
	 * @param moduleStoreId
	 * @param objectId
	 * @param jExpression
	 * @param connectionSpec
	 * @return Map of function specification properties
	 * @throws IOException
	 */
	public static Map<String, String> validateExpressionPrepareSpec(String moduleStoreId, String objectId, 
			                                                        JSONObject jExpression, String connectionSpec) throws IOException {
		
		// Works on a parsed copy of the serialized input, so reads below never touch the caller's
		// object.
		JSONObject jexpression = JSONObject.parse(jExpression.serialize());

		// filterExpression takes precedence over calculationExpression. If neither is present,
		// both the key and the text stay empty/null, and an empty-string key mapped to null is put
		// in the spec.
		String expressionParam = "";
		String expressionText  = (String)jexpression.get("filterExpression");
		if(expressionText!=null) {
			expressionParam = "filterExpression";
		} else {
			expressionText  = (String)jexpression.get("calculationExpression");
			if(expressionText!=null)
				expressionParam = "calculationExpression";
		}
		
		// Casts to String, so a non-string usage or regularAggregate value throws
		// ClassCastException.
		String usage=(String)jexpression.get("usage");
		String regularAggr=(String)jexpression.get("regularAggregate");

		Map<String, String> functionSpec = new HashMap<String, String>();
		functionSpec.put(MOSER_FUNCTION_TYPE, CMD_VALIDATE);
		functionSpec.put(PAR_MODULE, moduleStoreId);
		functionSpec.put("identifier", objectId);
		functionSpec.put(expressionParam, expressionText);
		// Both prepare methods send protocol version "4".
		functionSpec.put(PAR_VERSION, "4");
		// The connectionSpec key is sent only when the value is non-null.
		if(connectionSpec != null ) {
			functionSpec.put(PAR_CONNSPEC, connectionSpec);
		}		
		// Empty strings are treated like absent values and are not sent.
		if (usage != null && !usage.isEmpty()) {
			functionSpec.put("usage",usage );
		}	
		if(regularAggr != null && !regularAggr.isEmpty() ) {
			functionSpec.put("regularAggregate",regularAggr );
		}
		// The parameter values array is sent as its JSON text in a single string entry, and only
		// when it has at least one element.
		JSONArray values = (JSONArray)jexpression.get(PARAMETR_VALUE);
		if(values != null && !values.isEmpty()) {
			functionSpec.put(PARAMETR_VALUE, values.toString());
		}
		return functionSpec;
	}
	
	
	/**
	 * prepares function specification for validating all expressions
	 * 
	 * @param moduleStoreId
	 * @param connSpec
	 * @return Map of function specification properties
	 */
	public static Map<String, String> validateExpressionsPrepareSpec(String moduleStoreId, String connSpec) {
		// The spec for validating all expressions carries no identifier and no expression, only
		// the module, the version and the optional connection spec.
		Map<String, String> functionSpec = new HashMap<String, String>();
		functionSpec.put(MOSER_FUNCTION_TYPE, CMD_VALIDATE_ALL);
		functionSpec.put(PAR_MODULE, moduleStoreId);
		functionSpec.put(PAR_VERSION, "4");
		if(connSpec != null ) {
			functionSpec.put(PAR_CONNSPEC, connSpec);
		}	
		return functionSpec;
	}
}
