// Stand-in for the chart engine's geometry (com.ibm.vis.geom): a point in image pixels.
package com.ibm.vis.geom;

public class Point {

	private final double x;
	private final double y;

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
