// Stand-in for the chart library's scale internals (com.ibm.rave.library.framework.internal): a category of an axis with the data rows it stands for.
package com.ibm.rave.library.framework.internal;

import java.util.List;

public class OrdinalCoordinateScaleDatum {

	private final Object value;
	private final List<Object> originalDataList;

	public OrdinalCoordinateScaleDatum(Object value, List<Object> originalDataList) {
		this.value = value;
		this.originalDataList = originalDataList;
	}

	public List<Object> originalDataList() {
		return originalDataList;
	}
}
