// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): categorical or continuous data items.
package com.ibm.vipr.data;

public enum DataItemType {
	Cat, Cont
}
