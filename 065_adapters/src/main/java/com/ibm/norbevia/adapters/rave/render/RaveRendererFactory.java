/*
 * Picks the renderer for a requested output format. The three renderers are built once per factory
 * and shared by every call.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.ba.vis.adapter.AdapterException;

public class RaveRendererFactory {

	private final RaveRenderer imageRenderer = new ImageRenderer();
	private final RaveRenderer imageMapRenderer = new ImageMapRenderer();
	private final RaveRenderer interactiveRenderer = new InteractiveRenderer();

	
	/**
	 * Matching is exact and case-sensitive; a null or unknown format throws AdapterException.
	 */
	public RaveRenderer getRenderer(String format) {
		if ("image/png".equals(format)) { //$NON-NLS-1$
			return imageRenderer;
		}
		if ("imagemap".equals(format)) { //$NON-NLS-1$
			return imageMapRenderer;
		}
		if ("interactive".equals(format)) { //$NON-NLS-1$
			return interactiveRenderer;
		}
		throw new AdapterException("Unkown render format: " + format);
	}
}
