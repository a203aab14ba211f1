// Stand-in for the chart library's data model (com.ibm.rave.library.datamodel): what a data slot of a bundle accepts.
package com.ibm.rave.library.datamodel;

import java.util.List;

public class DataSlotDescriptor {

	private final String id;
	private final List<String> dataTypes;

	public DataSlotDescriptor(String id, List<String> dataTypes) {
		this.id = id;
		this.dataTypes = dataTypes;
	}

	public String id() {
		return id;
	}

	/** "string" for category slots, "number" for value slots. */
	public List<String> dataTypes() {
		return dataTypes;
	}
}
