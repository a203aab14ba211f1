// Stand-in for the chart engine's spec templates (com.ibm.vis.template): a font parameter, an object of family, size, weight and style.
package com.ibm.vis.template;

import com.ibm.json.java.JSONObject;

public class FontParameter extends Parameter {

	@SuppressWarnings("unchecked")
	FontParameter(JSONObject definition) {
		super(definition, ParameterType.FONT);
		JSONObject font = new JSONObject();
		if (value instanceof JSONObject) {
			font.putAll((JSONObject) value);
		}
		value = font;
	}

	@SuppressWarnings("unchecked")
	private void set(String name, String v) {
		((JSONObject) value).put(name, v);
	}

	public void setFontFamily(String family) {
		set("family", family);
	}

	public void setFontSize(String size) {
		set("size", size);
	}

	public void setFontWeight(String weight) {
		set("weight", weight);
	}

	public void setFontStyle(String style) {
		set("style", style);
	}
}
