/*
 * Turns a rave2 DataFormat into the parts of a number format specifier: symbol, precision, sign,
 * padding, group separator and type letter, plus a sub-domain division exponent. Each getter reads
 * the same held DataFormat and checks the currency, number and percent sub-formats in that order,
 * so the currency one wins when more than one is set. A null DataFormat, or one with no
 * sub-format, gives each getter a fixed default instead of failing. The fill, align and width
 * getters always return empty strings.
 */
package com.ibm.norbevia.adapters.rave2;

import com.ibm.icu.util.Currency;
import com.ibm.xmlns.prod.ba.visbundle.chartinstance._3_1.DataFormat;

import java.math.BigInteger;

/**
 * This class is used to derive the number format specifiers from the rave2 DataFormat object
 */

public class NumberFormatSpecifiers {

	/**
	 * Set once by the constructor and read by every getter; it may be null.
	 */
	public DataFormat dataFormat;

	public NumberFormatSpecifiers(DataFormat dataFormat) {
		this.dataFormat = dataFormat;
	}

	public String getSymbolSpecifier() {
		if (dataFormat == null)
			return "";
		String curSymbol = "";
		// A currency format uses its explicit symbol when present; otherwise ICU looks the symbol
		// up from the currency code.
		if (dataFormat.getCurrencyFormat() != null) {
			if (dataFormat.getCurrencyFormat().getCurrencySymbol() != null)
				curSymbol = dataFormat.getCurrencyFormat().getCurrencySymbol();
			else
				curSymbol = Currency.getInstance(dataFormat.getCurrencyFormat().getCurrencyCode()).getSymbol();
		} else if (dataFormat.getNumberFormat() != null) {
			// A plain number format has no symbol, and the null becomes "" at the return.
			curSymbol = null;
		} else if (dataFormat.getPercentFormat() != null)
			curSymbol = dataFormat.getPercentFormat().getPercentSymbol();

		return curSymbol != null ? curSymbol : "";
	}

	public String getPrecisionSpecifier() {
		if (dataFormat == null)
			return ".0";
		BigInteger decimalSize = null;
		if (dataFormat.getCurrencyFormat() != null)
			decimalSize = dataFormat.getCurrencyFormat().getDecimalSize();
		else if (dataFormat.getNumberFormat() != null)
			decimalSize = dataFormat.getNumberFormat().getDecimalSize();
		else if (dataFormat.getPercentFormat() != null)
			decimalSize = dataFormat.getPercentFormat().getDecimalSize();

		// Precision is a dot followed by the decimal count, so a decimal size of 2 gives ".2";
		// with no decimal size the result is ".0".
		return decimalSize == null ? ".0" : ("." + decimalSize.toString());
	}

	public String getFillSpecifier() {
		return "";
	}

	public String getAlignSpecifier() {
		return "";
	}

	public String getSignSpecifier() {
		if (dataFormat == null)
			return "";
		String sign = "";
		if (dataFormat.getCurrencyFormat() != null)
			sign = dataFormat.getCurrencyFormat().getSign();
		else if (dataFormat.getNumberFormat() != null)
			sign = dataFormat.getNumberFormat().getSign();
		else if (dataFormat.getPercentFormat() != null)
			sign = dataFormat.getPercentFormat().getSign();
		return sign != null ? sign : "";
	}

	public String getPaddingSpecifier() {
		if (dataFormat == null)
			return "0";
		String paddingCharacter = "";
		if (dataFormat.getCurrencyFormat() != null)
			paddingCharacter = dataFormat.getCurrencyFormat().getPaddingCharacter();
		else if (dataFormat.getNumberFormat() != null)
			paddingCharacter = dataFormat.getNumberFormat().getPaddingCharacter();
		else if (dataFormat.getPercentFormat() != null)
			paddingCharacter = dataFormat.getPercentFormat().getPaddingCharacter();
		// Unlike the other getters, a missing padding character falls back to "0" rather than "".
		return paddingCharacter == null ? "0" : paddingCharacter;
	}

	// no width support is added
	public String getWidthSpecifier() {
		return "";
	}

	public String getSeparatorSpecifier() {
		if (dataFormat == null)
			return "";
		String groupDelimiter = "";
		if (dataFormat.getCurrencyFormat() != null)
			groupDelimiter = dataFormat.getCurrencyFormat().getGroupDelimiter();
		else if (dataFormat.getNumberFormat() != null)
			groupDelimiter = dataFormat.getNumberFormat().getGroupDelimiter();
		else if (dataFormat.getPercentFormat() != null)
			groupDelimiter = dataFormat.getPercentFormat().getGroupDelimiter();
		return groupDelimiter == null ? "" : groupDelimiter;
	}

	public String getTypeSpecifier() {
		if (dataFormat == null)
			return "";

		// Currency and number formats both map to the fixed-point type "f"; only percent formats
		// map to "%".
		if (dataFormat.getCurrencyFormat() != null)
			return "f";
		else if (dataFormat.getNumberFormat() != null)
			return "f";
		else if (dataFormat.getPercentFormat() != null)
			return "%";
		return "";
	}

	public Integer getSubDomainDivision() {
		if (dataFormat == null)
			return null;
		// The result is the negated sum of decimal size and scale, with a missing scale read as 0.
		// A sub-format without a decimal size is passed over and the next one is tried, and null
		// is returned when none qualifies. For a currency format with decimal size 2 and scale 1
		// the result is -(2+1) = -3.
		Integer subDomainDivision = null;
		if ((dataFormat.getCurrencyFormat() != null) && (dataFormat.getCurrencyFormat().getDecimalSize() != null)) {
			int scale = dataFormat.getCurrencyFormat().getScale() != null ? dataFormat.getCurrencyFormat().getScale()
					.intValue() : 0;
			subDomainDivision = -(dataFormat.getCurrencyFormat().getDecimalSize().intValue() + scale);
		} else if ((dataFormat.getNumberFormat() != null) && (dataFormat.getNumberFormat().getDecimalSize() != null)) {
			int scale = dataFormat.getNumberFormat().getScale() != null ? dataFormat.getNumberFormat().getScale()
					.intValue() : 0;
			subDomainDivision = -(dataFormat.getNumberFormat().getDecimalSize().intValue() + scale);
		} else if ((dataFormat.getPercentFormat() != null) && (dataFormat.getPercentFormat().getDecimalSize() != null)) {
			int scale = dataFormat.getPercentFormat().getScale() != null ? dataFormat.getPercentFormat().getScale()
					.intValue() : 0;
			// Percent adds 2 more, so decimal size 1 with scale 0 gives -(1+0+2) = -3.
			subDomainDivision = -(dataFormat.getPercentFormat().getDecimalSize().intValue() + scale + 2);
		}
		return subDomainDivision;
	}

}
