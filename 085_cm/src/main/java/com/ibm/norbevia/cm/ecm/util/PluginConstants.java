/*
 * Holds string constants used across the plugin: request parameter and property names, named query
 * names, and literals for the CMIS AtomPub binding such as a link relation, MIME types and the URL
 * separator.
 */
package com.ibm.norbevia.cm.ecm.util;

public final class PluginConstants {
	/**
	 * Private constructor to enforce it as a static object
	 */
	private PluginConstants() {
	}

	/**
	 * These two names match the CMIS paging parameters.
	 */
	public static final String SKIP_ITEMS_PARAMETER = "skipItems";
	public static final String MAX_COUNT_PARAMETER = "maxCount";
	public static final String OUTPUT_OBJECT_ID_PARAMETER = "outputObjectID";
	public static final String OUTPUT_FILE_OBJECT_ID_PROPERTY = "outputFileObjectID";
	public static final String OUTPUT_FILE_NAME_PARAMETER = "outputFileName";
	public static final String OUTPUT_FILE_CLASS_PARAMETER = "outputFileClass";

	public static final String OUTPUT_FILE_OBJECT_ID_QUERY_NAME = "getOutputFileObjectID";
	public static final String GET_METADATA_QUERY_NAME = "getMetadata";

	public static final String LINK_REL_VIEW = "view";
	/**
	 * This is the AtomPub media type of a single entry, while MIMETYPE_QUERY is the CMIS query
	 * document type.
	 */
	public static final String MIMETYPE_ATOMENTRY = "application/atom+xml;type=entry";
	public static final String BYTES_RANGE = "byteRange";
	public static final String MIMETYPE_QUERY = "application/cmisquery+xml";
	public static final String URL_DELIMITER = "/";
	public static final String GRAPHIC_CLASS_NAME = "graphic";
	public static final String PAGE_CLASS_NAME = "page";
	public static final String REPORT_STORE_ID = "reportStoreID";
	public static final String GET_POLICIES="getPolicies";
	public static final String POLICIES="policies";
}
