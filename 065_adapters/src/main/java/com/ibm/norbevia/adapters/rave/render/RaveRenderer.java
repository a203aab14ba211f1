/*
 * Contract for turning a chart spec into named outputs, mapping file names such as image.png to
 * their bytes.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONObject;

import java.util.Map;

public interface RaveRenderer {

	Map<String, byte[]> render(JSONObject json, String mimeType, Formatter formatter, String bundleName);
	
}
