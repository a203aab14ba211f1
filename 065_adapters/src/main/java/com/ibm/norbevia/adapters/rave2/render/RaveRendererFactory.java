/*
 * Builds one instance of each renderer up front, then hands out the shared instance that matches a
 * format string.
 */
package com.ibm.norbevia.adapters.rave2.render;

import com.ibm.ba.vis.adapter.AdapterException;

public class RaveRendererFactory {

	private final RaveRenderer imageRenderer;
	private final RaveRenderer imageMapRenderer;
	private final RaveRenderer interactiveRenderer;
	
	public RaveRendererFactory() {
		imageRenderer = new ImageRenderer();
		imageMapRenderer = new ImageMapRenderer();
		interactiveRenderer = new InteractiveRenderer();
	}
	
	/**
	 * Matching is exact and case-sensitive: "image/png" picks the image renderer, while "PNG" or
	 * null falls through to the AdapterException.
	 */
	public RaveRenderer getRenderer(String type) {
		if ("image/png".equals(type)) {
			return imageRenderer;
		}
		
		if ("imagemap".equals(type)) {
			return imageMapRenderer;
		}
		
		if ("interactive".equals(type)) {
			return interactiveRenderer;
		}
		
		throw new AdapterException("Unkown render format: " + type);
	}
}
