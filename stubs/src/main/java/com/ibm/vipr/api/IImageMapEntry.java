// Stand-in for the visualisation platform runtime (com.ibm.vipr.api): one shape of a rendered image with the data it shows.
package com.ibm.vipr.api;

import com.ibm.vipr.info.IInfo;

import java.util.List;

public interface IImageMapEntry {

	String getType();

	String getSubType();

	List<IInfo> getData();

	List<IPoint> getPoints();
}
