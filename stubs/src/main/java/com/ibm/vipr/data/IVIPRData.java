// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): all data given to a visualisation.
package com.ibm.vipr.data;

public interface IVIPRData {

	IDataSet getDataSetAt(int index);

	int getDecorationsVersion();
}
