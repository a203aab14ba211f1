package com.ibm.norbevia.camaaa.internal.common.util;

import com.norbevia.cclcfgapi.CCLConfigurationException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.util.Locale;

/**
 * Locale utility methods
 *
 */
public final class LocaleUtil {

    /**
     * Resolved once when the class loads and shared by all calls.
     */
    private static ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();

    private LocaleUtil() {
    }

    private static final int CONTENT_LOCALE_TYPE = 1;
    private static final int PRODUCT_LOCALE_TYPE = 2;
    private static final int GENERAL_LOCALE_TYPE = 3;

    /**
     * Creates a Locale object based on the content locale.
     *
     * @param contentLocale
     * @param defaultLocale
     *
     * @see Locale
     * @see ICCLConfiguration#mapContentLocale(String, boolean)
     * @see ICCLConfiguration#normalizeLocale(String)
     */
    public static Locale createContentLocale(String contentLocale, Locale defaultLocale) {
        return createLocaleObject(CONTENT_LOCALE_TYPE, contentLocale, defaultLocale);
    }

    /**
     * Creates a Locale object based on the normalized locale.
     *
     * @param contentLocale
     * @param defaultLocale
     *
     * @see Locale
     * @see ICCLConfiguration#normalizeLocale(String)
     */
    public static Locale createLocale(String contentLocale, Locale defaultLocale) {
        return createLocaleObject(GENERAL_LOCALE_TYPE, contentLocale, defaultLocale);
    }

    /**
     * Creates a Locale object based on the specified locale and locale type.
     *
     * @param localeType
     * @param locale
     * @param defaultLocale
     *
     * @see Locale
     * @see ICCLConfiguration#mapContentLocale(String, boolean)
     * @see ICCLConfiguration#mapProductLocale(String, boolean)
     * @see ICCLConfiguration#normalizeLocale(String)
     */
    private static Locale createLocaleObject(int localeType, String locale, Locale defaultLocale) {

        Locale locObj = null;

        // Null or empty input skips mapping and goes straight to the default locale.
        if ((locale != null) && (locale.length() > 0)) {

            try {

                String mappedLocale = null;
                switch (localeType) {

                case CONTENT_LOCALE_TYPE:
                    mappedLocale = cclConfig.mapContentLocale(locale, true);
                    break;
                case PRODUCT_LOCALE_TYPE:
                    mappedLocale = cclConfig.mapProductLocale(locale, true);
                    break;
                default:
                    mappedLocale = cclConfig.normalizeLocale(locale);
                }

                String language = null;
                String country = "";

                // The mapped form is split at the first "-" into language and country: "en-us"
                // gives ("en", "us"), "fr" gives ("fr", "").
                int nIndex = mappedLocale.indexOf("-");

                if (nIndex == -1) {
                    language = mappedLocale;
                }
                else {
                    language = mappedLocale.substring(0, nIndex);
                    country= mappedLocale.substring(nIndex + 1);
                }

                // A leading "-" leaves an empty language, which falls back to the default locale.
                if (language.length() > 0) {
                    locObj = new Locale(language, country);
                }
            }
            catch (CCLConfigurationException e) {
            }
        }

        // The result is null only if defaultLocale is also null or its normalization fails.
        if (locObj == null) {
            locObj = createDefaultLocale(defaultLocale);
        }

        return locObj;
    }

    /**
     * Create a default Locale
     *
     * @param defaultLocale
     */
    private static Locale createDefaultLocale(Locale defaultLocale) {
        Locale locObj = null;
        if (defaultLocale != null) {

            try {
                String language = defaultLocale.getLanguage();
                language = cclConfig.normalizeLocale(language);
                // Only the normalized language is kept; the country of defaultLocale is dropped.
                locObj = new Locale(language,"");
            }
            catch (CCLConfigurationException e) {
            }
        }

        return locObj;
    }

    /**
     * Creates a Locale object based on the product locale.
     *
     * @param productLocale
     * @return Locale
     *
     * @see Locale
     * @see ICCLConfiguration#mapProductLocale(String, boolean)
     * @see ICCLConfiguration#normalizeLocale(String)
     */
    public static Locale createProductLocale(String productLocale, Locale defaultLocale) {
        return createLocaleObject(PRODUCT_LOCALE_TYPE, productLocale, defaultLocale);
    }

}
