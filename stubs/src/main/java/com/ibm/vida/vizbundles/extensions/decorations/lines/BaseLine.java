// Stand-in for the visualisation bundles' decoration extensions (com.ibm.vida.vizbundles.extensions.decorations.lines): a baseline decoration of a data item.
package com.ibm.vida.vizbundles.extensions.decorations.lines;

import com.ibm.vida.vizbundles.extensions.decorations.Orientation;
import com.ibm.vipr.renderingservice.property.Length;

import java.awt.Color;

public class BaseLine {

	private final String id;
	private final double position;
	private final BaseLinePositionTypes positionType;
	private String title;
	private boolean showInLegend;
	private String caption;
	private Orientation captionOrientation = Orientation.horizontal;
	private Length lineWidth;
	private Color color;
	private int[] dashStyle;

	public BaseLine(String id, double position, BaseLinePositionTypes positionType) {
		this.id = id;
		this.position = position;
		this.positionType = positionType;
	}

	public double getPosition() {
		return position;
	}

	public BaseLinePositionTypes getPositionType() {
		return positionType;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowInLegend(boolean showInLegend) {
		this.showInLegend = showInLegend;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setCaptionOrientation(Orientation captionOrientation) {
		this.captionOrientation = captionOrientation;
	}

	public Length getLineWidth() {
		return lineWidth;
	}

	public void setLineWidth(Length lineWidth) {
		this.lineWidth = lineWidth;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int[] getDashStyle() {
		return dashStyle;
	}

	public void setDashStyle(int[] dashStyle) {
		this.dashStyle = dashStyle;
	}
}
