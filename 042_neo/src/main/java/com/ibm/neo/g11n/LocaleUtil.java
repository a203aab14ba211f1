package com.ibm.neo.g11n;

import java.util.Locale;

/**
 * Locale helpers of the import: the product locale (from the host's LocaleProvider, else the
 * JVM default) and locales read from their string forms ("en", "en_US", "de-CH").
 */
public final class LocaleUtil {

	/**
	 * Declared volatile so that a provider set on one thread is seen by others.
	 */
	private static volatile LocaleProvider sLocaleProvider;

	private LocaleUtil() {
	}

	public static void setLocaleProvider(LocaleProvider provider) {
		sLocaleProvider = provider;
	}

	/**
	 * The provider's locale; the JVM default when no provider is set or it has none.
	 */
	public static Locale getProductLocale() {
		// Read once into a local variable, so a concurrent setLocaleProvider(null) cannot take
		// effect between the null check and the call.
		LocaleProvider provider = sLocaleProvider;
		Locale locale = null == provider ? null : provider.getProductLocale();
		return null == locale ? Locale.getDefault() : locale;
	}

	/**
	 * Reads language, region and variant separated by '_' or '-'; null for a null or blank string.
	 *
	 * @throws java.util.IllformedLocaleException if a part is not a valid language, region or variant
	 */
	public static Locale localeFromString(String localeString) {
		if (null == localeString || localeString.trim().isEmpty()) {
			return null;
		}
		// With a limit of 3, the variant keeps any further separators. Builder rejects parts that
		// are not valid subtags.
		String[] parts = localeString.trim().split("[_-]", 3);
		Locale.Builder builder = new Locale.Builder().setLanguage(parts[0]);
		if (parts.length > 1) {
			builder.setRegion(parts[1]);
		}
		if (parts.length > 2) {
			builder.setVariant(parts[2]);
		}
		return builder.build();
	}
}
