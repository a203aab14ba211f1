// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): a baseline drawn across a field's axis.
package com.ibm.ba.vis.adapter;

import java.math.BigDecimal;

public class DataSetBaseline {

	private final String positionType;
	private final BigDecimal position;
	private final String label;
	private final boolean caption;
	private final String captionOrientation;
	private final String lineWeight;
	private final String lineColor;
	private final String lineStyle;

	public DataSetBaseline(String positionType, BigDecimal position, String label, boolean caption, String captionOrientation,
			String lineWeight, String lineColor, String lineStyle) {
		this.positionType = positionType;
		this.position = position;
		this.label = label;
		this.caption = caption;
		this.captionOrientation = captionOrientation;
		this.lineWeight = lineWeight;
		this.lineColor = lineColor;
		this.lineStyle = lineStyle;
	}

	public String getPositionType() {
		return positionType;
	}

	public BigDecimal getPosition() {
		return position;
	}

	public String getLabel() {
		return label;
	}

	public boolean hasCaption() {
		return caption;
	}

	public String getCaptionOrientation() {
		return captionOrientation;
	}

	public String getLineWeight() {
		return lineWeight;
	}

	public String getLineColor() {
		return lineColor;
	}

	public String getLineStyle() {
		return lineStyle;
	}
}
