// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): the stops of a continuous palette.
package com.ibm.vipr.api;

import java.util.List;

public interface IContStops {

	List<IColorStop> getStops();

	boolean mustInterpolate();
}
