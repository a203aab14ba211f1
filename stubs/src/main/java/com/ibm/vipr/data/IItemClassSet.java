// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): the columns of a categorical data item.
package com.ibm.vipr.data;

public interface IItemClassSet {

	int getItemClassCount();

	IItemClass getItemClass(int index);
}
