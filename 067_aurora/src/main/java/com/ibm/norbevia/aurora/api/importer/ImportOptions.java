package com.ibm.norbevia.aurora.api.importer;

import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Options that configuration the import of an external model.
 * 
 *
 */
public class ImportOptions extends HashMap<String, Object>{
	
	/**
	 * The options are a HashMap keyed by the constants below, so typed getters cast whatever value
	 * was stored under a key.
	 */
	private static final long serialVersionUID = 1L;

	/** Set of default options */
	public static final String LOCALE = "locale";
	public static final String TIMEZONE = "timezone";
	public static final String NULL_TOKENS = "nullTokens";
	public static final String DROP_EMPTY_DATAITEMS = "dropEmptyDataItems";
	public static final String DATASOURCE_NAME = "dataSourceName";
	public static final String GENERATE_ROWID = "generateRowId";

	/** The default locale to apply. JSONized in Aurora. */
	public ULocale getLocale() {
		return (ULocale)get(LOCALE); 
	}
	/** The default locale to apply. JSONized in Aurora. */
	public void setLocale(ULocale locale) {
		put(LOCALE, locale); 
	}
	/** Accepts a Java locale and converts to ULocale. */
	public void setLocale(Locale locale) {
		// Stores a ULocale, so getLocale always sees that type whichever setter was used.
		setLocale(ULocale.forLocale(locale));
	}
	
	/** The default time zone to apply. JSONized in Aurora. */
	public TimeZone getTimeZone() {
		return (TimeZone)get(TIMEZONE);
	}
	/** The default time zone to apply. JSONized in Aurora. */
	public void setTimeZone(TimeZone tz) {
		put(TIMEZONE, tz);
	}
	
	/** The (optional and retrievable) set of null tokens. JSONized in Aurora. */
	public List<String> getNullTokens() {
		// The cast is unchecked; a stored list with non-String elements only fails when an element
		// is read.
		return (List<String>)get(NULL_TOKENS);
	}
	/** The (optional and settable) set of null tokens. JSONized in Aurora. */
	public void setNullTokens(List<String> nullTokens) {
		put(NULL_TOKENS, nullTokens);
	}
	
	/** The (optional and settable) boolean whether to drop/exclude empty data items. JSONized in Aurora. */
	public boolean getDropEmptyDataItems() {
		// Unboxing a missing entry throws NullPointerException, so callers should only read this
		// after the flag has been set.
		return (Boolean)get(DROP_EMPTY_DATAITEMS);
	}
	/** The (optional and settable) boolean whether to drop/exclude empty data items. JSONized in Aurora. */
	public void setDropEmptyDataItems(boolean drop) {
		put(DROP_EMPTY_DATAITEMS, drop);
	}
	
}
