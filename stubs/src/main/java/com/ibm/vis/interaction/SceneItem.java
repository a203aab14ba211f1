// Stand-in for the chart engine's hit-test item (com.ibm.vis.interaction): one drawn shape, its outline and the data rows it shows.
package com.ibm.vis.interaction;

import com.ibm.vis.geom.Point;

public class SceneItem {

	private final String type;
	private final String subType;
	private final Point[] outline;
	private final Integer dataIndex;
	private final String[] coordinateFields;
	private final int[] rows;

	public SceneItem(String type, String subType, Point[] outline, Integer dataIndex, String[] coordinateFields, int[] rows) {
		this.type = type;
		this.subType = subType;
		this.outline = outline;
		this.dataIndex = dataIndex;
		this.coordinateFields = coordinateFields;
		this.rows = rows;
	}

	public String getType() {
		return type;
	}

	public String subType() {
		return subType;
	}

	public Point[] getHitOutlinePoints() {
		return outline;
	}

	public Integer getDataIndex() {
		return dataIndex;
	}

	public String[] coordinateFields() {
		return coordinateFields;
	}

	public int[] getRows() {
		return rows;
	}

	/** The rows before any aggregation; this engine does not aggregate, so the same rows. */
	public int[] getOriginalRows() {
		return rows;
	}
}
