/*
 * Contract for processors that take the adapter's named data sets alongside a chart-library
 * DataSet for a given set id. They also answer format specifiers per field and set, and accept the
 * bundle name.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.rave.library.datamodel.DataSet;

import java.util.Map;

public interface DataProcessor {
	
	void process(Map<String, com.ibm.ba.vis.adapter.DataSet> datasetMap, DataSet defaultDataSet, int setId, Formatter formatter);
	String getFormatSpecifier(String fieldId, int setId);
	void setBundleName(String bundleName);
}
