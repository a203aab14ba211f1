package com.ibm.norbevia.adapters.rave2.render;

import com.ibm.ba.vis.adapter.Formatter;

import java.util.Map;

/**
 * Renders a chart and returns the outputs as a map of name/binary content
 */
public interface RaveRenderer {

	/**
	 * Each key names one output, such as "image.png", and maps to its bytes.
	 */
	Map<String, byte[]> render(String bundleName, String mimeType, Formatter formatter);
}
