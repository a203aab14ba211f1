// Stand-in for the visualisation platform runtime (com.ibm.vipr.info): what a shape of an image shows.
package com.ibm.vipr.info;

import com.ibm.vipr.data.IVIPRDataNode;

public interface IInfo {

	IVIPRDataNode getSource();
}
