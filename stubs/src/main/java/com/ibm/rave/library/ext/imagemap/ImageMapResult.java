// Stand-in for the chart library's image map extension (com.ibm.rave.library.ext.imagemap): the mapped items, or an error code.
package com.ibm.rave.library.ext.imagemap;

import java.util.List;

public class ImageMapResult {

	private final int errorCode;
	private final List<ImageMapSceneItem> sceneItems;

	ImageMapResult(int errorCode, List<ImageMapSceneItem> sceneItems) {
		this.errorCode = errorCode;
		this.sceneItems = sceneItems;
	}

	public int errorCode() {
		return errorCode;
	}

	public List<ImageMapSceneItem> sceneItems() {
		return sceneItems;
	}
}
