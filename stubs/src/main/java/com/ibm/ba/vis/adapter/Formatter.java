// Stand-in for the visualisation service's chart adapter API (com.ibm.ba.vis.adapter): the service's number formatting.
package com.ibm.ba.vis.adapter;

public interface Formatter {

	String formatNumber(Number value, int index, String fieldId);

	String formatNumber(Number value, int index, String fieldId, int measureIndex);
}
