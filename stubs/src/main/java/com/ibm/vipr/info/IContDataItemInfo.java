// Stand-in for the visualisation platform runtime (com.ibm.vipr.info): a continuous data item colour stops are asked for.
package com.ibm.vipr.info;

public interface IContDataItemInfo extends IInfo {
}
