package com.ibm.norbevia.i18n.util;

import java.util.Locale;

/**
 * Bidirectional text helpers: whether a locale's script is written right to left.
 */
public class Bidi {
	/** Languages written right to left (Arabic, Hebrew in both codes, Persian, Urdu, Yiddish in both codes). */
	private static final String[] RTL_LANGUAGES = {"ar", "he", "iw", "fa", "ur", "yi", "ji"};

	/**
	 * Checks only the language, so null or an unlisted language gives false. Both old and new
	 * codes are listed because getLanguage returns either form depending on the Java version.
	 */
	public static boolean isLocaleRTL(Locale locale) {
		if (locale == null) {
			return false;
		}
		String language = locale.getLanguage();
		for (String rtl : RTL_LANGUAGES) {
			if (rtl.equals(language)) {
				return true;
			}
		}
		return false;
	}
}
