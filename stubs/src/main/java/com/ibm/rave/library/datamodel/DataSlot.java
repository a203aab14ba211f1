// Stand-in for the chart library's data model (com.ibm.rave.library.datamodel): a slot of a data set that data columns are bound to.
package com.ibm.rave.library.datamodel;

import java.util.ArrayList;
import java.util.List;

public class DataSlot {

	private final DataSlotDescriptor descriptor;
	private final List<DataSlotEntry> entries = new ArrayList<DataSlotEntry>();

	public DataSlot(DataSlotDescriptor descriptor) {
		this.descriptor = descriptor;
	}

	public DataSlotDescriptor descriptor() {
		return descriptor;
	}

	public List<DataSlotEntry> entries() {
		return entries;
	}

	/** Binds a column, shown under the label, to this slot. */
	public DataSlotEntry addEntry(String label) {
		DataSlotEntry entry = new DataSlotEntry(this, label);
		entries.add(entry);
		return entry;
	}
}
