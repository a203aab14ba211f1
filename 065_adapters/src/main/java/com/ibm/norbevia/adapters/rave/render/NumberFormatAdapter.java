/*
 * Lets the chart engine's number formatting call into the adapter's Formatter; BaseImageRenderer
 * installs it on the VisControl when a formatter is supplied.
 */
package com.ibm.norbevia.adapters.rave.render;

import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.vis.engine.LocalizedNumberFormatter;
import com.ibm.vis.engine.NumberFormatter;

public class NumberFormatAdapter implements NumberFormatter, LocalizedNumberFormatter {

	private Formatter formatter;
	
	NumberFormatAdapter(Formatter formatter){
		this.formatter = formatter;
	}
	
	@Override
	public String formatNumber(Number value, int index, String fieldType,
			double domainStart, double rangeEnd, String formatString,
			String hrefStr) {
		return formatter.formatNumber(value, index, fieldType);
	}

	@Override
	public String formatLocalizedNumber(Number value, int index,
			String fieldType, double domainStart, double rangeEnd,
			String formatString, String hrefStr, String outputLocale) {
		// Behaves the same as formatNumber: the output locale, domain, range, format string and
		// href are dropped, so any localisation comes only from the wrapped Formatter.
		return formatter.formatNumber(value, index, fieldType);
	}

}
