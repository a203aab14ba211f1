// Stand-in for the JAXB types of the visualisation bundles' chart-instance schema 3.1: a field's data format (one of currency, number or percent).
package com.ibm.xmlns.prod.ba.visbundle.chartinstance._3_1;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Maps a dataFormat element, by field access, to three child elements (currency, number and
 * percent format) that carry their settings as attributes; the currency and percent kinds extend
 * the number attributes, and only getters exist, so values come from unmarshalling.
 */
@XmlRootElement(name = "dataFormat")
@XmlAccessorType(XmlAccessType.FIELD)
public class DataFormat {

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class NumberFormat {
		@XmlAttribute
		protected BigInteger decimalSize;
		@XmlAttribute
		protected BigInteger scale;
		@XmlAttribute
		protected String sign;
		@XmlAttribute
		protected String paddingCharacter;
		@XmlAttribute
		protected String groupDelimiter;

		public BigInteger getDecimalSize() {
			return decimalSize;
		}

		public BigInteger getScale() {
			return scale;
		}

		public String getSign() {
			return sign;
		}

		public String getPaddingCharacter() {
			return paddingCharacter;
		}

		public String getGroupDelimiter() {
			return groupDelimiter;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class CurrencyFormat extends NumberFormat {
		@XmlAttribute
		protected String currencyCode;
		@XmlAttribute
		protected String currencySymbol;

		public String getCurrencyCode() {
			return currencyCode;
		}

		public String getCurrencySymbol() {
			return currencySymbol;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class PercentFormat extends NumberFormat {
		@XmlAttribute
		protected String percentSymbol;

		public String getPercentSymbol() {
			return percentSymbol;
		}
	}

	@XmlElement
	protected CurrencyFormat currencyFormat;
	@XmlElement
	protected NumberFormat numberFormat;
	@XmlElement
	protected PercentFormat percentFormat;

	public CurrencyFormat getCurrencyFormat() {
		return currencyFormat;
	}

	public NumberFormat getNumberFormat() {
		return numberFormat;
	}

	public PercentFormat getPercentFormat() {
		return percentFormat;
	}
}
