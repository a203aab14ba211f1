/*
 * Passes the chart spec through untouched for client-side drawing. render serialises the JSON to a
 * UTF-8 string stored under implementation.json, and it ignores mimeType, formatter and
 * bundleName.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.Charsets;

public class InteractiveRenderer implements RaveRenderer {
	
	InteractiveRenderer(){}
	
	@Override
	public Map<String, byte[]> render(JSONObject json, String mimeType,
			Formatter formatter, String bundleName) {
		Map<String, byte[]> outputs = new HashMap<String, byte[]>();
		String outputJSON = json.toString();
		outputs.put("implementation.json", outputJSON.getBytes(Charsets.UTF_8));	 //$NON-NLS-1$
		return outputs;
	}
	
}
