// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): one row of a data set.
package com.ibm.vipr.data;

public interface IDataPoint extends IDecorated {

	/** The tuple of a categorical data item, -1 when none. */
	int getTupleIndex(int dataItemIndex);

	/** The value of a continuous data item, null when none. */
	IValue getValue(int dataItemIndex);
}
