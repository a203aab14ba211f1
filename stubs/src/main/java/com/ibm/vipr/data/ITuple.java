// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): one category of a categorical data item.
package com.ibm.vipr.data;

public interface ITuple extends IDecorated {

	int getItemClassSetIndex();

	IItem getItem(int index);

	int getItemCount();

	int getIndex();
}
