// Stand-in for the chart library's data model (com.ibm.rave.library.datamodel): a bundle's data set, its slots and its rows.
package com.ibm.rave.library.datamodel;

import java.util.ArrayList;
import java.util.List;

public class DataSet {

	private final String id;
	private final List<DataSlot> slots = new ArrayList<DataSlot>();
	private final List<Object[]> rows = new ArrayList<Object[]>();

	public DataSet(String id, List<DataSlotDescriptor> descriptors) {
		this.id = id;
		for (DataSlotDescriptor d : descriptors) {
			slots.add(new DataSlot(d));
		}
	}

	public String id() {
		return id;
	}

	public List<DataSlot> slots() {
		return slots;
	}

	/** One row: a value for each slot, in slot order (null where a slot is unbound). */
	public void addRow(Object[] values) {
		rows.add(values);
	}

	public List<Object[]> rows() {
		return rows;
	}
}
