// Stand-in for the chart library's scene graph (com.ibm.rave.core.scene): the off-screen surface a chart is drawn on, with what was drawn.
package com.ibm.rave.core.scene;

import java.awt.image.BufferedImage;

import stubs.charts.ChartPainter;

public class SceneNode {

	private final String name;
	private final ChartPainter painter;

	public SceneNode(String name, int width, int height) {
		this.name = name;
		this.painter = new ChartPainter(width, height);
	}

	public ChartPainter painter() {
		return painter;
	}

	public BufferedImage image() {
		return painter.getImage();
	}
}
