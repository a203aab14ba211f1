// Stand-in for the visualisation platform runtime (com.ibm.vipr.vizdef): what a slot takes: categories, continuous values or either.
package com.ibm.vipr.vizdef;

public enum SlotType {
	Cat, Cont, Any
}
