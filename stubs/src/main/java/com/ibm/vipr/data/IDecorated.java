// Stand-in for the visualisation platform runtime (com.ibm.vipr.data): a data node that may carry named decorations.
package com.ibm.vipr.data;

public interface IDecorated extends IVIPRDataNode {

	boolean hasDecoration(String name);

	Object getDecoration(String name);
}
