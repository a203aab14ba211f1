// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): a column bound to a data set field.
package com.ibm.ba.vis.adapter;

public class DataSetColumn {

	private final String name;
	private final String refSlot;
	private final String sort;

	public DataSetColumn(String name, String refSlot, String sort) {
		this.name = name;
		this.refSlot = refSlot;
		this.sort = sort;
	}

	public String getName() {
		return name;
	}

	public String getRefSlot() {
		return refSlot;
	}

	public String getSort() {
		return sort;
	}
}
