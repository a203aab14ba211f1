// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): the range of a continuous data item.
package com.ibm.vipr.data;

public interface IContDomain {

	double getMin();

	double getMax();

	boolean isExplicit();

	boolean isEmpty();
}
