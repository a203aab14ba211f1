// Stand-in for the chart engine's spec value types (com.ibm.vis.template.ravetype): a colour, written "#rrggbb" (or "rgba(r,g,b,a)" when not opaque).
package com.ibm.vis.template.ravetype;

public class RaveColor {

	private int r;
	private int g;
	private int b;
	private int a = 255;

	public void setRGBA(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	@Override
	public String toString() {
		if (a >= 255) {
			return String.format("#%02x%02x%02x", r, g, b);
		}
		return "rgba(" + r + "," + g + "," + b + "," + (a / 255.0) + ")";
	}
}
