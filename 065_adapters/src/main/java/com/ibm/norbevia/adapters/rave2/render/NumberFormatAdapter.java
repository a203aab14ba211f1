/*
 * Lets the visualization engine format numbers through the adapter's Formatter. Both engine
 * callbacks pass on only the number, its order index and the format string.
 */
package com.ibm.norbevia.adapters.rave2.render;

import com.ibm.ba.vis.adapter.Formatter;
import com.ibm.vis.engine.LocalizedNumberFormatter;
import com.ibm.vis.engine.NumberFormatter;

public class NumberFormatAdapter implements NumberFormatter, LocalizedNumberFormatter {

	private Formatter formatter;
	
	public NumberFormatAdapter(Formatter formatter) {
		this.formatter = formatter;
	}
	
	@Override
	public String formatNumber(Number number, int visOrderIndex, String formatString, double axisMaximum, double axisMinimum, String visTypeId, String visId) {
		return formatter.formatNumber(number, visOrderIndex, formatString);
	}

	/**
	 * The localized specification, the axis range and the vis identifiers are all ignored, so
	 * localized and plain calls format the same way.
	 */
	@Override
	public String formatLocalizedNumber(Number number, int visOrderIndex, String formatString, double axisMaximum, double axisMinimum, String visTypeId, String visId,
			String localizedSpecification) {	
		return formatter.formatNumber(number, visOrderIndex, formatString);
	}

}
