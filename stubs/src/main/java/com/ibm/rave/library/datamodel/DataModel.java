// Stand-in for the chart library's data model (com.ibm.rave.library.datamodel): the data sets a bundle draws.
package com.ibm.rave.library.datamodel;

import java.util.List;

public class DataModel {

	private final String id;
	private final List<DataSet> datasets;

	public DataModel(String id, List<DataSet> datasets) {
		this.id = id;
		this.datasets = datasets;
	}

	public List<DataSet> datasets() {
		return datasets;
	}
}
