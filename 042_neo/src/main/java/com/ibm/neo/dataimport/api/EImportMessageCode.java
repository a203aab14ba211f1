package com.ibm.neo.dataimport.api;

import java.util.EnumSet;

public enum EImportMessageCode
{
	INTERNAL_ERROR,
	OPERATION_CANCELLED,
	RESOURCE_BUSY,

	// Generic errors
	ENVIRONMENTAL_ERROR,
	SHA1_HASH_MISMATCH,
	MD5_HASH_MISMATCH,
	TOO_MANY_FILES,
	TOO_MANY_COLUMNS,
	QUOTA_EXCEEDED,
	COLUMN_COUNT_QUOTA_EXCEEDED,
	ROW_COUNT_QUOTA_EXCEEDED,
	FILE_SIZE_QUOTA_EXCEEDED,
	DISK_QUOTA_EXCEEDED,

	// Input sanitation errors
	EMPTY_DATASET,
	FILE_TYPE_UNKNOWN,
	FILE_TYPE_UNSUPPORTED,
	EXCEL_BIFF5_UNSUPPORTED,
	EXCEL_XMLSS_UNSUPPORTED,
	EXCEL_STRICT_OPENXML_UNSUPPORTED,
	INVALID_FILE_FORMAT,
	CHARSET_ENCODING_UNKNOWN,
	CHARSET_ENCODING_UNSUPPORTED,
	ILLEGAL_CSV_FORMAT,
	CSV_RECORD_TOO_LONG,
	ENCRYPTION_NOT_SUPPORTED,

	// Errors reported in import pre-flight
	@Deprecated REPLACE_NO_DATASETS,
	DATA_SOURCE_MISSING,
	DATASET_MISSING,
	REPLACE_INCONSISTENT_DATASET_COUNT,
	APPEND_INCONSISTENT_SHAPE,
	UNSUPPORTED_FOR_REFINED_DATA,
	UNREPAIRABLE_DATASET,

	// Warnings raised during importability analysis
	ANALYZE_FEEDBACK_NEEDED,

	// Errors decoding client-provided artifacts (backpack, import-slip)
	INVALID_BACKPACK,
	INVALID_IMPORT_SLIP,
	UNKNOWN_IMPORT_ARTIFACT,
	UNUSABLE_IMPORT_ARTIFACT,

	// Errors building a dataset
	FAILED_TO_CREATE_IMPORT_ARTIFACT,

	// Errors related to retrieving files from URLs or databases
	BAD_URL_INPUT_SPEC,
	BAD_EXTERNAL_DB_SPEC,
	INVALID_REQUEST_PARAM,
	;


	/**
	 * Only the five quota codes count here; a null code returns false, because EnumSet.contains
	 * accepts null.
	 */
	public static boolean isQuotaExceededCode(EImportMessageCode code)
	{
		// The set is rebuilt on every call, so any new quota code has to be added to this list as
		// well.
		return EnumSet.of(QUOTA_EXCEEDED, FILE_SIZE_QUOTA_EXCEEDED, COLUMN_COUNT_QUOTA_EXCEEDED, ROW_COUNT_QUOTA_EXCEEDED, DISK_QUOTA_EXCEEDED).contains(code);
	}

}
