// Stand-in for the chart library's AWT image service (com.ibm.rave.awt.service): runs a chart build on an off-screen scene and hands back the image.
package com.ibm.rave.awt.service;

import com.ibm.rave.core.scene.SceneNode;
import com.ibm.rave.core.selector.Selector;

public final class AWTRaveImageService {

	private static final AWTRaveImageService INSTANCE = new AWTRaveImageService();

	private AWTRaveImageService() {
	}

	public static AWTRaveImageService getInstance() {
		return INSTANCE;
	}

	/**
	 * Makes a root scene of the runnable's size, lets it build and render its chart there, and
	 * passes the image to ready; a failure while building goes to setException instead.
	 */
	public void run(AWTRaveImageServiceRunnable runnable, String rootName) {
		SceneNode root = new SceneNode(rootName, runnable.getWidth(), runnable.getHeight());
		try {
			runnable.create(new Selector(root));
		} catch (RuntimeException e) {
			runnable.setException(e);
			return;
		}
		runnable.ready(root.image());
	}
}
