// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter.property): a colour property value.
package com.ibm.ba.vis.adapter.property;

public class Color {

	private final int r;
	private final int g;
	private final int b;
	private final int a;

	public Color(int r, int g, int b, int a) {
		this.r = r;
		this.g = g;
		this.b = b;
		this.a = a;
	}

	public int getR() {
		return r;
	}

	public int getG() {
		return g;
	}

	public int getB() {
		return b;
	}

	public int getA() {
		return a;
	}
}
