/*
 * Defines the string keys that TWCMessageUtil.getMessage looks up in the TWCMessages table, and
 * TWCMessages implements this interface so its rows can name the constants without qualification.
 * A caller passes one constant plus any arguments; the key selects a MessageFormat pattern whose
 * {n} placeholders those arguments fill. Each constant is a compile-time String constant, so Java
 * copies its value into every class that uses it, and changing a value only takes effect in
 * callers once they are recompiled.
 */
package com.ibm.norbevia.jdbc.twc.messages;

/**
 * Keys for TWCMessages. Each key must have exactly one entry in the TWCMessages contents table, or
 * TWCMessageUtil.getMessage throws MissingResourceException at run time instead of at compile
 * time. The keys are numbered four-digit strings in order, so a new key should take the next
 * unused number; reusing one silently makes two constants resolve to the same text.
 */
public interface TWCMessageKeys
{
	/**
	 * Keys are compared as strings, so "0001" and "1" are different keys.
	 */
	public static final String MSG_PARENT_LOGGER_NOT_SUPPORTED = "0000";

	/**
	 * The patterns for 0004 to 0006 take the expected value as {0} and the value actually found as
	 * {1}. For example, arguments 1 and 2 give "Expected FORWARD_ONLY(1) found (2)".
	 */
	public static final String MSG_CONNECTION_CLOSED = "0001";
	public static final String MSG_TIMEOUT_NEGATIVE = "0002";
	public static final String MSG_CONNECTION_FEATURE_NOT_SUPPORTED = "0003";
	public static final String MSG_CLOSE_CURSORS_AT_COMMIT = "0004";
	public static final String MSG_FORWARD_ONLY = "0005";
	public static final String MSG_READ_ONLY = "0006";

	/**
	 * 0007 and 0008 take the name of the offending parameter as {0}, so a caller should pass the
	 * name, not the null or empty value itself.
	 */
	public static final String MSG_PARAMETER_IS_NULL = "0007";
	public static final String MSG_PARAMETER_IS_EMPTY = "0008";
	public static final String MSG_NO_WRAPPER = "0009";

	public static final String MSG_STATEMENT_CLOSED = "0010";
	public static final String MSG_NEGATIVE_VALUE_NOT_ALLOWED = "0011";
	public static final String MSG_FETCH_FORWARD_ONLY = "0012";

	/**
	 * 0014 puts a newline between its two arguments, so the second argument starts on its own line
	 * after the "SQL statement failed." prefix and the first argument.
	 */
	public static final String MSG_STATEMENT_FAILED = "0013";
	public static final String MSG_STATEMENT_FAILED_WITH_REASON = "0014";
	public static final String MSG_DATATYPE_NOT_SUPPORTED = "0015";
	public static final String MSG_INVALID_COLUMN_INDEX = "0016";
	public static final String MSG_INVALID_COLUMN_NAME = "0017";
	/**
	 * The name and index keys here are numbered in the opposite order to how TWCMessages lists
	 * them; the table is matched by key, so the order of entries there does not matter.
	 */
	public static final String MSG_NULL_COLUMN_NAME_REFERENCE  = "0018";
	public static final String MSG_NULL_COLUMN_INDEX_REFERENCE  = "0019";

	/**
	 * When Number arguments are formatted, MessageFormat applies the default locale's number
	 * format, so a value such as 12345 may appear as "12,345" in this and the other numeric
	 * messages.
	 */
	public static final String MSG_DATA_NUMERIC_CONVERSION_ERROR = "0020";
	
	public static final String MSG_RESULTSET_READ = "0021";
	
	public static final String MSG_RESULTSET_CLOSED = "0022";
	public static final String MSG_RESULTSET_FEATURE_NOT_SUPPORTED = "0023";

	public static final String MSG_RESULTSET_FETCH_ERROR = "0024";
	
	public static final String MSG_STATEMENT_FEATURE_NOT_SUPPORTED = "0025";
	public static final String MSG_INVALID_DATE_VALUE = "0026";
	public static final String MSG_INVALID_TIME_VALUE = "0027";
	public static final String MSG_INVALID_TIMESTAMP_VALUE = "0028";

	public static final String MSG_DATABASEMETADATA_FEATURE_NOT_SUPPORTED = "0029";
	public static final String MSG_DATABASEMETADATA_SPEC_ERROR = "0030";
	
	public static final String MSG_UNKNOWN_CONNECTION_PROPERTY_NAME = "0031";
	public static final String MSG_DUPLICATE_CONNECTION_PROPERTY_NAME = "0032";
	public static final String MSG_INVALID_URI = "0033";
	public static final String MSG_NO_PROPERTY_NAMES = "0034";
	/**
	 * 0035 takes no arguments; its text names the URL prefix that the connection string must start
	 * with.
	 */
	public static final String MSG_INVALID_URL_PROTOCOL = "0035";
	public static final String MSG_NULL_URL = "0036";
	
	public static final String MSG_DATABASE_OBJECT_NOT_FOUND = "0037";
	public static final String MSG_INVALID_CATALOG_IN_CONNECTION = "0038";

	public static final String MSG_FLUSH_ERROR = "0039";

	public static final String MSG_PARSE_RESPONSE_ERROR = "0040";

	public static final String MSG_CREATE_AVRO_FILE_ERROR = "0041";
	public static final String MSG_QUERY_EXECUTOR_CLOSED_ERROR = "0042";
	public static final String MSG_MAXIMUM_PENDING_STATEMENTS_ERROR = "0043";

	public static final String MSG_EXECUTION_INTERRUPTED = "0044";

	public static final String MSG_QUERY_EXECUTION_ERROR = "0045";

	public static final String MSG_INTERNAL_QUERY_EXECUTION_ERROR = "0046";
	public static final String MSG_REQUEST_CANCELLED = "0047";
	public static final String MSG_GENERAL_REQUEST_ERROR = "0048";
	/**
	 * 0049 fills {0} with the time limit exactly as the caller passes it. No unit is added by the
	 * pattern, so the caller must include any unit in the argument.
	 */
	public static final String MSG_REQUEST_TIMEOUT = "0049";


	/**
	 * Several of these keys are formatted with an argument even when their message text has no
	 * placeholder; MessageFormat ignores the extra arguments.
	 */
	public static final String MSG_INVALID_BOOLEAN_PROPERTY_VALUE = "0050";
	public static final String MSG_INVALID_URI_PROPERTY_VALUE = "0051";
	public static final String MSG_INVALID_INTEGER_PROPERTY_VALUE = "0052";
	public static final String MSG_INVALID_UNIT_PROPERTY_VALUE = "0053";
	public static final String MSG_INVALID_LANGUAGE_PROPERTY_VALUE = "0054";
	public static final String MSG_INVALID_DIRECTORY_PROPERTY_VALUE = "0055";
	public static final String MSG_CONNECTION_PROPERTY_REQUIRED = "0056";
	public static final String MSG_CONNECTION_PROPERTY_VALUE_INVALID = "0057";
	public static final String MSG_CONNECTION_PROPERTY_VALUE_NOT_ALLOWED = "0058";
	public static final String MSG_INVALID_REST_PARAMETER = "0059";
	public static final String MSG_INVALID_REST_PARAMETER_NO_VALUE_SET = "0060";
	public static final String MSG_UNABLE_TO_CREATE_RESULTS_DIRECTORY = "0061";
	public static final String MSG_UUID_WAS_REMOVED = "0062";
	public static final String MSG_UUID_EXISTS = "0063";
	public static final String MSG_RESULT_UUID_REMOVED_FROM_CONNECTION_UUID = "0064";
	
	public static final String MSG_DATATYPE_INVALID_PRECISION = "0065";
	public static final String MSG_DATATYPE_INVALID_SCALE = "0066";
	public static final String MSG_INVALID_NUMERIC_VALUE = "0067";
	
	public static final String MSG_READER_CLOSED = "0068";
	public static final String MSG_WRITER_CLOSED = "0069";
	public static final String MSG_QUERY_NOT_PARSED_ERROR = "0070";
	public static final String MSG_QUERY_ALREADY_PARSED_ERROR = "0071";
	public static final String MSG_QUERY_PARSER_FAILURE_ERROR = "0072";
	public static final String MSG_INVALID_OPERATOR_IN_BINARY_FILTER = "0073";
	public static final String MSG_POSITIVE_VALUE_REQUIRED = "0074";
	/**
	 * 0075 is the only key here whose pattern uses three arguments: the rejected date as {0}, then
	 * the lower bound as {1} and the upper bound as {2}.
	 */
	public static final String MSG_DATE_VALUE_NOT_IN_RANGE = "0075";

	public static final String MSG_VALUES_COMPARISONS_UNSUPPORTED = "0076";
	public static final String MSG_VALUE_LITERALS_COMPARISONS_UNSUPPORTED = "0077";
	public static final String MSG_VALUES_COMPARISON_OPERATOR_UNSUPPORTED = "0078";
	public static final String MSG_VALUE_LITERALS_COMPARISON_OPERATOR_UNSUPPORTED = "0079";
	public static final String MSG_VISITOR_NOT_SUPPORTED = "0080";
	
	/**
	 * A port passed as an Integer is formatted by MessageFormat as a number, so 8080 can appear as
	 * "8,080" in a locale that groups digits. Passing it as a String keeps the digits unchanged.
	 */
	public static final String MSG_INVALID_PORT_NUMBER = "0081";
	
	public static final String MSG_DATA_BOOLEAN_CONVERSION_ERROR = "0082";

	public static final String MSG_URL_REQUEST_ERROR = "0083";
	public static final String MSG_URL_UNAUTHORIZED_ERROR = "0084";
	public static final String MSG_URL_REQUEST_GENERIC_ERROR = "0085";

	/**
	 * This is the highest-numbered key, so the next new key would take "0087" and also needs a
	 * matching row in TWCMessages.
	 */
	public static final String MSG_ILLEGAL_TABLES_NUMBER = "0086";
}
