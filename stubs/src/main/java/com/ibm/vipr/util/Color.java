// Stand-in for the visualisation platform runtime (com.ibm.vipr.util): colours from CSS colour text.
package com.ibm.vipr.util;

import com.ibm.vipr.api.IColor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Color implements IColor {

	private static final Pattern RGB = Pattern.compile("rgba?\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*(?:,\\s*([\\d.]+)\\s*)?\\)");

	private final int red;
	private final int green;
	private final int blue;
	private final double alpha;

	private Color(int red, int green, int blue, double alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.alpha = alpha;
	}

	/** "#rrggbb", "#rgb", "rgb(r,g,b)" or "rgba(r,g,b,a)"; null for other text. */
	public static IColor fromString(String text) {
		if (text == null) {
			return null;
		}
		String t = text.trim();
		if (t.startsWith("#")) {
			java.awt.Color c = stubs.charts.ChartPainter.parseColor(t);
			return c == null ? null : new Color(c.getRed(), c.getGreen(), c.getBlue(), 1);
		}
		Matcher m = RGB.matcher(t);
		if (m.matches()) {
			return new Color(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
					m.group(4) == null ? 1 : Double.parseDouble(m.group(4)));
		}
		return null;
	}

	/** The colour for the rendering service (AWT); null for null. */
	public static java.awt.Color toRSColor(IColor color) {
		if (color == null) {
			return null;
		}
		return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), (int) Math.round(color.getAlpha() * 255));
	}

	@Override
	public int getRed() {
		return red;
	}

	@Override
	public int getGreen() {
		return green;
	}

	@Override
	public int getBlue() {
		return blue;
	}

	@Override
	public double getAlpha() {
		return alpha;
	}
}
