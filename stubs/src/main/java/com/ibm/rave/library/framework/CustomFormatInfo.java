// Stand-in for the chart library's bundle framework (com.ibm.rave.library.framework): the slot entries a formatted value comes from.
package com.ibm.rave.library.framework;

import com.ibm.rave.library.datamodel.DataSlotEntry;

import java.util.List;

public class CustomFormatInfo {

	private final List<DataSlotEntry> entries;

	public CustomFormatInfo(List<DataSlotEntry> entries) {
		this.entries = entries;
	}

	public List<DataSlotEntry> entries() {
		return entries;
	}
}
