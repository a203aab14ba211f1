package com.norbevia.xqe.data.providers.secbridge;

import com.norbevia.i18n.ToolkitResources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

public class LocaleConverter {

  public static final String INVALID_LOCALE = "-1";
  public static final String CCL_UNKNOWN_VALUE = "0"; // Value returned by ToolkitResources for an unknown entry

  // Java Locale languages "iw", "ji" and "in" map to "he", "yi" and "id" in ICU.  This is a helper
  // map to allow us to substitute the correct values
  static final Map<String, String> JAVALANGUAGE_ICULANGUAGE_MAP = new HashMap<>();

  static {
    // Java's legacy codes "iw", "ji" and "in" are rewritten so the toolkit receives "he", "yi" and
    // "id".
    JAVALANGUAGE_ICULANGUAGE_MAP.put("iw", "he");
    JAVALANGUAGE_ICULANGUAGE_MAP.put("ji", "yi");
    JAVALANGUAGE_ICULANGUAGE_MAP.put("in", "id");
  }

  /**
   * This AtomicReference maps a {@link Locale} to its String representation. It is anticipated that
   * there will be a small set of values to represent here.
   */
  private static final AtomicReference<HashMap<Locale, String>> LOCALE_TO_STRING_CACHE = new AtomicReference<>(new HashMap<Locale, String>());

  /**
   * The separator used between language and country codes in locale strings passed to the toolkit.
   */
  private static final String SEPARATOR_XML = "-";
  private static final String SEPARATOR_JAVA = "_";
  private static final String SPLIT_REGEX = "[-_]";

  private LocaleConverter() {
  }

  public static String getLanguage(final java.util.Locale locale) {
    String language = locale.getLanguage();
    String icuLanguage = JAVALANGUAGE_ICULANGUAGE_MAP.get(language);
    if (icuLanguage != null) {
      language = icuLanguage;
    }
    return language;

  }

  public static String toString(final java.util.Locale locale) {

    String toString = locale.toString();
    String language = locale.getLanguage();
    String icuLanguage = JAVALANGUAGE_ICULANGUAGE_MAP.get(language);
    if (icuLanguage != null) {
      // replaceFirst only touches the leading language code; the two-letter codes contain no regex
      // metacharacters.
      toString = toString.replaceFirst(language, icuLanguage);
    }
    return toString;

  }

  public static String toCurrCode(Integer lcid, String unknownCurrency) {
    String currency = unknownCurrency;
    String cclCurrency = ToolkitResources.getISOCurrencyCodeForLCID(lcid.toString());
    // An empty string or "0" from the toolkit means no currency for the LCID, so the caller's
    // fallback is kept.
    if (cclCurrency.length() > 0 && !cclCurrency.equals(CCL_UNKNOWN_VALUE)) {
      currency = cclCurrency;
    }

    return currency;
  }

  public static String toLCID(final java.util.Locale locale) {
    String lcid = INVALID_LOCALE;

    if (null != locale) {
      lcid = ToolkitResources.getLCIDForLocale(localeToStr(locale));
      // An empty string or "0" from the toolkit becomes "-1", so callers can always parse the
      // result as an int.
      if (lcid.equals(CCL_UNKNOWN_VALUE) || (lcid.length() == 0)) {
        lcid = INVALID_LOCALE;
      }
    }

    return lcid;
  }

  public static String toLCID(final String locale) {
    String lcid = INVALID_LOCALE;

    if (null != locale) {
      lcid = ToolkitResources.getLCIDForLocale(locale);
      if (lcid.equals(CCL_UNKNOWN_VALUE) || (lcid.length() == 0)) {
        lcid = INVALID_LOCALE;
      }
    }

    return lcid;
  }

  public static Locale toLocale(final Integer lcid) {

    Locale locale = null;
    // Zero or negative ids, including -1 from toLCID, give null without asking the toolkit. A null
    // lcid throws NullPointerException.
    if (lcid > 0) {
      String strLocale = ToolkitResources.getLocaleIdForLCID(lcid.toString());
      if (!strLocale.equals(CCL_UNKNOWN_VALUE) && (strLocale.length() != 0)) {
        locale = strToLocale(strLocale);
      }
    }

    return locale;

  }

  public static Locale strToLocale(final String aLocale) {
    if ((aLocale == null) || (aLocale.length() == 0)) {
      return null;
    } else {
      // Splits on the first "-" or "_" only: "en-us" gives en_US, while "zh_Hant_TW" keeps
      // "HANT_TW" as the country.
      String[] codes = aLocale.split(SPLIT_REGEX, 2);
      if (codes.length == 1) {
        return new Locale(codes[0].toLowerCase());
      } else {
        // Locales should return the language in lower case, and the country code in upper case (e.g. "en_US", not "EN_US")
        return new Locale(codes[0].toLowerCase(), codes[1].toUpperCase());
      }
    }
  }

  /**
   * This method transforms a {@link Locale} into a String. The result is kept in a copy-on-write
   * cache updated with atomic operations, so that the same Locale does not need to be transformed
   * many times.
   */
  public static String localeToStr(final Locale aLocale) {
    if (aLocale == null) {
      return null;
    }

    final HashMap<Locale, String> cachedMap = LOCALE_TO_STRING_CACHE.get();
    String strLocale = cachedMap.get(aLocale);
    if (strLocale == null) {
      strLocale = getLanguage(aLocale);
      if (aLocale.getCountry().length() != 0) {
        // Example: Locale("iw","IL") becomes "he-il"; the country is lower-cased and joined with a
        // hyphen for the toolkit.
        strLocale += SEPARATOR_XML + aLocale.getCountry().toLowerCase();
      }

      boolean cachedOK = false;
      // Retries when another thread swapped the map in between, so no concurrent entry is lost; a
      // duplicate put of the same value is harmless.
      while (!cachedOK) {
        final HashMap<Locale, String> originalLocaleCache = LOCALE_TO_STRING_CACHE.get();
        final HashMap<Locale, String> updatedLocaleCache = new HashMap<Locale, String>(originalLocaleCache);
        updatedLocaleCache.put(aLocale, strLocale);
        cachedOK = LOCALE_TO_STRING_CACHE.compareAndSet(originalLocaleCache, updatedLocaleCache);
      }
    }
    return strLocale;
  }

  /**
   * Find the locale that matches the passed locale most closely. The matching works as follows:
   * First, we're looking for a locale whose language _and_ country are the same as those of the
   * passed locale. Failing that, we check first for a locale whose language matches and country is
   * not specified and then for just a locale whose language matches. If all else fails, we simply
   * return the first locale in the list. If the list is null or empty, a Locale built from the
   * passed string is returned.
   *
   * @param localeString The locale to be matched.
   * @param localeStrings The locales that we're choosing from.
   * @return The locale that best matches the given locale.
   */
  public static Locale resolveLocale(final String localeString, final List<String> localeStrings) {
    // With no candidates the string is parsed, so "en_US" yields a language of "en" and a
    // country of "US".
    if ((localeString != null) && ((localeStrings == null) || localeStrings.isEmpty())) {
      return strToLocale(localeString);
    } else if ((localeString == null) || localeString.isEmpty()) {
      return null;
    } else {
      Locale locale = strToLocale(localeString);
      List<Locale> locales = new ArrayList<>(localeStrings.size());
      for (String localeStr : localeStrings) {
        locales.add(strToLocale(localeStr));
      }
      return resolveLocale(locale, locales);
    }
  }

  public static Locale resolveLocale(final Locale locale, final List<Locale> locales) {
    // Null only for missing input; otherwise a locale is always returned, at worst the first one
    // in the list.
    if ((locale == null) || (locales == null) || locales.isEmpty()) {
      return null;
    } else {
      // Look for precise match
      Locale bestMatch = null;
      for (Locale loc : locales) {
        if (getLanguage(locale).equals(getLanguage(loc))
          && (locale.getCountry().equals(loc.getCountry()))) {
          bestMatch = loc;
          break;
        }
      }
      // Failing that, look for language-only match
      if (bestMatch == null) {
        for (Locale loc : locales) {
          // Prefers a language-only entry such as "fr" over another country's entry such as
          // "fr-CA" when the country does not match.
          if ((loc.getCountry().isEmpty()) && getLanguage(locale).equals(getLanguage(loc))) {
            bestMatch = loc;
            break;
          }
        }
      }
      // Failing that, just get any language match
      if (bestMatch == null) {
        for (Locale loc : locales) {
          if (getLanguage(locale).equals(getLanguage(loc))) {
            bestMatch = loc;
            break;
          }
        }
      }
      // If all else fails, get the first (i.e. default locale)
      if (bestMatch == null) {
        bestMatch = locales.get(0);
      }
      return bestMatch;
    }
  }
}
