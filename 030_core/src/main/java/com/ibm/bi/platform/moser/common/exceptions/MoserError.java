/*
 * Declares the service's error and warning message keys as constants, each built once when the
 * class initializes by calling a MoserMessageKey factory with an error code and a key string equal
 * to the field's own name. The N of each field's ParamN type matches the createN factory it calls,
 * from 0 to 5 arguments. Codes fall into groups by their middle segment, such as GEN, IE, UPL and
 * VRF. Each group is numbered from 0001 without gaps, and within a group the numbers rise in the
 * order of the field names, which is how the fields are listed. No code appears twice.
 */
package com.ibm.bi.platform.moser.common.exceptions;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKey;

/**
 * The errors of the modelling service. Each key names its entry in the service's message bundle
 * (whose text starts with the error code, e.g. "MSR-GEN-0001"), and its ParamN type fixes how
 * many arguments the message takes.
 */
public class MoserError {

    /**
     * Private and empty so the class cannot be instantiated; its constants are reached statically.
     */
    private MoserError() {
    }

    /**
     * Lowest general code and the general group's only key with three arguments.
     */
    public static final IMessageKey.Param3 CIRCULAR_DEPENDENCY =
        MoserMessageKey.create3("MSR-GEN-0001", "CIRCULAR_DEPENDENCY");
    /**
     * Takes a single argument, as do most general keys.
     */
    public static final IMessageKey.Param1 CONNECTING_DB_ERROR =
        MoserMessageKey.create1("MSR-GEN-0002", "CONNECTING_DB_ERROR");
    /**
     * One argument; distinct from MSR_FILE_MODULE_NOT_FOUND, which has its own general code 0029.
     */
    public static final IMessageKey.Param1 DATASET_MODULE_NOT_FOUND =
        MoserMessageKey.create1("MSR-GEN-0003", "DATASET_MODULE_NOT_FOUND");
    /**
     * Takes one argument, one fewer than DATASOURCE_MULTIPLE_SIGNONS below.
     */
    public static final IMessageKey.Param1 DATASOURCE_MULTIPLE_CONNECTIONS =
        MoserMessageKey.create1("MSR-GEN-0004", "DATASOURCE_MULTIPLE_CONNECTIONS");
    /**
     * Two arguments, against one for the matching MULTIPLE_CONNECTIONS key.
     */
    public static final IMessageKey.Param2 DATASOURCE_MULTIPLE_SIGNONS =
        MoserMessageKey.create2("MSR-GEN-0005", "DATASOURCE_MULTIPLE_SIGNONS");
    /**
     * Single argument; MSR_EMPTY_TABLES is a separate one-argument key at general code 0027.
     */
    public static final IMessageKey.Param1 EMPTY_OR_INACCESSIBLE_SCHEMA =
        MoserMessageKey.create1("MSR-GEN-0006", "EMPTY_OR_INACCESSIBLE_SCHEMA");
    /**
     * Two arguments; shares its number 0007 with MSR_UPL_EXCEED_QUOTA, but the different group
     * segment keeps the two codes distinct.
     */
    public static final IMessageKey.Param2 EXCEEDED_QUOTA =
        MoserMessageKey.create2("MSR-GEN-0007", "EXCEEDED_QUOTA");
    public static final IMessageKey.Param1 FAILED_CREATE_DATASET =
        MoserMessageKey.create1("MSR-GEN-0008", "FAILED_CREATE_DATASET");
    /**
     * One argument; kept in the general group, apart from the UPL group's own MSR_UPL_FILE_UPLOAD
     * at UPL-0015.
     */
    public static final IMessageKey.Param1 FILE_UPLOAD_ERROR =
        MoserMessageKey.create1("MSR-GEN-0009", "FILE_UPLOAD_ERROR");
    /**
     * Also one argument, numbered directly after FILE_UPLOAD_ERROR.
     */
    public static final IMessageKey.Param1 FILE_UPLOAD_TOO_LARGE =
        MoserMessageKey.create1("MSR-GEN-0010", "FILE_UPLOAD_TOO_LARGE");
    /**
     * One argument, whereas INTERNAL_ERROR a few entries down takes none.
     */
    public static final IMessageKey.Param1 GENERAL_ERROR =
        MoserMessageKey.create1("MSR-GEN-0011", "GENERAL_ERROR");
    /**
     * One argument; a separate key from the MSR_BASE_MODULE entries at 0021 to 0024.
     */
    public static final IMessageKey.Param1 INTERNAL_BASEMODULE_ERROR =
        MoserMessageKey.create1("MSR-GEN-0012", "INTERNAL_BASEMODULE_ERROR");
    /**
     * Takes no arguments, the first such key in the list.
     */
    public static final IMessageKey.Param0 INTERNAL_ERROR =
        MoserMessageKey.create0("MSR-GEN-0013", "INTERNAL_ERROR");
    /**
     * No arguments, while the similarly named INVALID_NAME takes one.
     */
    public static final IMessageKey.Param0 INVALID_CHARS_IN_NAME =
        MoserMessageKey.create0("MSR-GEN-0014", "INVALID_CHARS_IN_NAME");
    public static final IMessageKey.Param1 INVALID_NAME =
        MoserMessageKey.create1("MSR-GEN-0015", "INVALID_NAME");
    /**
     * One argument; MSR_MODULE_NOT_FOUND (GEN-0039) and MSR_NOT_FOUND (GEN-0042, no arguments) are
     * separate keys with separate codes.
     */
    public static final IMessageKey.Param1 MODULE_NOT_FOUND_ERROR =
        MoserMessageKey.create1("MSR-GEN-0016", "MODULE_NOT_FOUND_ERROR");
    /**
     * One argument, like the MODULE_NO_LOCALE_ERROR entry that follows.
     */
    public static final IMessageKey.Param1 MODULE_NO_LABEL_ERROR =
        MoserMessageKey.create1("MSR-GEN-0017", "MODULE_NO_LABEL_ERROR");
    public static final IMessageKey.Param1 MODULE_NO_LOCALE_ERROR =
        MoserMessageKey.create1("MSR-GEN-0018", "MODULE_NO_LOCALE_ERROR");
    /**
     * One argument; the IE group carries a separate MSR_IE_MODULE_STATS_ERROR and the general
     * group a MSR_MODULE_STATS_ERROR_MISSING_TABLE.
     */
    public static final IMessageKey.Param1 MODULE_STATS_ERROR =
        MoserMessageKey.create1("MSR-GEN-0019", "MODULE_STATS_ERROR");
    /**
     * From here the general keys carry an MSR_ prefix in their names, yet keep the GEN numbering
     * running on from 0020.
     */
    public static final IMessageKey.Param1 MSR_AMBIGUOUS_REFERENCE =
        MoserMessageKey.create1("MSR-GEN-0020", "MSR_AMBIGUOUS_REFERENCE");
    /**
     * The four MSR_BASE_MODULE keys take consecutive general codes 0021 to 0024.
     */
    public static final IMessageKey.Param1 MSR_BASE_MODULE_CAN_NOT_CREATE =
        MoserMessageKey.create1("MSR-GEN-0021", "MSR_BASE_MODULE_CAN_NOT_CREATE");
    /**
     * Two arguments, the only MSR_BASE_MODULE key with more than one.
     */
    public static final IMessageKey.Param2 MSR_BASE_MODULE_CAN_NOT_RESOLVE =
        MoserMessageKey.create2("MSR-GEN-0022", "MSR_BASE_MODULE_CAN_NOT_RESOLVE");
    /**
     * One argument, as do CAN_NOT_CREATE and NOT_FOUND beside it.
     */
    public static final IMessageKey.Param1 MSR_BASE_MODULE_CREATE_FAILED =
        MoserMessageKey.create1("MSR-GEN-0023", "MSR_BASE_MODULE_CREATE_FAILED");
    /**
     * One argument; the IE group has its own seven MSR_IE_BASE_MODULE keys.
     */
    public static final IMessageKey.Param1 MSR_BASE_MODULE_NOT_FOUND =
        MoserMessageKey.create1("MSR-GEN-0024", "MSR_BASE_MODULE_NOT_FOUND");
    /**
     * Sole key of the CAPABILITY group, so its code ends in 0001; it takes no arguments.
     */
    public static final IMessageKey.Param0 MSR_CAPABILITY_UPLOAD_FILES =
        MoserMessageKey.create0("MSR-CAPABILITY-0001", "MSR_CAPABILITY_UPLOAD_FILES");
    /**
     * The CMD group has two keys, this one and MSR_CMD_TRUSTED, each taking one argument.
     */
    public static final IMessageKey.Param1 MSR_CMD_ExecuteCmdBlock =
        MoserMessageKey.create1("MSR-CMD-0001", "MSR_CMD_ExecuteCmdBlock");
    /**
     * Second and last CMD key.
     */
    public static final IMessageKey.Param1 MSR_CMD_TRUSTED =
        MoserMessageKey.create1("MSR-CMD-0002", "MSR_CMD_TRUSTED");
    /**
     * General numbering resumes at 0025 after the CAPABILITY and CMD entries; takes two arguments,
     * like MSR_GENERIC_SERVICE_ERROR at 0031.
     */
    public static final IMessageKey.Param2 MSR_CONTENT_SERVICE_ERROR =
        MoserMessageKey.create2("MSR-GEN-0025", "MSR_CONTENT_SERVICE_ERROR");
    /**
     * No arguments; one of 11 general keys taking none.
     */
    public static final IMessageKey.Param0 MSR_DS_CONNECTION_ACCESS =
        MoserMessageKey.create0("MSR-GEN-0026", "MSR_DS_CONNECTION_ACCESS");
    public static final IMessageKey.Param1 MSR_EMPTY_TABLES =
        MoserMessageKey.create1("MSR-GEN-0027", "MSR_EMPTY_TABLES");
    /**
     * No arguments, like MSR_FORBIDDEN at 0030; MSR_MODULE_ACCESS_DENIED at 0038 takes one.
     */
    public static final IMessageKey.Param0 MSR_FEEDBACK_POST_FORBIDDEN =
        MoserMessageKey.create0("MSR-GEN-0028", "MSR_FEEDBACK_POST_FORBIDDEN");
    public static final IMessageKey.Param1 MSR_FILE_MODULE_NOT_FOUND =
        MoserMessageKey.create1("MSR-GEN-0029", "MSR_FILE_MODULE_NOT_FOUND");
    public static final IMessageKey.Param0 MSR_FORBIDDEN =
        MoserMessageKey.create0("MSR-GEN-0030", "MSR_FORBIDDEN");
    public static final IMessageKey.Param2 MSR_GENERIC_SERVICE_ERROR =
        MoserMessageKey.create2("MSR-GEN-0031", "MSR_GENERIC_SERVICE_ERROR");
    /**
     * Two arguments, one more than MSR_IE_SCHEMAS_CATALOGS_GET in the IE group.
     */
    public static final IMessageKey.Param2 MSR_GET_SCHEMAS_CONNECTION_ERROR =
        MoserMessageKey.create2("MSR-GEN-0032", "MSR_GET_SCHEMAS_CONNECTION_ERROR");
    /**
     * No arguments, unlike MSR_AMBIGUOUS_REFERENCE, which takes one.
     */
    public static final IMessageKey.Param0 MSR_GE_AMBIGUOS =
        MoserMessageKey.create0("MSR-GEN-0033", "MSR_GE_AMBIGUOS");
    /**
     * Opens the IE group, whose 26 keys are numbered 0001 to 0026 in name order; all but three
     * take one argument.
     */
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_CREATE =
        MoserMessageKey.create1("MSR-IE-0001", "MSR_IE_BASE_MODULE_CREATE");
    /**
     * One argument, like every IE base-module key.
     */
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_CREATE_DS =
        MoserMessageKey.create1("MSR-IE-0002", "MSR_IE_BASE_MODULE_CREATE_DS");
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_DELETE =
        MoserMessageKey.create1("MSR-IE-0003", "MSR_IE_BASE_MODULE_DELETE");
    /**
     * One argument; MSR_IE_MODULE_METADATA_READ is a separate key at 0021 that also takes one.
     */
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_METADATA_READ =
        MoserMessageKey.create1("MSR-IE-0004", "MSR_IE_BASE_MODULE_METADATA_READ");
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_PUT =
        MoserMessageKey.create1("MSR-IE-0005", "MSR_IE_BASE_MODULE_PUT");
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_READ =
        MoserMessageKey.create1("MSR-IE-0006", "MSR_IE_BASE_MODULE_READ");
    /**
     * Last of the seven IE base-module keys.
     */
    public static final IMessageKey.Param1 MSR_IE_BASE_MODULE_UPDATE =
        MoserMessageKey.create1("MSR-IE-0007", "MSR_IE_BASE_MODULE_UPDATE");
    public static final IMessageKey.Param1 MSR_IE_CUBE_PROPERTIES_GET =
        MoserMessageKey.create1("MSR-IE-0008", "MSR_IE_CUBE_PROPERTIES_GET");
    /**
     * One argument, as does MSR_IE_DATASOURCE_CONNECTION_UNDEFINED after it.
     */
    public static final IMessageKey.Param1 MSR_IE_DATASOURCE_CONNECTION =
        MoserMessageKey.create1("MSR-IE-0009", "MSR_IE_DATASOURCE_CONNECTION");
    public static final IMessageKey.Param1 MSR_IE_DATASOURCE_CONNECTION_UNDEFINED =
        MoserMessageKey.create1("MSR-IE-0010", "MSR_IE_DATASOURCE_CONNECTION_UNDEFINED");
    /**
     * First of the three IE keys without arguments, together with MSR_IE_JOIN and
     * MSR_IE_MODULES_GET.
     */
    public static final IMessageKey.Param0 MSR_IE_FILE_POST =
        MoserMessageKey.create0("MSR-IE-0011", "MSR_IE_FILE_POST");
    public static final IMessageKey.Param1 MSR_IE_ITEM_PROPERTIES_GET =
        MoserMessageKey.create1("MSR-IE-0012", "MSR_IE_ITEM_PROPERTIES_GET");
    public static final IMessageKey.Param0 MSR_IE_JOIN =
        MoserMessageKey.create0("MSR-IE-0013", "MSR_IE_JOIN");
    /**
     * No arguments, while MSR_IE_MODULE_GET two entries on takes one; the plural name sorts first,
     * hence the lower code.
     */
    public static final IMessageKey.Param0 MSR_IE_MODULES_GET =
        MoserMessageKey.create0("MSR-IE-0014", "MSR_IE_MODULES_GET");
    /**
     * One argument; all IE keys from 0015 to 0026 take one.
     */
    public static final IMessageKey.Param1 MSR_IE_MODULE_DELETE =
        MoserMessageKey.create1("MSR-IE-0015", "MSR_IE_MODULE_DELETE");
    public static final IMessageKey.Param1 MSR_IE_MODULE_GET =
        MoserMessageKey.create1("MSR-IE-0016", "MSR_IE_MODULE_GET");
    public static final IMessageKey.Param1 MSR_IE_MODULE_GET_FEEDBACK =
        MoserMessageKey.create1("MSR-IE-0017", "MSR_IE_MODULE_GET_FEEDBACK");
    public static final IMessageKey.Param1 MSR_IE_MODULE_INCOMPATIBLE =
        MoserMessageKey.create1("MSR-IE-0018", "MSR_IE_MODULE_INCOMPATIBLE");
    public static final IMessageKey.Param1 MSR_IE_MODULE_INFO_GET =
        MoserMessageKey.create1("MSR-IE-0019", "MSR_IE_MODULE_INFO_GET");
    public static final IMessageKey.Param1 MSR_IE_MODULE_JOINGRAPH_GET =
        MoserMessageKey.create1("MSR-IE-0020", "MSR_IE_MODULE_JOINGRAPH_GET");
    public static final IMessageKey.Param1 MSR_IE_MODULE_METADATA_READ =
        MoserMessageKey.create1("MSR-IE-0021", "MSR_IE_MODULE_METADATA_READ");
    public static final IMessageKey.Param1 MSR_IE_MODULE_POST =
        MoserMessageKey.create1("MSR-IE-0022", "MSR_IE_MODULE_POST");
    public static final IMessageKey.Param1 MSR_IE_MODULE_STATS_ERROR =
        MoserMessageKey.create1("MSR-IE-0023", "MSR_IE_MODULE_STATS_ERROR");
    public static final IMessageKey.Param1 MSR_IE_MODULE_UPDATE =
        MoserMessageKey.create1("MSR-IE-0024", "MSR_IE_MODULE_UPDATE");
    public static final IMessageKey.Param1 MSR_IE_SCHEMAS_CATALOGS_GET =
        MoserMessageKey.create1("MSR-IE-0025", "MSR_IE_SCHEMAS_CATALOGS_GET");
    /**
     * Last IE key, at 0026.
     */
    public static final IMessageKey.Param1 MSR_IE_SCHEMAS_DUPLICATE =
        MoserMessageKey.create1("MSR-IE-0026", "MSR_IE_SCHEMAS_DUPLICATE");
    /**
     * Back in the general group at 0034; takes two arguments.
     */
    public static final IMessageKey.Param2 MSR_ILLEGAL_CSV_FORMAT =
        MoserMessageKey.create2("MSR-GEN-0034", "MSR_ILLEGAL_CSV_FORMAT");
    public static final IMessageKey.Param0 MSR_INVALID_ID =
        MoserMessageKey.create0("MSR-GEN-0035", "MSR_INVALID_ID");
    /**
     * Opens the four-key JUP group and is its only entry with two arguments; the other three take
     * one.
     */
    public static final IMessageKey.Param2 MSR_JUP_ARCHIVE_UNSUPPORTED_FILE =
        MoserMessageKey.create2("MSR-JUP-0001", "MSR_JUP_ARCHIVE_UNSUPPORTED_FILE");
    public static final IMessageKey.Param1 MSR_JUP_INVALID_GZIP =
        MoserMessageKey.create1("MSR-JUP-0002", "MSR_JUP_INVALID_GZIP");
    public static final IMessageKey.Param1 MSR_JUP_INVALID_JSON =
        MoserMessageKey.create1("MSR-JUP-0003", "MSR_JUP_INVALID_JSON");
    /**
     * Last JUP key, at 0004, with one argument.
     */
    public static final IMessageKey.Param1 MSR_JUP_INVALID_SPECIFICATION =
        MoserMessageKey.create1("MSR-JUP-0004", "MSR_JUP_INVALID_SPECIFICATION");
    /**
     * Opens the KRB group of four keys, of which only MSR_KRB_SSOMissingKeytab takes an argument.
     */
    public static final IMessageKey.Param0 MSR_KRB_SSOErrorHandshake =
        MoserMessageKey.create0("MSR-KRB-0001", "MSR_KRB_SSOErrorHandshake");
    public static final IMessageKey.Param1 MSR_KRB_SSOMissingKeytab =
        MoserMessageKey.create1("MSR-KRB-0002", "MSR_KRB_SSOMissingKeytab");
    public static final IMessageKey.Param0 MSR_KRB_SSOPrincalNotDefined =
        MoserMessageKey.create0("MSR-KRB-0003", "MSR_KRB_SSOPrincalNotDefined");
    public static final IMessageKey.Param0 MSR_KRB_SSOReadingConfig =
        MoserMessageKey.create0("MSR-KRB-0004", "MSR_KRB_SSOReadingConfig");
    /**
     * No arguments, while MSR_MALFORMED_REQUEST_UNKNOWN_FORMAT just after takes one.
     */
    public static final IMessageKey.Param0 MSR_MALFORMED_REQUEST_MODULE_METADATA =
        MoserMessageKey.create0("MSR-GEN-0036", "MSR_MALFORMED_REQUEST_MODULE_METADATA");
    public static final IMessageKey.Param1 MSR_MALFORMED_REQUEST_UNKNOWN_FORMAT =
        MoserMessageKey.create1("MSR-GEN-0037", "MSR_MALFORMED_REQUEST_UNKNOWN_FORMAT");
    /**
     * Opens the MEM group; its four keys, 0001 to 0004, all take no arguments.
     */
    public static final IMessageKey.Param0 MSR_MEM_INTERNAL_MEMBERS =
        MoserMessageKey.create0("MSR-MEM-0001", "MSR_MEM_INTERNAL_MEMBERS");
    public static final IMessageKey.Param0 MSR_MEM_INVALID_MODULE =
        MoserMessageKey.create0("MSR-MEM-0002", "MSR_MEM_INVALID_MODULE");
    public static final IMessageKey.Param0 MSR_MEM_INVALID_TYPE =
        MoserMessageKey.create0("MSR-MEM-0003", "MSR_MEM_INVALID_TYPE");
    public static final IMessageKey.Param0 MSR_MEM_ITEMID_NOTFOUND =
        MoserMessageKey.create0("MSR-MEM-0004", "MSR_MEM_ITEMID_NOTFOUND");
    public static final IMessageKey.Param1 MSR_MODULE_ACCESS_DENIED =
        MoserMessageKey.create1("MSR-GEN-0038", "MSR_MODULE_ACCESS_DENIED");
    /**
     * One argument; see MODULE_NOT_FOUND_ERROR for the related general codes.
     */
    public static final IMessageKey.Param1 MSR_MODULE_NOT_FOUND =
        MoserMessageKey.create1("MSR-GEN-0039", "MSR_MODULE_NOT_FOUND");
    public static final IMessageKey.Param1 MSR_MODULE_STATS_ERROR_MISSING_TABLE =
        MoserMessageKey.create1("MSR-GEN-0040", "MSR_MODULE_STATS_ERROR_MISSING_TABLE");
    public static final IMessageKey.Param0 MSR_MODULE_WASH =
        MoserMessageKey.create0("MSR-GEN-0041", "MSR_MODULE_WASH");
    public static final IMessageKey.Param0 MSR_NOT_FOUND =
        MoserMessageKey.create0("MSR-GEN-0042", "MSR_NOT_FOUND");
    /**
     * Opens the PARQUET group of three argument-free keys.
     */
    public static final IMessageKey.Param0 MSR_PARQUET_UPGRADE_ERROR =
        MoserMessageKey.create0("MSR-PARQUET-0001", "MSR_PARQUET_UPGRADE_ERROR");
    public static final IMessageKey.Param0 MSR_PARQUET_UPGRADE_TASK_ERROR =
        MoserMessageKey.create0("MSR-PARQUET-0002", "MSR_PARQUET_UPGRADE_TASK_ERROR");
    public static final IMessageKey.Param0 MSR_PARQUET_WRONG_VERSION =
        MoserMessageKey.create0("MSR-PARQUET-0003", "MSR_PARQUET_WRONG_VERSION");
    /**
     * Sole key of the READ group; no arguments.
     */
    public static final IMessageKey.Param0 MSR_READ_MA_REQ_FILE =
        MoserMessageKey.create0("MSR-READ-0001", "MSR_READ_MA_REQ_FILE");
    /**
     * Two arguments; one of eight general keys taking two.
     */
    public static final IMessageKey.Param2 MSR_RELOAD_SCHEMA_FAIL =
        MoserMessageKey.create2("MSR-GEN-0043", "MSR_RELOAD_SCHEMA_FAIL");
    /**
     * Sole key of the RPT group; one argument.
     */
    public static final IMessageKey.Param1 MSR_RPT_REPORT_NOT_FOUND =
        MoserMessageKey.create1("MSR-RPT-0001", "MSR_RPT_REPORT_NOT_FOUND");
    public static final IMessageKey.Param0 MSR_SMARTS_UPGRADE =
        MoserMessageKey.create0("MSR-GEN-0044", "MSR_SMARTS_UPGRADE");
    /**
     * Opens the SMT group; its three keys all take no arguments.
     */
    public static final IMessageKey.Param0 MSR_SMT_INTERNAL_POST_SMARTS =
        MoserMessageKey.create0("MSR-SMT-0001", "MSR_SMT_INTERNAL_POST_SMARTS");
    public static final IMessageKey.Param0 MSR_SMT_INTERNAL_SMARTS =
        MoserMessageKey.create0("MSR-SMT-0002", "MSR_SMT_INTERNAL_SMARTS");
    public static final IMessageKey.Param0 MSR_SMT_INTERNAL_SMARTS_CORRUPT_RESPONSE =
        MoserMessageKey.create0("MSR-SMT-0003", "MSR_SMT_INTERNAL_SMARTS_CORRUPT_RESPONSE");
    /**
     * Sole key of the SQL group and takes two arguments.
     */
    public static final IMessageKey.Param2 MSR_SQL_PROJECTION_OVERFLOW =
        MoserMessageKey.create2("MSR-SQL-0001", "MSR_SQL_PROJECTION_OVERFLOW");
    /**
     * Opens the TASK group; only this first key takes an argument, the other two take none.
     */
    public static final IMessageKey.Param1 MSR_TASK_CANCELLED =
        MoserMessageKey.create1("MSR-TASK-0001", "MSR_TASK_CANCELLED");
    public static final IMessageKey.Param0 MSR_TASK_CREATE_ERROR =
        MoserMessageKey.create0("MSR-TASK-0002", "MSR_TASK_CREATE_ERROR");
    /**
     * No arguments, like MSR_TASK_CREATE_ERROR.
     */
    public static final IMessageKey.Param0 MSR_TASK_NOT_CANCELABLE =
        MoserMessageKey.create0("MSR-TASK-0003", "MSR_TASK_NOT_CANCELABLE");
    /**
     * One argument; general code 0045, separate from the archive-type keys
     * MSR_JUP_ARCHIVE_UNSUPPORTED_FILE and MSR_UPL_UNSUPPORTED_COMPRESSED_FILE_TYPE, which take
     * two.
     */
    public static final IMessageKey.Param1 MSR_UNSUPPORTED_FILE_TYPE =
        MoserMessageKey.create1("MSR-GEN-0045", "MSR_UNSUPPORTED_FILE_TYPE");
    /**
     * Opens the UPL group of 37 keys, 0001 to 0037, and is the only key in the class with five
     * arguments; the singular MSR_UPL_COLUMN_MISMATCH after it takes four.
     */
    public static final IMessageKey.Param5 MSR_UPL_COLUMNS_MISMATCH =
        MoserMessageKey.create5("MSR-UPL-0001", "MSR_UPL_COLUMNS_MISMATCH");
    public static final IMessageKey.Param4 MSR_UPL_COLUMN_MISMATCH =
        MoserMessageKey.create4("MSR-UPL-0002", "MSR_UPL_COLUMN_MISMATCH");
    /**
     * First of the UPL keys with no arguments; the others are 0004, 0005, 0010, 0018 and 0020.
     */
    public static final IMessageKey.Param0 MSR_UPL_CONTENT_ERROR =
        MoserMessageKey.create0("MSR-UPL-0003", "MSR_UPL_CONTENT_ERROR");
    public static final IMessageKey.Param0 MSR_UPL_COPY_TEMP_FILE =
        MoserMessageKey.create0("MSR-UPL-0004", "MSR_UPL_COPY_TEMP_FILE");
    public static final IMessageKey.Param0 MSR_UPL_DESTINATION_NOT_FOUND =
        MoserMessageKey.create0("MSR-UPL-0005", "MSR_UPL_DESTINATION_NOT_FOUND");
    /**
     * One argument, as does MSR_UPL_INVALID_ARCHIVE at 0019.
     */
    public static final IMessageKey.Param1 MSR_UPL_EMPTY_ARCHIVE =
        MoserMessageKey.create1("MSR-UPL-0006", "MSR_UPL_EMPTY_ARCHIVE");
    /**
     * Two arguments; see EXCEEDED_QUOTA for the general key also numbered 0007.
     */
    public static final IMessageKey.Param2 MSR_UPL_EXCEED_QUOTA =
        MoserMessageKey.create2("MSR-UPL-0007", "MSR_UPL_EXCEED_QUOTA");
    /**
     * One argument; a separate key from MSR_UPL_HAS_EXTRA_COLUMNS at 0016.
     */
    public static final IMessageKey.Param1 MSR_UPL_EXTRA_COLUMN =
        MoserMessageKey.create1("MSR-UPL-0008", "MSR_UPL_EXTRA_COLUMN");
    /**
     * One argument, like MSR_UPL_MISSING_SHEET at 0024.
     */
    public static final IMessageKey.Param1 MSR_UPL_EXTRA_SHEET =
        MoserMessageKey.create1("MSR-UPL-0009", "MSR_UPL_EXTRA_SHEET");
    /**
     * No arguments, while MSR_UPL_FILEUPLOADID_NOT_EXIST after it takes one.
     */
    public static final IMessageKey.Param0 MSR_UPL_FILEUPLOADID_NOT_AVAILABLE =
        MoserMessageKey.create0("MSR-UPL-0010", "MSR_UPL_FILEUPLOADID_NOT_AVAILABLE");
    public static final IMessageKey.Param1 MSR_UPL_FILEUPLOADID_NOT_EXIST =
        MoserMessageKey.create1("MSR-UPL-0011", "MSR_UPL_FILEUPLOADID_NOT_EXIST");
    public static final IMessageKey.Param1 MSR_UPL_FILE_DATA_COLLECTOR =
        MoserMessageKey.create1("MSR-UPL-0012", "MSR_UPL_FILE_DATA_COLLECTOR");
    public static final IMessageKey.Param1 MSR_UPL_FILE_NOT_FOUND =
        MoserMessageKey.create1("MSR-UPL-0013", "MSR_UPL_FILE_NOT_FOUND");
    /**
     * The only MSR_UPL_FILE_ key with two arguments; the other three take one.
     */
    public static final IMessageKey.Param2 MSR_UPL_FILE_REFRESH =
        MoserMessageKey.create2("MSR-UPL-0014", "MSR_UPL_FILE_REFRESH");
    public static final IMessageKey.Param1 MSR_UPL_FILE_UPLOAD =
        MoserMessageKey.create1("MSR-UPL-0015", "MSR_UPL_FILE_UPLOAD");
    /**
     * Each sheet variant takes one argument more than its plain form: this key takes one,
     * MSR_UPL_SHEET_HAS_EXTRA_COLUMNS takes two; likewise MISSING_COLUMN goes from 1 to 2,
     * MISSING_COLUMNS from 1 to 2 and INCOMPATIBLE_DATATYPE from 3 to 4.
     */
    public static final IMessageKey.Param1 MSR_UPL_HAS_EXTRA_COLUMNS =
        MoserMessageKey.create1("MSR-UPL-0016", "MSR_UPL_HAS_EXTRA_COLUMNS");
    /**
     * Three arguments, the only UPL key with three.
     */
    public static final IMessageKey.Param3 MSR_UPL_INCOMPATIBLE_DATATYPE =
        MoserMessageKey.create3("MSR-UPL-0017", "MSR_UPL_INCOMPATIBLE_DATATYPE");
    public static final IMessageKey.Param0 MSR_UPL_INPUTSTREAM_NOT_AVAILABLE =
        MoserMessageKey.create0("MSR-UPL-0018", "MSR_UPL_INPUTSTREAM_NOT_AVAILABLE");
    public static final IMessageKey.Param1 MSR_UPL_INVALID_ARCHIVE =
        MoserMessageKey.create1("MSR-UPL-0019", "MSR_UPL_INVALID_ARCHIVE");
    public static final IMessageKey.Param0 MSR_UPL_INVALID_FILENAME =
        MoserMessageKey.create0("MSR-UPL-0020", "MSR_UPL_INVALID_FILENAME");
    /**
     * Two arguments, unlike the one-argument column keys after it.
     */
    public static final IMessageKey.Param2 MSR_UPL_MAX_COLUMNS_EXCEEDED =
        MoserMessageKey.create2("MSR-UPL-0021", "MSR_UPL_MAX_COLUMNS_EXCEEDED");
    public static final IMessageKey.Param1 MSR_UPL_MISSING_COLUMN =
        MoserMessageKey.create1("MSR-UPL-0022", "MSR_UPL_MISSING_COLUMN");
    public static final IMessageKey.Param1 MSR_UPL_MISSING_COLUMNS =
        MoserMessageKey.create1("MSR-UPL-0023", "MSR_UPL_MISSING_COLUMNS");
    public static final IMessageKey.Param1 MSR_UPL_MISSING_SHEET =
        MoserMessageKey.create1("MSR-UPL-0024", "MSR_UPL_MISSING_SHEET");
    public static final IMessageKey.Param1 MSR_UPL_NAME_CONFLICT =
        MoserMessageKey.create1("MSR-UPL-0025", "MSR_UPL_NAME_CONFLICT");
    /**
     * Both overwrite prompts, this one and MSR_UPL_OVERWRITE_PROMPT, take one argument.
     */
    public static final IMessageKey.Param1 MSR_UPL_OVERWRITE_OR_APPEND_PROMPT =
        MoserMessageKey.create1("MSR-UPL-0026", "MSR_UPL_OVERWRITE_OR_APPEND_PROMPT");
    public static final IMessageKey.Param1 MSR_UPL_OVERWRITE_PROMPT =
        MoserMessageKey.create1("MSR-UPL-0027", "MSR_UPL_OVERWRITE_PROMPT");
    /**
     * The plural and singular rename keys both take two arguments, unlike the missing-column pair,
     * whose plain forms take one.
     */
    public static final IMessageKey.Param2 MSR_UPL_RENAME_SHEETS_NOT_FOUND =
        MoserMessageKey.create2("MSR-UPL-0028", "MSR_UPL_RENAME_SHEETS_NOT_FOUND");
    public static final IMessageKey.Param2 MSR_UPL_RENAME_SHEET_NOT_FOUND =
        MoserMessageKey.create2("MSR-UPL-0029", "MSR_UPL_RENAME_SHEET_NOT_FOUND");
    /**
     * Starts the run of sheet keys, 0030 to 0034, each taking two arguments except
     * SHEET_INCOMPATIBLE_DATATYPE with four.
     */
    public static final IMessageKey.Param2 MSR_UPL_SHEET_HAS_EXTRA_COLUMN =
        MoserMessageKey.create2("MSR-UPL-0030", "MSR_UPL_SHEET_HAS_EXTRA_COLUMN");
    public static final IMessageKey.Param2 MSR_UPL_SHEET_HAS_EXTRA_COLUMNS =
        MoserMessageKey.create2("MSR-UPL-0031", "MSR_UPL_SHEET_HAS_EXTRA_COLUMNS");
    public static final IMessageKey.Param4 MSR_UPL_SHEET_INCOMPATIBLE_DATATYPE =
        MoserMessageKey.create4("MSR-UPL-0032", "MSR_UPL_SHEET_INCOMPATIBLE_DATATYPE");
    public static final IMessageKey.Param2 MSR_UPL_SHEET_MISSING_COLUMN =
        MoserMessageKey.create2("MSR-UPL-0033", "MSR_UPL_SHEET_MISSING_COLUMN");
    public static final IMessageKey.Param2 MSR_UPL_SHEET_MISSING_COLUMNS =
        MoserMessageKey.create2("MSR-UPL-0034", "MSR_UPL_SHEET_MISSING_COLUMNS");
    /**
     * Two arguments, one more than MSR_UNSUPPORTED_FILE_TYPE in the general group.
     */
    public static final IMessageKey.Param2 MSR_UPL_UNSUPPORTED_COMPRESSED_FILE_TYPE =
        MoserMessageKey.create2("MSR-UPL-0035", "MSR_UPL_UNSUPPORTED_COMPRESSED_FILE_TYPE");
    /**
     * One argument, as does MSR_UPL_WRONG_TYPE after it.
     */
    public static final IMessageKey.Param1 MSR_UPL_UPLOADER_DONT_EXIST =
        MoserMessageKey.create1("MSR-UPL-0036", "MSR_UPL_UPLOADER_DONT_EXIST");
    /**
     * Last UPL key, at 0037.
     */
    public static final IMessageKey.Param1 MSR_UPL_WRONG_TYPE =
        MoserMessageKey.create1("MSR-UPL-0037", "MSR_UPL_WRONG_TYPE");
    /**
     * Sole key of the UPS group; one argument.
     */
    public static final IMessageKey.Param1 MSR_UPS_POST_TEMP =
        MoserMessageKey.create1("MSR-UPS-0001", "MSR_UPS_POST_TEMP");
    /**
     * Opens the VRF group of 43 keys: names with ERROR take 0001 to 0035, MSR_VRF_NO_ISSUES takes
     * 0036 and the WARNING keys take 0037 to 0043.
     */
    public static final IMessageKey.Param1 MSR_VRF_ERROR_DEPENDENCY_MISSING_COLUMN =
        MoserMessageKey.create1("MSR-VRF-0001", "MSR_VRF_ERROR_DEPENDENCY_MISSING_COLUMN");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_DEPENDENCY_MISSING_KEYS =
        MoserMessageKey.create1("MSR-VRF-0002", "MSR_VRF_ERROR_DEPENDENCY_MISSING_KEYS");
    /**
     * The DRILLGROUP error keys take three arguments each, except DRILLGROUP_EMPTY, which takes
     * one.
     */
    public static final IMessageKey.Param3 MSR_VRF_ERROR_DRILLGROUP_DUP_REF =
        MoserMessageKey.create3("MSR-VRF-0003", "MSR_VRF_ERROR_DRILLGROUP_DUP_REF");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_DRILLGROUP_EMPTY =
        MoserMessageKey.create1("MSR-VRF-0004", "MSR_VRF_ERROR_DRILLGROUP_EMPTY");
    public static final IMessageKey.Param3 MSR_VRF_ERROR_DRILLGROUP_INVALID_REF =
        MoserMessageKey.create3("MSR-VRF-0005", "MSR_VRF_ERROR_DRILLGROUP_INVALID_REF");
    public static final IMessageKey.Param3 MSR_VRF_ERROR_DRILLGROUP_MEASURE =
        MoserMessageKey.create3("MSR-VRF-0006", "MSR_VRF_ERROR_DRILLGROUP_MEASURE");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_ID_NOT_UNIQUE =
        MoserMessageKey.create1("MSR-VRF-0007", "MSR_VRF_ERROR_ID_NOT_UNIQUE");
    /**
     * RULE_ONE and RULE_TWO take two arguments each and sit on consecutive codes 0008 and 0009.
     */
    public static final IMessageKey.Param2 MSR_VRF_ERROR_INCOMPATIBLE_USAGE_SQL_OP_RULE_ONE =
        MoserMessageKey.create2("MSR-VRF-0008", "MSR_VRF_ERROR_INCOMPATIBLE_USAGE_SQL_OP_RULE_ONE");
    public static final IMessageKey.Param2 MSR_VRF_ERROR_INCOMPATIBLE_USAGE_SQL_OP_RULE_TWO =
        MoserMessageKey.create2("MSR-VRF-0009", "MSR_VRF_ERROR_INCOMPATIBLE_USAGE_SQL_OP_RULE_TWO");
    /**
     * Two arguments, as does MSR_VRF_ERROR_INVALID_KEY_REFERENCE at 0013.
     */
    public static final IMessageKey.Param2 MSR_VRF_ERROR_INVALID_COLUMN_REFERENCE =
        MoserMessageKey.create2("MSR-VRF-0010", "MSR_VRF_ERROR_INVALID_COLUMN_REFERENCE");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_INVALID_EXPRESSION =
        MoserMessageKey.create1("MSR-VRF-0011", "MSR_VRF_ERROR_INVALID_EXPRESSION");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_INVALID_IDENTIFIER =
        MoserMessageKey.create1("MSR-VRF-0012", "MSR_VRF_ERROR_INVALID_IDENTIFIER");
    public static final IMessageKey.Param2 MSR_VRF_ERROR_INVALID_KEY_REFERENCE =
        MoserMessageKey.create2("MSR-VRF-0013", "MSR_VRF_ERROR_INVALID_KEY_REFERENCE");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_INVALID_QS =
        MoserMessageKey.create1("MSR-VRF-0014", "MSR_VRF_ERROR_INVALID_QS");
    /**
     * Three arguments, like MSR_VRF_ERROR_MISSING_REFERENCE and its warning form.
     */
    public static final IMessageKey.Param3 MSR_VRF_ERROR_INVALID_REFERENCE =
        MoserMessageKey.create3("MSR-VRF-0015", "MSR_VRF_ERROR_INVALID_REFERENCE");
    /**
     * The JOIN_QS keys differ in arguments: none for MISSING_OPERATION and OPERATION_NO_JOINS, two
     * for NO_REF; JOIN_REFERENCE takes three.
     */
    public static final IMessageKey.Param0 MSR_VRF_ERROR_JOIN_QS_MISSING_OPERATION =
        MoserMessageKey.create0("MSR-VRF-0016", "MSR_VRF_ERROR_JOIN_QS_MISSING_OPERATION");
    public static final IMessageKey.Param2 MSR_VRF_ERROR_JOIN_QS_NO_REF =
        MoserMessageKey.create2("MSR-VRF-0017", "MSR_VRF_ERROR_JOIN_QS_NO_REF");
    public static final IMessageKey.Param0 MSR_VRF_ERROR_JOIN_QS_OPERATION_NO_JOINS =
        MoserMessageKey.create0("MSR-VRF-0018", "MSR_VRF_ERROR_JOIN_QS_OPERATION_NO_JOINS");
    public static final IMessageKey.Param3 MSR_VRF_ERROR_JOIN_REFERENCE =
        MoserMessageKey.create3("MSR-VRF-0019", "MSR_VRF_ERROR_JOIN_REFERENCE");
    public static final IMessageKey.Param2 MSR_VRF_ERROR_KEY_FACT_INCOMPATIBLE =
        MoserMessageKey.create2("MSR-VRF-0020", "MSR_VRF_ERROR_KEY_FACT_INCOMPATIBLE");
    /**
     * The two MISSING_NG reference keys both take three arguments.
     */
    public static final IMessageKey.Param3 MSR_VRF_ERROR_MISSING_NG_PARENT_REFERENCE =
        MoserMessageKey.create3("MSR-VRF-0021", "MSR_VRF_ERROR_MISSING_NG_PARENT_REFERENCE");
    public static final IMessageKey.Param3 MSR_VRF_ERROR_MISSING_NG_REFERENCE =
        MoserMessageKey.create3("MSR-VRF-0022", "MSR_VRF_ERROR_MISSING_NG_REFERENCE");
    /**
     * Three arguments, the same as MSR_VRF_WARNING_MISSING_REFERENCE at 0039, so the same three
     * arguments can go to either key.
     */
    public static final IMessageKey.Param3 MSR_VRF_ERROR_MISSING_REFERENCE =
        MoserMessageKey.create3("MSR-VRF-0023", "MSR_VRF_ERROR_MISSING_REFERENCE");
    public static final IMessageKey.Param2 MSR_VRF_ERROR_NO_IDENTIFIER =
        MoserMessageKey.create2("MSR-VRF-0024", "MSR_VRF_ERROR_NO_IDENTIFIER");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_PAA_QUERYITEM_IN_COLUMN_DEPENDENCY =
        MoserMessageKey.create1("MSR-VRF-0025", "MSR_VRF_ERROR_PAA_QUERYITEM_IN_COLUMN_DEPENDENCY");
    /**
     * No arguments, like MSR_VRF_ERROR_QS_UNION at 0032.
     */
    public static final IMessageKey.Param0 MSR_VRF_ERROR_QS_EXCEPT_INTERSECT =
        MoserMessageKey.create0("MSR-VRF-0026", "MSR_VRF_ERROR_QS_EXCEPT_INTERSECT");
    /**
     * Three arguments, while MSR_VRF_ERROR_QS_OPERATION_INVALID_COLUMNS_NUMBER at 0029 takes one.
     */
    public static final IMessageKey.Param3 MSR_VRF_ERROR_QS_OPERATION_COLUMNS_NUMBER =
        MoserMessageKey.create3("MSR-VRF-0027", "MSR_VRF_ERROR_QS_OPERATION_COLUMNS_NUMBER");
    /**
     * Three arguments, the same as the COLUMNS_NUMBER key before it.
     */
    public static final IMessageKey.Param3 MSR_VRF_ERROR_QS_OPERATION_COLUMNS_TYPE =
        MoserMessageKey.create3("MSR-VRF-0028", "MSR_VRF_ERROR_QS_OPERATION_COLUMNS_TYPE");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_QS_OPERATION_INVALID_COLUMNS_NUMBER =
        MoserMessageKey.create1("MSR-VRF-0029", "MSR_VRF_ERROR_QS_OPERATION_INVALID_COLUMNS_NUMBER");
    public static final IMessageKey.Param0 MSR_VRF_ERROR_QS_OPERATION_MISSING =
        MoserMessageKey.create0("MSR-VRF-0030", "MSR_VRF_ERROR_QS_OPERATION_MISSING");
    public static final IMessageKey.Param1 MSR_VRF_ERROR_QS_OPERATION_REFERENCE =
        MoserMessageKey.create1("MSR-VRF-0031", "MSR_VRF_ERROR_QS_OPERATION_REFERENCE");
    public static final IMessageKey.Param0 MSR_VRF_ERROR_QS_UNION =
        MoserMessageKey.create0("MSR-VRF-0032", "MSR_VRF_ERROR_QS_UNION");
    public static final IMessageKey.Param2 MSR_VRF_ERROR_SORTBY =
        MoserMessageKey.create2("MSR-VRF-0033", "MSR_VRF_ERROR_SORTBY");
    /**
     * One argument, as does MSR_VRF_WARNING_SYNTAX; MSR_VRF_ERROR_SYNTAX_EXCEPTION after it takes
     * none.
     */
    public static final IMessageKey.Param1 MSR_VRF_ERROR_SYNTAX =
        MoserMessageKey.create1("MSR-VRF-0034", "MSR_VRF_ERROR_SYNTAX");
    public static final IMessageKey.Param0 MSR_VRF_ERROR_SYNTAX_EXCEPTION =
        MoserMessageKey.create0("MSR-VRF-0035", "MSR_VRF_ERROR_SYNTAX_EXCEPTION");
    /**
     * Sits at 0036 between the error and warning keys; no arguments.
     */
    public static final IMessageKey.Param0 MSR_VRF_NO_ISSUES =
        MoserMessageKey.create0("MSR-VRF-0036", "MSR_VRF_NO_ISSUES");
    /**
     * First warning key; three arguments.
     */
    public static final IMessageKey.Param3 MSR_VRF_WARNING_DRILLGROUP_HIDDEN =
        MoserMessageKey.create3("MSR-VRF-0037", "MSR_VRF_WARNING_DRILLGROUP_HIDDEN");
    /**
     * One argument, unlike the three-argument warnings on either side.
     */
    public static final IMessageKey.Param1 MSR_VRF_WARNING_ITEMNORMALIZATION =
        MoserMessageKey.create1("MSR-VRF-0038", "MSR_VRF_WARNING_ITEMNORMALIZATION");
    public static final IMessageKey.Param3 MSR_VRF_WARNING_MISSING_REFERENCE =
        MoserMessageKey.create3("MSR-VRF-0039", "MSR_VRF_WARNING_MISSING_REFERENCE");
    /**
     * Two arguments, as does MSR_VRF_WARNING_REGULARAGGREGATE.
     */
    public static final IMessageKey.Param2 MSR_VRF_WARNING_MULTIRELATIONSHIPS =
        MoserMessageKey.create2("MSR-VRF-0040", "MSR_VRF_WARNING_MULTIRELATIONSHIPS");
    public static final IMessageKey.Param2 MSR_VRF_WARNING_REGULARAGGREGATE =
        MoserMessageKey.create2("MSR-VRF-0041", "MSR_VRF_WARNING_REGULARAGGREGATE");
    public static final IMessageKey.Param1 MSR_VRF_WARNING_SYNTAX =
        MoserMessageKey.create1("MSR-VRF-0042", "MSR_VRF_WARNING_SYNTAX");
    /**
     * Four arguments, the only VRF key with four.
     */
    public static final IMessageKey.Param4 MSR_VRF_WARNING_TAXONOMY =
        MoserMessageKey.create4("MSR-VRF-0043", "MSR_VRF_WARNING_TAXONOMY");
    /**
     * Opens the WKC group; its seven keys, 0001 to 0007, all take no arguments.
     */
    public static final IMessageKey.Param0 MSR_WKC_INVALID_CONNECTION_STRING =
        MoserMessageKey.create0("MSR-WKC-0001", "MSR_WKC_INVALID_CONNECTION_STRING");
    public static final IMessageKey.Param0 MSR_WKC_INVALID_CREDENTIAL =
        MoserMessageKey.create0("MSR-WKC-0002", "MSR_WKC_INVALID_CREDENTIAL");
    public static final IMessageKey.Param0 MSR_WKC_MISSING_CATALOG_CONNECTION =
        MoserMessageKey.create0("MSR-WKC-0003", "MSR_WKC_MISSING_CATALOG_CONNECTION");
    public static final IMessageKey.Param0 MSR_WKC_MISSING_CONNECTION_STRING =
        MoserMessageKey.create0("MSR-WKC-0004", "MSR_WKC_MISSING_CONNECTION_STRING");
    public static final IMessageKey.Param0 MSR_WKC_MISSING_USERNAME_PASSWORD =
        MoserMessageKey.create0("MSR-WKC-0005", "MSR_WKC_MISSING_USERNAME_PASSWORD");
    public static final IMessageKey.Param0 MSR_WKC_UNKNOWN_CONNECTION_TYPE =
        MoserMessageKey.create0("MSR-WKC-0006", "MSR_WKC_UNKNOWN_CONNECTION_TYPE");
    /**
     * Last WKC key.
     */
    public static final IMessageKey.Param0 MSR_WKC_VALID_CONNECTION_STRING =
        MoserMessageKey.create0("MSR-WKC-0007", "MSR_WKC_VALID_CONNECTION_STRING");
    /**
     * Opens the WSB group of eight keys; only this first one takes an argument.
     */
    public static final IMessageKey.Param1 MSR_WSB_BRIDGE_INIT_ERROR =
        MoserMessageKey.create1("MSR-WSB-0001", "MSR_WSB_BRIDGE_INIT_ERROR");
    /**
     * No arguments, unlike MSR_WSB_BRIDGE_INIT_ERROR above.
     */
    public static final IMessageKey.Param0 MSR_WSB_BRIDGE_TERM_ERROR =
        MoserMessageKey.create0("MSR-WSB-0002", "MSR_WSB_BRIDGE_TERM_ERROR");
    public static final IMessageKey.Param0 MSR_WSB_CAM_COULD_NOT_IMPERSONATE =
        MoserMessageKey.create0("MSR-WSB-0003", "MSR_WSB_CAM_COULD_NOT_IMPERSONATE");
    public static final IMessageKey.Param0 MSR_WSB_CAM_COULD_NOT_REVERT =
        MoserMessageKey.create0("MSR-WSB-0004", "MSR_WSB_CAM_COULD_NOT_REVERT");
    public static final IMessageKey.Param0 MSR_WSB_CAM_NEGOTIATION_FAILURE =
        MoserMessageKey.create0("MSR-WSB-0005", "MSR_WSB_CAM_NEGOTIATION_FAILURE");
    public static final IMessageKey.Param0 MSR_WSB_NATIVE_LOGON_FAILURE =
        MoserMessageKey.create0("MSR-WSB-0006", "MSR_WSB_NATIVE_LOGON_FAILURE");
    public static final IMessageKey.Param0 MSR_WSB_SSO_CONNECTION_FAILED =
        MoserMessageKey.create0("MSR-WSB-0007", "MSR_WSB_SSO_CONNECTION_FAILED");
    /**
     * Last WSB key, at 0008.
     */
    public static final IMessageKey.Param0 MSR_WSB_UNSUPPORTED_PLATFORM =
        MoserMessageKey.create0("MSR-WSB-0008", "MSR_WSB_UNSUPPORTED_PLATFORM");
    /**
     * The last three entries return to the general group at 0046 to 0048, each taking one
     * argument.
     */
    public static final IMessageKey.Param1 RENAMED_MODULE_WHILE_EDIT =
        MoserMessageKey.create1("MSR-GEN-0046", "RENAMED_MODULE_WHILE_EDIT");
    public static final IMessageKey.Param1 UNKNOWN_USE_ERROR =
        MoserMessageKey.create1("MSR-GEN-0047", "UNKNOWN_USE_ERROR");
    /**
     * Highest general code in the class.
     */
    public static final IMessageKey.Param1 USED_ERROR =
        MoserMessageKey.create1("MSR-GEN-0048", "USED_ERROR");
}
