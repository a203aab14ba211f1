// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): a registered visualisation bundle.
package com.ibm.vipr.api;

import com.ibm.vipr.vizdef.VizDef;

public interface IVizBundle {

	VizDef getVizDef();
}
