// Stand-in for the chart library's AWT image service (com.ibm.rave.awt.service): what a caller of the service supplies.
package com.ibm.rave.awt.service;

import com.ibm.rave.core.selector.Selector;

public interface AWTRaveImageServiceRunnable {

	/** Builds the chart under the root selector. */
	void create(Selector root);

	/** Receives the rendered image (a java.awt.image.BufferedImage). */
	void ready(Object image);

	String css();

	int getWidth();

	int getHeight();

	void setException(Exception e);
}
