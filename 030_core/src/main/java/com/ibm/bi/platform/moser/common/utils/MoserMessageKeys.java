/*
 * Declares the modelling service's non-error message keys, each built once when the class loads,
 * with an empty error code and a name equal to its field name. The ParamN type of each field gives
 * the number of arguments its text takes, and so which MoserMessages.getMessage overload accepts
 * it: a Param1 key needs one argument, a Param0 key none. Because the code is "" rather than null,
 * MoserException.getErrorCode would return "" for any of these keys.
 */
package com.ibm.bi.platform.moser.common.utils;

import com.ibm.bi.platform.commons.messages.IMessageKey;

/**
 * The non-error messages of the modelling service (task status steps, labels, object names), in
 * the same bundle as {@link com.ibm.bi.platform.moser.common.exceptions.MoserError}; they carry no
 * error code.
 */
public class MoserMessageKeys {

    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private MoserMessageKeys() {
    }

    /**
     * The three facet limit keys take one argument each, passed as text through getMessage(key,
     * locale, arg1).
     */
    public static final IMessageKey.Param1 MSR_FACET_GET_VALUES_DEFAULT_LIMIT =
        MoserMessageKey.create1("", "MSR_FACET_GET_VALUES_DEFAULT_LIMIT");
    public static final IMessageKey.Param1 MSR_FACET_GET_VALUES_MAX_LIMIT =
        MoserMessageKey.create1("", "MSR_FACET_GET_VALUES_MAX_LIMIT");
    public static final IMessageKey.Param1 MSR_FACET_GET_VALUES_MIN_LIMIT =
        MoserMessageKey.create1("", "MSR_FACET_GET_VALUES_MIN_LIMIT");
    /**
     * A Param2 key, unlike the facet limits above, so a caller must give two arguments, as in
     * getMessage(MSR_IE_FACET_GET_VALUES, locale, a, b).
     */
    public static final IMessageKey.Param2 MSR_IE_FACET_GET_VALUES =
        MoserMessageKey.create2("", "MSR_IE_FACET_GET_VALUES");
    /**
     * The MSR_LBL_ keys down to MSR_LBL_YEAR are all Param0: their text depends only on the locale
     * and is formatted with getMessage(key, locale).
     */
    public static final IMessageKey.Param0 MSR_LBL_CITY =
        MoserMessageKey.create0("", "MSR_LBL_CITY");
    public static final IMessageKey.Param0 MSR_LBL_CONTINENT =
        MoserMessageKey.create0("", "MSR_LBL_CONTINENT");
    public static final IMessageKey.Param0 MSR_LBL_COUNTRY =
        MoserMessageKey.create0("", "MSR_LBL_COUNTRY");
    public static final IMessageKey.Param0 MSR_LBL_COUNTY =
        MoserMessageKey.create0("", "MSR_LBL_COUNTY");
    public static final IMessageKey.Param0 MSR_LBL_DATE =
        MoserMessageKey.create0("", "MSR_LBL_DATE");
    public static final IMessageKey.Param0 MSR_LBL_DAY =
        MoserMessageKey.create0("", "MSR_LBL_DAY");
    public static final IMessageKey.Param0 MSR_LBL_DOMAIN =
        MoserMessageKey.create0("", "MSR_LBL_DOMAIN");
    public static final IMessageKey.Param0 MSR_LBL_GEOLOCATION =
        MoserMessageKey.create0("", "MSR_LBL_GEOLOCATION");
    public static final IMessageKey.Param0 MSR_LBL_HOUR =
        MoserMessageKey.create0("", "MSR_LBL_HOUR");
    public static final IMessageKey.Param0 MSR_LBL_LATITUDE =
        MoserMessageKey.create0("", "MSR_LBL_LATITUDE");
    public static final IMessageKey.Param0 MSR_LBL_LONGITUDE =
        MoserMessageKey.create0("", "MSR_LBL_LONGITUDE");
    public static final IMessageKey.Param0 MSR_LBL_MINUTE =
        MoserMessageKey.create0("", "MSR_LBL_MINUTE");
    public static final IMessageKey.Param0 MSR_LBL_MONTH =
        MoserMessageKey.create0("", "MSR_LBL_MONTH");
    /**
     * Renaming a field does not rename its key: the string passed to create0 is the name the key
     * reports through getName and toString.
     */
    public static final IMessageKey.Param0 MSR_LBL_NONE =
        MoserMessageKey.create0("", "MSR_LBL_NONE");
    public static final IMessageKey.Param0 MSR_LBL_POSITION =
        MoserMessageKey.create0("", "MSR_LBL_POSITION");
    public static final IMessageKey.Param0 MSR_LBL_POSTALCODE =
        MoserMessageKey.create0("", "MSR_LBL_POSTALCODE");
    public static final IMessageKey.Param0 MSR_LBL_QUARTER =
        MoserMessageKey.create0("", "MSR_LBL_QUARTER");
    public static final IMessageKey.Param0 MSR_LBL_REGION =
        MoserMessageKey.create0("", "MSR_LBL_REGION");
    public static final IMessageKey.Param0 MSR_LBL_SEASON =
        MoserMessageKey.create0("", "MSR_LBL_SEASON");
    public static final IMessageKey.Param0 MSR_LBL_SECOND =
        MoserMessageKey.create0("", "MSR_LBL_SECOND");
    public static final IMessageKey.Param0 MSR_LBL_STATEPROVINCE =
        MoserMessageKey.create0("", "MSR_LBL_STATEPROVINCE");
    public static final IMessageKey.Param0 MSR_LBL_STREETADDRESS =
        MoserMessageKey.create0("", "MSR_LBL_STREETADDRESS");
    public static final IMessageKey.Param0 MSR_LBL_SUBCONTINENT =
        MoserMessageKey.create0("", "MSR_LBL_SUBCONTINENT");
    public static final IMessageKey.Param0 MSR_LBL_TIME =
        MoserMessageKey.create0("", "MSR_LBL_TIME");
    public static final IMessageKey.Param0 MSR_LBL_WEEK =
        MoserMessageKey.create0("", "MSR_LBL_WEEK");
    public static final IMessageKey.Param0 MSR_LBL_YEAR =
        MoserMessageKey.create0("", "MSR_LBL_YEAR");
    /**
     * The MSR_OBJ_ keys are Param0 object names, formatted with no arguments.
     */
    public static final IMessageKey.Param0 MSR_OBJ_CALCULATION =
        MoserMessageKey.create0("", "MSR_OBJ_CALCULATION");
    public static final IMessageKey.Param0 MSR_OBJ_COLUMN =
        MoserMessageKey.create0("", "MSR_OBJ_COLUMN");
    public static final IMessageKey.Param0 MSR_OBJ_FILTER =
        MoserMessageKey.create0("", "MSR_OBJ_FILTER");
    public static final IMessageKey.Param0 MSR_OBJ_FOLDER_ITEM =
        MoserMessageKey.create0("", "MSR_OBJ_FOLDER_ITEM");
    public static final IMessageKey.Param0 MSR_OBJ_OBJECT =
        MoserMessageKey.create0("", "MSR_OBJ_OBJECT");
    public static final IMessageKey.Param0 MSR_OBJ_RELATIONSHIP =
        MoserMessageKey.create0("", "MSR_OBJ_RELATIONSHIP");
    public static final IMessageKey.Param0 MSR_OBJ_TABLE =
        MoserMessageKey.create0("", "MSR_OBJ_TABLE");
    /**
     * Param0 like the object names above, so it is formatted with getMessage(key, locale) alone
     * and no detail can be passed in.
     */
    public static final IMessageKey.Param0 MSR_RELOAD_SCHEMA_FAIL =
        MoserMessageKey.create0("", "MSR_RELOAD_SCHEMA_FAIL");
    /**
     * MSR_ROWID and MSR_ROWID_DESC are separate argument-free keys, each with its own name and so
     * its own text.
     */
    public static final IMessageKey.Param0 MSR_ROWID =
        MoserMessageKey.create0("", "MSR_ROWID");
    public static final IMessageKey.Param0 MSR_ROWID_DESC =
        MoserMessageKey.create0("", "MSR_ROWID_DESC");
    /**
     * The MSR_STS_ status keys start here; 17 of the 28 take one argument, 10 take none and
     * MSR_STS_READING_FILE takes two.
     */
    public static final IMessageKey.Param1 MSR_STS_CONNECTING_DB =
        MoserMessageKey.create1("", "MSR_STS_CONNECTING_DB");
    /**
     * The three MSR_STS_DESCRIBE_SQL keys are distinct Param0 keys, so choosing one chooses a
     * different text, not a different argument.
     */
    public static final IMessageKey.Param0 MSR_STS_DESCRIBE_SQL =
        MoserMessageKey.create0("", "MSR_STS_DESCRIBE_SQL");
    public static final IMessageKey.Param0 MSR_STS_DESCRIBE_SQL_QUERYSERVICE =
        MoserMessageKey.create0("", "MSR_STS_DESCRIBE_SQL_QUERYSERVICE");
    public static final IMessageKey.Param0 MSR_STS_DESCRIBE_SQL_SMARTS =
        MoserMessageKey.create0("", "MSR_STS_DESCRIBE_SQL_SMARTS");
    /**
     * Takes no argument, while MSR_STS_FILE_DISCOVER_KNOWLEDGE below takes one, so swapping them
     * also means changing the getMessage call.
     */
    public static final IMessageKey.Param0 MSR_STS_DISCOVER_KNOWLEDGE =
        MoserMessageKey.create0("", "MSR_STS_DISCOVER_KNOWLEDGE");
    public static final IMessageKey.Param1 MSR_STS_EMPTY_TABLES =
        MoserMessageKey.create1("", "MSR_STS_EMPTY_TABLES");
    public static final IMessageKey.Param1 MSR_STS_FETCHING_MODULE_STATS =
        MoserMessageKey.create1("", "MSR_STS_FETCHING_MODULE_STATS");
    /**
     * Every MSR_STS_FILE_ key is Param1 and is formatted with exactly one argument.
     */
    public static final IMessageKey.Param1 MSR_STS_FILE_ANALYZE =
        MoserMessageKey.create1("", "MSR_STS_FILE_ANALYZE");
    public static final IMessageKey.Param1 MSR_STS_FILE_AUTOJOIN =
        MoserMessageKey.create1("", "MSR_STS_FILE_AUTOJOIN");
    public static final IMessageKey.Param1 MSR_STS_FILE_BUILD =
        MoserMessageKey.create1("", "MSR_STS_FILE_BUILD");
    public static final IMessageKey.Param1 MSR_STS_FILE_DISCOVER_KNOWLEDGE =
        MoserMessageKey.create1("", "MSR_STS_FILE_DISCOVER_KNOWLEDGE");
    public static final IMessageKey.Param1 MSR_STS_FILE_FINALIZING =
        MoserMessageKey.create1("", "MSR_STS_FILE_FINALIZING");
    public static final IMessageKey.Param1 MSR_STS_FILE_SAVE =
        MoserMessageKey.create1("", "MSR_STS_FILE_SAVE");
    public static final IMessageKey.Param1 MSR_STS_FILE_UPLOAD =
        MoserMessageKey.create1("", "MSR_STS_FILE_UPLOAD");
    /**
     * MSR_STS_IMPORTING_TABLE and MSR_STS_IMPORTING_TABLES are separate one-argument keys: the key
     * chosen picks the text, and the argument only fills it.
     */
    public static final IMessageKey.Param1 MSR_STS_IMPORTING_TABLE =
        MoserMessageKey.create1("", "MSR_STS_IMPORTING_TABLE");
    public static final IMessageKey.Param1 MSR_STS_IMPORTING_TABLES =
        MoserMessageKey.create1("", "MSR_STS_IMPORTING_TABLES");
    public static final IMessageKey.Param1 MSR_STS_IMPORT_METADATA =
        MoserMessageKey.create1("", "MSR_STS_IMPORT_METADATA");
    /**
     * Unlike MSR_STS_IMPORT_METADATA just above, this key takes no argument.
     */
    public static final IMessageKey.Param0 MSR_STS_IMPORT_PHYSICAL_METADATA =
        MoserMessageKey.create0("", "MSR_STS_IMPORT_PHYSICAL_METADATA");
    /**
     * MSR_STS_MOSER_COMMAND and its _QUERYSERVICE variant are both Param0, so they differ only in
     * their text.
     */
    public static final IMessageKey.Param0 MSR_STS_MOSER_COMMAND =
        MoserMessageKey.create0("", "MSR_STS_MOSER_COMMAND");
    public static final IMessageKey.Param0 MSR_STS_MOSER_COMMAND_QUERYSERVICE =
        MoserMessageKey.create0("", "MSR_STS_MOSER_COMMAND_QUERYSERVICE");
    public static final IMessageKey.Param0 MSR_STS_PARQUET_UPGRADE =
        MoserMessageKey.create0("", "MSR_STS_PARQUET_UPGRADE");
    public static final IMessageKey.Param0 MSR_STS_PERFORMING_ANALYSIS =
        MoserMessageKey.create0("", "MSR_STS_PERFORMING_ANALYSIS");
    public static final IMessageKey.Param1 MSR_STS_PHYSICAL_BUILD =
        MoserMessageKey.create1("", "MSR_STS_PHYSICAL_BUILD");
    /**
     * The only Param2 status key: getMessage(key, locale, arg1, arg2) builds new Message(key,
     * arg1, arg2), and no Param1 overload accepts it, so leaving out an argument fails at compile
     * time.
     */
    public static final IMessageKey.Param2 MSR_STS_READING_FILE =
        MoserMessageKey.create2("", "MSR_STS_READING_FILE");
    public static final IMessageKey.Param1 MSR_STS_SAVE_BASEMODULE =
        MoserMessageKey.create1("", "MSR_STS_SAVE_BASEMODULE");
    public static final IMessageKey.Param0 MSR_STS_SENT_MODULE_STATS =
        MoserMessageKey.create0("", "MSR_STS_SENT_MODULE_STATS");
    public static final IMessageKey.Param1 MSR_STS_SMARTS_ANALYSIS =
        MoserMessageKey.create1("", "MSR_STS_SMARTS_ANALYSIS");
    public static final IMessageKey.Param1 MSR_STS_STATS_COLLECT =
        MoserMessageKey.create1("", "MSR_STS_STATS_COLLECT");
    /**
     * Param0, so no value can be passed in when this text is formatted.
     */
    public static final IMessageKey.Param0 MSR_UPL_MAX_COLUMNS_THRESHOLD =
        MoserMessageKey.create0("", "MSR_UPL_MAX_COLUMNS_THRESHOLD");
}
