// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a colour.
package com.ibm.vipr.api;

public interface IColor {

	int getRed();

	int getGreen();

	int getBlue();

	/** 0 (transparent) to 1 (opaque). */
	double getAlpha();
}
