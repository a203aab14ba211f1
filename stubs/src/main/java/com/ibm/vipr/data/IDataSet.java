// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): a data set of data items and points.
package com.ibm.vipr.data;

public interface IDataSet extends IDecorated {

	int getDataItemCount();

	IDataItem getDataItem(int index);

	Iterable<IDataPoint> getDataPoints();
}
