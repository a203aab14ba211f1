// Stand-in for the visualisation platform runtime (com.ibm.vipr.renderingservice.property): a length in pixels.
package com.ibm.vipr.renderingservice.property;

import com.ibm.rave.library.framework.internal.CSSConverter;

public final class Length {

	private final double pixels;

	private Length(double pixels) {
		this.pixels = pixels;
	}

	/** A CSS length ("2px", "1.5pt"); null for null or text that is none. */
	public static Length parse(String text) {
		Double px = CSSConverter.convertCSSSizeToPixelNumber(text, 0, 10);
		return px == null ? null : new Length(px);
	}

	public double getPixels() {
		return pixels;
	}
}
