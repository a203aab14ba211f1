/*
 * Converts locale strings and Locale objects into lower-case "language-country" strings, replacing
 * the "iw" and "in" language prefixes with "he" and "id". It also resolves the server locale from
 * configuration, with the JVM language as the fallback.
 */
package com.ibm.norbevia.bux.i18n;

import com.ibm.norbevia.bux.config.BiBusConfigurationManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class LocaleUtils {
    
    /** BI does not support 'iw' and 'in' locale format but use 'he' and 'id' instead */
    public static final Map<String, String> BI_SPECIAL_CONTENT_LOCALE_MAPPING = new HashMap<String, String>(2);

    static {
        BI_SPECIAL_CONTENT_LOCALE_MAPPING.put("iw", "he");
        BI_SPECIAL_CONTENT_LOCALE_MAPPING.put("in", "id");
    }

    private LocaleUtils() {
    }
    
    /**
     * Only the first two characters are looked up, so "iw-il" becomes "he-il" and "in" becomes
     * "id"; shorter strings come back unchanged.
     */
    private static String getBINormalizedLocale(String locale) {
        if (locale.length() < 2) {
            return locale;
        }
        String result = BI_SPECIAL_CONTENT_LOCALE_MAPPING.get(locale.substring(0,2));
        if (result != null) {
            return new StringBuilder(result).append(locale.substring(2)).toString();
        } else {
            return locale;
        }
    }

    public static Locale getServerLocale() {
        Locale locale = null;
        // A failure reading the configured value, or a null or blank one (toLocale returns null),
        // falls through to the user.language property.
        try {
            locale = toLocale(BiBusConfigurationManager.getInstance().getValue(
                    "serverLocale", true));
        } catch (Exception e) {
            locale = null;
        }
        return locale == null ? toLocale(System
                .getProperty("user.language")) : locale;
    }

    public static Locale toLocale(String locale) {
        if (locale == null)
            return null;

        String _locale = locale.trim();
        if (_locale.length() == 0)
            return null;

        // Splits on the first hyphen only: "en-us" gives language "en" and country "US"; "en_US"
        // has no hyphen and becomes the language-only locale "en_us".
        int idx = _locale.indexOf('-');
        if (idx != -1)
            return new Locale(_locale.substring(0, idx).toLowerCase(),
                    _locale.substring(idx + 1).toUpperCase());

        return new Locale(_locale.toLowerCase(), "");
    }

    public static String toNormalizedString(Locale locale) {
        String result = null;
        if(locale == null) return null;

        String country = locale.getCountry();
        if (country.length() == 0) {
            result = locale.getLanguage();
        }
        else {  
            result = locale.getLanguage() + '-' + country.toLowerCase();
        }
        return getBINormalizedLocale(result);
    }

    public static String toNormalizedString(String locale) {
        if(locale == null)
            return null;

        String _locale = locale.trim();
        if (_locale.length() == 0)
            return null;
        
        // Underscores become hyphens and everything is lower-cased, then the result is cut to five
        // characters, so "en_US_POSIX" becomes "en-us".
        _locale = _locale.replace('_', '-').toLowerCase();
        
        /** Support language-country only */
        if (_locale.length() > 5) {
            _locale = _locale.substring(0, 5);
        }

        return getBINormalizedLocale(_locale);
    }
}
