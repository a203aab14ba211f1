package com.ibm.neo.g11n;

import java.util.Locale;

/**
 * Supplies the product locale of the caller (the host sets one through
 * LocaleUtil.setLocaleProvider).
 */
public interface LocaleProvider {

	/**
	 * May return null; LocaleUtil then falls back to the JVM default.
	 */
	Locale getProductLocale();
}
