/*
 * Expands macros in one expression by sending an expandMacros command to the Moser command service
 * of the request environment and reading back the expanded text. expand builds the request with
 * generateMoserCommand, sends it, and falls back to the input string whenever no expansion comes
 * back.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import javax.ws.rs.core.Response;

public class MoserMacroExpander implements IMacroExpander
{
    private final RequestEnvironment reqEnv;

    public MoserMacroExpander(RequestEnvironment env)
    {
        reqEnv = env;
    }

    /**
     * Send the macro expansion request to the Moser command service.
     */
    @Override
    @SuppressWarnings("squid:S2095")
    public String expand(String expr)
    {
    	// Strings without '#' are returned as they are, so no service call is made for them.
    	if (!expr.contains("#"))
    	{
    		return expr;
    	}

    	long st = System.currentTimeMillis();

    	try
    	{
	    	JSONObject spec = generateMoserCommand(expr);

	    	RESTClientResponse resp = reqEnv.getMoserCommandService().doMoserCommand(spec);

			// Any status other than 200 OK leaves the expression unexpanded.
			if (resp.getResponseCode() != Response.Status.OK.getStatusCode())
			{
				return expr; //Macro was not expanded => return the original expression.
			}

			JSONObject jResp = resp.getJSONObjectResponse();
			JSONArray expandedMacros = (JSONArray)jResp.get("expandedMacros");
			// Only one expression is sent, so the first entry of expandedMacros holds its target.
			return (String)((JSONObject)expandedMacros.get(0)).get("target");
    	}
    	finally
    	{
    		// The elapsed milliseconds are logged even when the call throws.
    		LoggerAdapter.debug(this, "Macro expansion time: " + (System.currentTimeMillis() - st));
    	}
    }

    /**
     * Create moser command to do a macro expansion.
     */
    @SuppressWarnings({ "unchecked" })
	protected JSONObject generateMoserCommand(String expr)
    {
    	// Sample JSON:
    	// {
    	//    "moserFunctionType": "expandMacros",
    	//    "expressions": ["#macro1#"]
    	// }
    	JSONObject top = new JSONObject();
    	top.put("moserFunctionType", "expandMacros");
    	JSONArray exprArray = new JSONArray();
    	exprArray.add(expr);
    	top.put("expressions", exprArray);

        return top;
    }

}
