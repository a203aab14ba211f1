// Stand-in for the visualisation platform runtime (com.ibm.vipr.info): a tuple a colour is asked for.
package com.ibm.vipr.info;

public interface ITupleInfo extends IInfo {

	int getIndex();
}
