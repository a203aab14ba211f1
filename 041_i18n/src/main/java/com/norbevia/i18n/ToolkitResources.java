package com.norbevia.i18n;

import com.ibm.icu.util.ULocale;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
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

	private ToolkitResources() {
	}

	/**
	 * The locale to use when a caller has none of its own: the default locale when the current
	 * one is null, and a language without a country completed with its likely country ("es"
	 * gives es_ES); any other locale is returned as is.
	 */
	public static Locale getDefaultLocaleForCurrentLocale(Locale current) {
		if (current == null)
			return Locale.getDefault();
		if (current.getCountry().isEmpty() && !current.getLanguage().isEmpty()) {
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
		String id = localeId.toLowerCase(Locale.ROOT).replace('_', '-');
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
		String base = baseName.startsWith("./") ? baseName.substring(2) : baseName;
		String id = localeId;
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
					inSection = line.substring(1, line.length() - 1).trim().equals(sectionName);
					if (inSection && section == null)
						section = new HashMap<>();
				} else if (inSection) {
					int eq = line.indexOf('=');
					if (eq > 0)
						section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
		return section;
	}
}
