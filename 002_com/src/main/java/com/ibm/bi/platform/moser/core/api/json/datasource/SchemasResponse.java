package com.ibm.bi.platform.moser.core.api.json.datasource;

import com.ibm.bi.platform.moser.core.api.json.JSONApiResponse;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SchemasResponse extends JSONApiResponse {

	private static final long serialVersionUID = 877568491688978455L;

	/** If we were constructed from a REST response then this keeps track of it */
	private final transient RESTClientResponse resp;

	/**
	 * For creating a blank response
	 */
	public SchemasResponse() {
		resp = null;
	}

	/**
	 * for instantiating from JSON
	 * @param json The json to construct from
	 */
	public SchemasResponse(JSONObject json) {
		super(json);
		resp = null;
	}

	/**
	 * for building from a REST response
	 * @param resp The response to build from
	 */
	public SchemasResponse(RESTClientResponse resp) {
		// The field is transient, so after serialization the REST response is lost and getResponse
		// returns null.
		super(resp.getJSONObjectResponse());
		this.resp = resp;
	}

	/**
	 * 
	 * @return The REST response this was constructed from (if any)
	 */
	public RESTClientResponse getResponse(){
		return resp;
	}

	/**
	 * A missing data array yields an empty list rather than an exception; elements are still cast
	 * to JSONObject unchecked.
	 */
	@SuppressWarnings({ "unchecked" })
	public List<SchemasData> getSchemas() {
		List<SchemasData> result = new ArrayList<SchemasData>();
		JSONArray data = getData();
		if( data != null ) {
			for( JSONObject obj : (Iterable<JSONObject>) data ) {
				result.add(new SchemasData(obj));
			}
		}
		return result;
	}
}
