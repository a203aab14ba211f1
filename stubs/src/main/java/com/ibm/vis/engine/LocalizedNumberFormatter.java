// Stand-in for the chart engine's localized number formatting callback (com.ibm.vis.engine).
package com.ibm.vis.engine;

public interface LocalizedNumberFormatter {

	String formatLocalizedNumber(Number value, int index, String fieldType, double domainStart, double rangeEnd, String formatString,
			String hrefStr, String outputLocale);
}
