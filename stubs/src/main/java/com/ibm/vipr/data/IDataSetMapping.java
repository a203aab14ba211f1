// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): which data items of a data set fill each slot.
package com.ibm.vipr.data;

import com.ibm.vipr.vizdef.SlotRef;

import java.util.List;

public interface IDataSetMapping {

	List<Integer> getDataItemsFor(SlotRef slotRef);
}
