/*
 * Defines the property keys of an import slip, grouped for the data source, its datasets and their
 * data items, plus the value enums ImportSlipReader parses. The reader finds children in the
 * datasets and data-items arrays by index or id.
 */
package com.ibm.neo.dataimport.api;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public abstract class ImportSlip
{
	// Common fields
	public static final String PROP_VERSION = "slip-version";
	public static final String PROP_NAME = "name";
	public static final String PROP_INDEX = "index";
	public static final String PROP_ID = "id";
	public static final String STRUCT_CUSTOM_PROPERTIES = "custom-properties";
	/**
	 * Holds the keys shared by every slip element; slip-version is not among them.
	 */
	protected static final Set<String> COMMON_PROPERTIES = new HashSet<String>(
		Arrays.asList(new String[] { PROP_NAME, PROP_INDEX, PROP_ID, STRUCT_CUSTOM_PROPERTIES }));

	// Data source fields
	public static final String PROP_SECTIONS = "sections";
	public static final String PROP_ANALYTICS_LOCALE = "analytics-locale";
	public static final String PROP_UNMATCHED_COLUMNS = "unmatched-columns";
	public static final String PROP_APPEND_DATA = "append-data";
	public static final String PROP_ISO_CHARACTER_SET_ENCODING = "iso-character-set-encoding";
	public static final String PROP_FIELD_ENCAPSULATOR = "field-encapsulator";
	public static final String STRUCT_DATASETS = "datasets";

	// Dataset fields
	public static final String PROP_HEADER_ROW_INDEX = "header-row-index";
	public static final String PROP_GROUPINGS = "groupings";
	public static final String STRUCT_DATA_ITEMS = "data-items";
	public static final String PROP_RELATED_ARTIFACTS = "related-artifacts";

	// Dataset item fields
	public static final String PROP_DATA_TYPE = "data-type";
	public static final String PROP_REPLACES = "replaces";
	public static final String PROP_MAX_STRING_LENGTH = "max-string-length";
	public static final String PROP_AGGREGATE = "aggregate";
	public static final String PROP_LABEL = "label";
	public static final String PROP_DEPLOY_AS_LOCAL_TZ = "deploy-as-local-tz";
	public static final String PROP_DERIVED_FROM = "derived-from";
	public static final String PROP_ENABLE_DATA_GROUPS = "enable-data-groups";
	public static final String PROP_EXPAND_TO_SECONDS = "expand-to-seconds";
	public static final String PROP_VALUES_INDEXABLE = "values-indexable";
	public static final String PROP_VISIBLE = "visible";
	/**
	 * Not a key but a ceiling: the reader returns -1 for a max-string-length of zero or less and
	 * lowers larger values to this, e.g. 5000 gives 3000.
	 */
	public static final Integer PROP_CAP_MAX_STRING_LENGTH = 3000;

	/**
	 * The reader matches the unmatched-columns value by exact constant name and falls back to
	 * prompt when it is absent or matches none.
	 */
	public enum UnmatchedColumnsMode
	{
		prompt,
		drop,
		ignore,
		auto
	}

	/**
	 * The reader matches data-type case-insensitively against these names, deprecated ones
	 * included, and returns null when none match.
	 */
	public enum ISDataType
	{
		// Active
		STRING,
		NUMBER,
		INTEGER,
		DATE,
		TIME,
		TIMESTAMP,
		// Inactive (supported for backward compatibility)
		@Deprecated CHAR,
		@Deprecated BOOLEAN,
		@Deprecated INT8,
		@Deprecated INT16,
		@Deprecated INT32,
		@Deprecated INT64,
		@Deprecated FLOAT32,
		@Deprecated FLOAT64,
		@Deprecated DECIMAL64
	}
}
