// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): a categorical data item and its tuples.
package com.ibm.vipr.data;

public interface ICatDataItem extends IDataItem {

	int getItemClassSetCount();

	IItemClassSet getItemClassSet(int index);

	int getTupleCount();

	int getDataWindowStart();

	int getDataWindowEnd();

	ITuple getTuple(int indexOnDataItem);
}
