// Stand-in for the chart library's geometry (com.ibm.rave.core.geom): a point in image pixels.
package com.ibm.rave.core.geom;

public class PointStruct {

	public double x;
	public double y;

	public PointStruct(double x, double y) {
		this.x = x;
		this.y = y;
	}
}
