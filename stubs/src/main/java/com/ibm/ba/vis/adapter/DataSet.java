// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): one data set of a chart instance.
package com.ibm.ba.vis.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields bound to a data set and its data as JSON text.
 */
public class DataSet {

	private final List<DataSetField> fields = new ArrayList<DataSetField>();
	private final String data;

	public DataSet(List<DataSetField> fields, String data) {
		this.fields.addAll(fields);
		this.data = data;
	}

	public List<DataSetField> getDataSetFields() {
		return fields;
	}

	public String getDatSetData() {
		return data;
	}
}
