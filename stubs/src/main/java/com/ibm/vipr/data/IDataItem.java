// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): one column (slot binding) of a data set.
package com.ibm.vipr.data;

public interface IDataItem extends IDecorated {

	DataItemType getType();
}
