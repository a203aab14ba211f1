// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a finished render; its data is the IVisualizationImage.
package com.ibm.vipr.api;

public interface IRenderOperation {

	Object getData();
}
