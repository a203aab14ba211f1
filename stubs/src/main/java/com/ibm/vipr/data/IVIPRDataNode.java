// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): any node of the data given to a visualisation.
package com.ibm.vipr.data;

public interface IVIPRDataNode {
}
