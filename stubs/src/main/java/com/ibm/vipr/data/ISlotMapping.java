// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): the slot mapping of each data set.
package com.ibm.vipr.data;

public interface ISlotMapping {

	IDataSetMapping getDataSetMapping(int index);
}
