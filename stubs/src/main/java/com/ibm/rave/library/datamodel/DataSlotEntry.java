// Stand-in for the chart library's data model (com.ibm.rave.library.datamodel): a column bound to a data slot.
package com.ibm.rave.library.datamodel;

public class DataSlotEntry {

	private final DataSlot slot;
	private final String label;

	DataSlotEntry(DataSlot slot, String label) {
		this.slot = slot;
		this.label = label;
	}

	public DataSlot dataSlot() {
		return slot;
	}

	public String label() {
		return label;
	}
}
