// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a rendered image and its image map.
package com.ibm.vipr.api;

import java.util.List;

public interface IVisualizationImage {

	/** A java.awt.image.RenderedImage. */
	Object getImageData();

	List<IImageMapEntry> getImageMap();
}
