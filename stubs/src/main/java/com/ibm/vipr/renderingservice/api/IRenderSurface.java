// Stand-in for the visualisation platform runtime (com.ibm.vipr.renderingservice.api): the surface a visualisation renders on.
package com.ibm.vipr.renderingservice.api;

public interface IRenderSurface {

	int getWidth();

	int getHeight();

	Object getSurface();
}
