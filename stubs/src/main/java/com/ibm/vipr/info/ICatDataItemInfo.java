// Stand-in for the visualisation platform runtime (com.ibm.vipr.info): a categorical data item a colour is asked for.
package com.ibm.vipr.info;

public interface ICatDataItemInfo extends IInfo {
}
