package com.norbevia.i18n;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * The toolkit's number format: a DecimalFormat with the number pattern and symbols of a locale.
 */
public class NumericFormat extends DecimalFormat {
	private static final long serialVersionUID = 1L;

	/**
	 * @param locale the locale whose number pattern and symbols are used; null means the default
	 *               locale.
	 */
	public NumericFormat(Locale locale) {
		// Pattern and symbols come from the same locale, so grouping and decimal marks fit the
		// pattern.
		super(pattern(locale), DecimalFormatSymbols.getInstance(locale == null ? Locale.getDefault() : locale));
	}

	private static String pattern(Locale locale) {
		NumberFormat nf = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		// This fallback is used only when the locale's NumberFormat is not a DecimalFormat. It
		// gives groups of three, at least one integer digit and up to three decimals.
		return nf instanceof DecimalFormat ? ((DecimalFormat) nf).toPattern() : "#,##0.###";
	}

	/** The locale's decimal separator, for example '.' in English and ',' in Spanish. */
	public char getDecimalSeparator() {
		return getDecimalFormatSymbols().getDecimalSeparator();
	}
}
