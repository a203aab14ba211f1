// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a point in image pixels.
package com.ibm.vipr.api;

public interface IPoint {

	double getX();

	double getY();
}
