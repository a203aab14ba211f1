// Stand-in for the visualisation platform runtime (com.ibm.vipr.vizdef): a slot of a data set definition.
package com.ibm.vipr.vizdef;

public class SlotRef {

	public final String name;
	public final SlotType type;

	public SlotRef(String name, SlotType type) {
		this.name = name;
		this.type = type;
	}
}
