// Stand-in for the chart engine's number formatting callback (com.ibm.vis.engine).
package com.ibm.vis.engine;

public interface NumberFormatter {

	String formatNumber(Number value, int index, String fieldType, double domainStart, double rangeEnd, String formatString, String hrefStr);
}
