// Stand-in for the chart library's image map extension (com.ibm.rave.library.ext.imagemap): one mapped item, its outline and data.
package com.ibm.rave.library.ext.imagemap;

import com.ibm.rave.core.geom.PointStruct;

import java.util.List;

public class ImageMapSceneItem {

	private final String type;
	private final List<PointStruct> points;
	private final Object data;
	private final int dataType;

	ImageMapSceneItem(String type, List<PointStruct> points, Object data, int dataType) {
		this.type = type;
		this.points = points;
		this.data = data;
		this.dataType = dataType;
	}

	/** "element-shape", "axis-tick" and the like. */
	public String type() {
		return type;
	}

	public List<PointStruct> points() {
		return points;
	}

	/** For elements the list of row indexes; for axis ticks an OrdinalCoordinateScaleDatum. */
	public Object data() {
		return data;
	}

	/** 1 for element data, 2 for scale data. */
	public int dataType() {
		return dataType;
	}
}
