package com.ibm.norbevia.aurora.core.util;

import java.util.Locale;

//--------------------------------------------------------------------------------------------------

/**
 * Locale conversion functions.
 */
public class LocaleUtil
{
	/**
	 * Given a locale returns a locale string of the form "language" or
	 * "language-COUNTRY"
	 * 
	 * @param locale
	 *            the java.util.Locale object
	 * 
	 * @return the locale string
	 */
	public static String localeToString(Locale locale)
	{
		// An empty country gives the bare language, for example "en"; otherwise the result uses
		// '-', for example "en-US". A null locale throws NullPointerException.
		if (locale.getCountry().length() == 0)
			return locale.getLanguage();

		return String
				.format("%s-%s", locale.getLanguage(), locale.getCountry());
	}

	//--------------------------------------------------------------------------
    /**
     * Turn the supplied locale string into a java.util.Locale object.
     * <p>
     * The language and country parts of the locale string, separated by '-'
     * or '_', are expected to be 2-letter ISO codes.
     * <p>
     * If there is no country code, only a language code, then the locale
     * string can be just a two letter code.
     * 
     * @param localeString
     *            the locale string
     * 
     * @return the java.util.Locale which corresponds to the locale string
     * 
     * @throws IllegalArgumentException
     *             if the locale string is empty or a part is not two letters
     */
    public static Locale localeFromString(String localeString)
    {
        // Language and country may be separated by '-' or '_'
        int separatorPos = localeString.indexOf('-');
        // '-' takes priority, and only the first separator found is used, so "en_US-x" splits at
        // the '-'.
        if (-1 == separatorPos)
        {
            separatorPos = localeString.indexOf('_');
        }
        String lang = null;
        String country = null;
        if (-1 != separatorPos)
        {
            // The whole text after the separator becomes the country, so "en-US-x" fails the
            // length check instead of dropping the tail.
            lang = localeString.substring(0, separatorPos);
            if (lang.length() != 2)
            {
                throw new IllegalArgumentException(
                        "language was not two letters");
            }
            country = localeString.substring(separatorPos + 1);
            if (country.length() != 2)
            {
                throw new IllegalArgumentException(
                        "country was not two letters");
            }
        }
        else if (localeString.length() > 0)
        {
            // Reached only for non-empty strings with no separator, so an empty string leaves both
            // parts null and ends in the "locale was empty" exception.
            lang = localeString;
            if (lang.length() != 2)
            {
                throw new IllegalArgumentException(
                        "language was not two letters");
            }
        }
        // Only length is checked, never letters, so "12-34" is accepted. Language is lower-cased
        // and country upper-cased, so "EN_us" gives en_US.
        if (null != country)
        {
            return new Locale(lang.toLowerCase(), country.toUpperCase());
        }
        else if (null != lang)
        {
            return new Locale(lang.toLowerCase());
        }
        else
        {
            throw new IllegalArgumentException("locale was empty");
        }
    }

    // Can't instantiate static utility class
    protected LocaleUtil()
    {
        throw new RuntimeException("LocaleUtil static utility clas sshould not be instantiated");
    }
}
