// Stand-in for the chart engine's spec templates (com.ibm.vis.template): one parameter of a spec, starting at its defaultValue.
package com.ibm.vis.template;

import com.ibm.json.java.JSONObject;

public class Parameter {

	private final String id;
	private final ParameterType type;
	protected Object value;

	Parameter(JSONObject definition, ParameterType type) {
		this.id = (String) definition.get("id");
		this.type = type;
		this.value = definition.get("defaultValue");
	}

	public String getId() {
		return id;
	}

	public ParameterType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setValue(Boolean value) {
		this.value = value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public void setValue(Double value) {
		this.value = value;
	}
}
