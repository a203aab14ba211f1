package com.norbevia.i18n;

import com.ibm.icu.util.ULocale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Locale helpers and localized string resources of the i18n toolkit.
 *
 * A resource file holds sections of name=value lines, each section opened by a "[NAME]" line;
 * lines starting with '#' or ';' are comments. The file of a locale is the base name followed by
 * the toolkit locale identifier and ".ini", read as UTF-8 from the class path; a base name
 * starting with "./" names the root of the class path.
 */
public class ToolkitResources {

	/** The value answered for an unknown locale or LCID. */
	private static final String UNKNOWN = "0";

	/** Windows locale ids (LCIDs) of the toolkit's locale identifiers ("en-us"). */
	private static final Map<String, String> LOCALE_LCID = new HashMap<>();
	/**
	 * Each LCID appears only once in the table, so this reverse map is one to one.
	 */
	private static final Map<String, String> LCID_LOCALE = new HashMap<>();

	static {
		String[][] known = { { "ar-sa", "1025" }, { "zh-tw", "1028" }, { "cs-cz", "1029" }, { "da-dk", "1030" },
				{ "de-de", "1031" }, { "el-gr", "1032" }, { "en-us", "1033" }, { "fi-fi", "1035" },
				{ "fr-fr", "1036" }, { "he-il", "1037" }, { "hu-hu", "1038" }, { "it-it", "1040" },
				{ "ja-jp", "1041" }, { "ko-kr", "1042" }, { "nl-nl", "1043" }, { "nb-no", "1044" },
				{ "pl-pl", "1045" }, { "pt-br", "1046" }, { "ro-ro", "1048" }, { "ru-ru", "1049" },
				{ "hr-hr", "1050" }, { "sk-sk", "1051" }, { "sv-se", "1053" }, { "th-th", "1054" },
				{ "tr-tr", "1055" }, { "id-id", "1057" }, { "sl-si", "1060" }, { "kk-kz", "1087" },
				{ "zh-cn", "2052" }, { "de-ch", "2055" }, { "en-gb", "2057" }, { "es-mx", "2058" },
				{ "fr-be", "2060" }, { "nl-be", "2067" }, { "pt-pt", "2070" }, { "de-at", "3079" },
				{ "es-es", "3082" }, { "en-au", "3081" }, { "fr-ca", "3084" }, { "en-ca", "4105" },
				{ "fr-ch", "4108" } };
		for (String[] k : known) {
			LOCALE_LCID.put(k[0], k[1]);
			LCID_LOCALE.put(k[1], k[0]);
		}
	}

	private ToolkitResources() {
	}

	/**
	 * The Windows locale id (LCID) of a toolkit locale identifier ("en-us" gives "1033"); a
	 * language alone takes its likely country. "0" when unknown.
	 */
	public static String getLCIDForLocale(String localeId) {
		String id = normalizeLocaleIdentifier(localeId);
		String lcid = LOCALE_LCID.get(id);
		// Only a bare language gets the likely-country retry. For example, "es" becomes es_ES,
		// then "es-es", then "3082"; an unknown "es-xx" stays unknown.
		if (lcid == null && id.indexOf('-') < 0) {
			Locale l = getDefaultLocaleForCurrentLocale(new Locale(id));
			lcid = LOCALE_LCID.get(normalizeLocaleIdentifier(l.toString()));
		}
		return lcid == null ? UNKNOWN : lcid;
	}

	/** The toolkit locale identifier of a Windows locale id ("1033" gives "en-us"); "0" when unknown. */
	public static String getLocaleIdForLCID(String lcid) {
		String id = LCID_LOCALE.get(lcid);
		return id == null ? UNKNOWN : id;
	}

	/** The ISO 4217 code of the currency of a Windows locale id's country ("1033" gives "USD"); "0" when unknown. */
	public static String getISOCurrencyCodeForLCID(String lcid) {
		String id = LCID_LOCALE.get(lcid);
		if (id == null) {
			return UNKNOWN;
		}
		// Every table identifier has both a language and a country, so parts[1] always exists.
		String[] parts = id.split("-");
		try {
			Currency c = Currency.getInstance(new Locale(parts[0], parts[1].toUpperCase(Locale.ROOT)));
			// Currency.getInstance gives null for a region without a currency and throws for an
			// unsupported country; both cases answer "0".
			return c == null ? UNKNOWN : c.getCurrencyCode();
		} catch (IllegalArgumentException e) {
			return UNKNOWN;
		}
	}

	/**
	 * The locale to use when a caller has none of its own: the default locale when the current
	 * one is null, and a language without a country completed with its likely country ("es"
	 * gives es_ES); any other locale is returned as is.
	 */
	public static Locale getDefaultLocaleForCurrentLocale(Locale current) {
		if (current == null)
			return Locale.getDefault();
		// An empty language is returned unchanged, as is any locale that already has a country.
		if (current.getCountry().isEmpty() && !current.getLanguage().isEmpty()) {
			// ICU's likely subtags may add a script as well; only the country is kept.
			String country = ULocale.addLikelySubtags(ULocale.forLocale(current)).getCountry();
			if (!country.isEmpty())
				return new Locale(current.getLanguage(), country);
		}
		return current;
	}

	/** True for Chinese, Japanese and Korean. */
	public static boolean isCJK(Locale locale) {
		if (locale == null)
			return false;
		String language = locale.getLanguage();
		return language.equals("zh") || language.equals("ja") || language.equals("ko");
	}

	/**
	 * Turns a Java locale string into the toolkit's identifier: lower case, parts joined by '-',
	 * without script or extension; "es_ES" gives "es-es".
	 */
	public static String normalizeLocaleIdentifier(String localeId) {
		// A null localeId throws NullPointerException.
		String id = localeId.toLowerCase(Locale.ROOT).replace('_', '-');
		// Java's locale strings put the script and extensions after '#'. For example,
		// "sr_RS_#Latn" becomes "sr-rs-", hence the trim of trailing '-'.
		int hash = id.indexOf('#');
		if (hash >= 0)
			id = id.substring(0, hash);
		while (id.endsWith("-"))
			id = id.substring(0, id.length() - 1);
		return id;
	}

	/**
	 * Loads one section of the resource file of a locale into the given map, keyed on the locale
	 * identifier as given. A locale without a file of its own ("es-mx") falls back to the file of
	 * its language ("es").
	 *
	 * @return true when the section was found and loaded.
	 */
	public static boolean loadResources(Map<String, Map<String, String>> target, String localeId,
			String baseName, String sectionName) throws IOException {
		// Class loader resource names are relative to the class path root and take no leading
		// "./".
		String base = baseName.startsWith("./") ? baseName.substring(2) : baseName;
		String id = localeId;
		// Tries the whole identifier, then drops one "-part" at a time. For example, "es-mx" tries
		// "es-mx.ini" and then "es.ini". The section is stored under the original localeId.
		while (true) {
			Map<String, String> section = readSection(base + id + ".ini", sectionName);
			if (section != null) {
				target.put(localeId, section);
				return true;
			}
			int dash = id.lastIndexOf('-');
			if (dash < 0)
				return false;
			id = id.substring(0, dash);
		}
	}

	/**
	 * Returns null when the resource is missing or has no such section. A header with no lines
	 * still yields an empty, found section, and a section repeated in the file is merged, with
	 * later values winning.
	 */
	private static Map<String, String> readSection(String resource, String sectionName) throws IOException {
		InputStream in = ToolkitResources.class.getClassLoader().getResourceAsStream(resource);
		if (in == null)
			return null;
		Map<String, String> section = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
			boolean inSection = false;
			for (String line; (line = reader.readLine()) != null;) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#") || line.startsWith(";"))
					continue;
				if (line.startsWith("[") && line.endsWith("]")) {
					// Every header resets inSection, so lines under other sections are skipped.
					inSection = line.substring(1, line.length() - 1).trim().equals(sectionName);
					if (inSection && section == null)
						section = new HashMap<>();
				} else if (inSection) {
					int eq = line.indexOf('=');
					// Lines without '=' or with an empty key are skipped. Only the first '='
					// splits, so a value may contain '='.
					if (eq > 0)
						section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
		return section;
	}
}
