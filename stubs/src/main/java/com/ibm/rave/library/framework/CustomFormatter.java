// Stand-in for the chart library's bundle framework (com.ibm.rave.library.framework): a caller's formatting of the values a chart shows.
package com.ibm.rave.library.framework;

public interface CustomFormatter {

	/** The text for a value, or null to leave it to the library. */
	String getValue(Object node, Object value, int selectorIndex, int selectorGroup, CustomFormatInfo info, boolean doAbbreviatedFormatting);
}
