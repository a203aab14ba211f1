// Stand-in for the chart engine's spec templates (com.ibm.vis.template): a colour (or palette colour) parameter.
package com.ibm.vis.template;

import com.ibm.json.java.JSONObject;
import com.ibm.vis.template.ravetype.RaveColor;

public class ColorParameter extends Parameter {

	ColorParameter(JSONObject definition, ParameterType type) {
		super(definition, type);
	}

	public void setColorValue(RaveColor color) {
		this.value = color.toString();
	}
}
