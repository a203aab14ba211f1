// Stand-in for the visualisation platform runtime (com.ibm.vipr.vizdef): a data set a bundle takes, with its slots.
package com.ibm.vipr.vizdef;

import java.util.ArrayList;
import java.util.List;

public class DataSetDef {

	public final String name;
	public final List<SlotRef> slots = new ArrayList<SlotRef>();

	public DataSetDef(String name) {
		this.name = name;
	}

	/** The slot of that name; a name no slot has gets a slot that takes either kind. */
	public SlotRef getSlot(String slotName) {
		for (SlotRef slot : slots) {
			if (slot.name.equals(slotName)) {
				return slot;
			}
		}
		return new SlotRef(slotName, SlotType.Any);
	}
}
