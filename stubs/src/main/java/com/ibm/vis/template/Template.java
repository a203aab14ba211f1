// Stand-in for the chart engine's spec templates (com.ibm.vis.template): a spec whose {"$ref": parameter id} objects resolve to the parameters' values.
package com.ibm.vis.template;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class Template {

	private final JSONObject spec;
	private final Map<String, Parameter> parameters = new LinkedHashMap<String, Parameter>();

	public Template(String json) throws IOException {
		spec = OrderedJSONObject.parse(json);
		JSONArray params = (JSONArray) spec.get("parameters");
		for (int i = 0; params != null && i < params.size(); i++) {
			JSONObject p = (JSONObject) params.get(i);
			ParameterType type = ParameterType.fromSpec((String) p.get("type"));
			if (type == null || p.get("id") == null) {
				continue;
			}
			Parameter parameter;
			if (type == ParameterType.COLOR || type == ParameterType.COLOR_PALETTE) {
				parameter = new ColorParameter(p, type);
			} else if (type == ParameterType.FONT) {
				parameter = new FontParameter(p);
			} else {
				parameter = new Parameter(p, type);
			}
			parameters.put(parameter.getId(), parameter);
		}
	}

	public boolean hasParameters() {
		return !parameters.isEmpty();
	}

	public Parameter getParameter(String id) {
		return parameters.get(id);
	}

	/** The spec with every reference to a parameter replaced by its value, as JSON text. */
	public String resolve() throws IOException {
		for (Object key : spec.keySet()) {
			if (!"parameters".equals(key)) {
				spec.put(key, resolve(spec.get(key)));
			}
		}
		return spec.serialize();
	}

	@SuppressWarnings("unchecked")
	private Object resolve(Object node) {
		if (node instanceof JSONObject) {
			JSONObject obj = (JSONObject) node;
			Object ref = obj.get("$ref");
			if (obj.size() == 1 && ref instanceof String && parameters.containsKey(ref)) {
				return parameters.get(ref).getValue();
			}
			for (Object key : obj.keySet()) {
				obj.put(key, resolve(obj.get(key)));
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.size(); i++) {
				array.set(i, resolve(array.get(i)));
			}
		}
		return node;
	}
}
