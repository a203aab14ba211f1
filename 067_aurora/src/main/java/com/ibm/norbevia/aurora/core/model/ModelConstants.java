/*
 * Holds shared string constants for model names, title and caption keys, special node identifiers,
 * and property names such as the mappable flag and map type.
 */
package com.ibm.norbevia.aurora.core.model;

public class ModelConstants
{
	public static final String TRANSACTION_COUNT_NAME = "Rows";
	public static final String TRANSACTION_COUNT_TITLE_KEY = "TITLE_TRANSACTION_COUNT";
    public static final String AUTO_BIN_CAPTION = "AUTO_BIN_CAPTION";

    public static final String ROW_COUNT = "ROW_COUNT_NODE";
    public static final String ROW_ID = "ROW_ID_NODE";

    public static final String IS_MAPPABLE = "isMappable";
    public static final String MAP_TYPE = "mapType";

}
