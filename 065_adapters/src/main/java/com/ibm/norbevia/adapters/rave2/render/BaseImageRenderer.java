/*
 * Base for the renderers that draw a JSON chart spec against a VisControl. Subclasses implement
 * generate, and the ones shown return their outputs keyed by file name.
 */
package com.ibm.norbevia.adapters.rave2.render;

import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.json.java.JSONObject;
import com.ibm.vis.ui.awt.VisControl;

import java.io.IOException;
import java.util.Map;

public abstract class BaseImageRenderer implements RaveRenderer {

	private final String name;
	
	BaseImageRenderer(String name) {
		this.name = name;
	}
	
	abstract Map<String, byte[]> generate(JSONObject spec, VisControl context) throws IOException; 
			
	@Override
	public Map<String, byte[]> render(String bundleName, String mimeType, Formatter formatter) {
		return null;
	}
}
