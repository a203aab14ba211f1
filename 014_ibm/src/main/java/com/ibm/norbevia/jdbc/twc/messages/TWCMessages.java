/*
 * Supplies the English MessageFormat patterns for the TWCMessageKeys constants as a
 * ListResourceBundle, which TWCMessageUtil loads once by this class name and then queries by key.
 * A lookup goes from key to contents row to pattern string to MessageFormat, so the patterns
 * follow MessageFormat syntax, and an apostrophe in any new text must be written as two
 * apostrophes. For example, getMessage(MSG_INVALID_CATALOG_IN_CONNECTION, "sales", "c1") finds the
 * row for "0038" and returns "Invalid catalog (sales) specified in the connection (c1)". Rows can
 * appear in any order because the lookup matches by key.
 */
package com.ibm.norbevia.jdbc.twc.messages;

import java.util.ListResourceBundle;

/**
 * English message texts for TWCMessageKeys, used as the base bundle that TWCMessageUtil loads by
 * this class name. Locale-specific subclasses with the matching suffixed names would be picked up
 * by ResourceBundle.
 */
public class TWCMessages extends ListResourceBundle implements TWCMessageKeys
{
	/**
	 * Rows are {key, MessageFormat pattern}. {n} refers to the n-th argument passed to getMessage.
	 * If two rows share a key, ListResourceBundle keeps the later one, so each key should appear
	 * once. The array is package-visible and can be changed, and every lookup sees the changes.
	 */
	static final Object[][] contents = 
	{		
			{MSG_PARENT_LOGGER_NOT_SUPPORTED, 
			"Getting parent logger not supported"},

			{MSG_CONNECTION_CLOSED, 
			"Connection is closed"},
			
			{MSG_TIMEOUT_NEGATIVE, 
			"Cannot specify a negative timeout value"},
			
			{MSG_CONNECTION_FEATURE_NOT_SUPPORTED, 
			"{0} is not supported on a Connection object"},
			
			{MSG_CLOSE_CURSORS_AT_COMMIT,
			"Expected CLOSE_CURSORS_AT_COMMIT({0}) found ({1})"},
			
			{MSG_FORWARD_ONLY, 
			"Expected FORWARD_ONLY({0}) found ({1})"},
			
			{MSG_READ_ONLY, 
			"Expected READ_ONLY({0}) found ({1})"},
			
			{MSG_PARAMETER_IS_NULL, 
			"{0} cannot be a null value"},
			
			{MSG_PARAMETER_IS_EMPTY, 
			"{0} cannot be an empty value"},
			
			{MSG_NO_WRAPPER, 
			"No wrapper for {0}"},
					
			{MSG_STATEMENT_CLOSED, 
			"Statement is closed"},
	
			{MSG_NEGATIVE_VALUE_NOT_ALLOWED, 
			"Cannot specify a negative value ({0})"},
	
			{MSG_FETCH_FORWARD_ONLY, 
			"Expected FETCH_FORWARD({0}) found ({1})"},
			
			{MSG_STATEMENT_FAILED, 
			"SQL statement failed. {0}"},
	
			{MSG_STATEMENT_FAILED_WITH_REASON, 
			"SQL statement failed. {0}\n{1}"},
			
			{MSG_DATATYPE_NOT_SUPPORTED, 
				"Datatype ({0}) is not supported"},
	
			{MSG_INVALID_COLUMN_INDEX, 
			"Invalid column index({0})"},

			{MSG_INVALID_COLUMN_NAME, 
			"Invalid column name({0})"},
			
			{MSG_NULL_COLUMN_INDEX_REFERENCE, 
			"Column index cannot be null"},
			
			{MSG_NULL_COLUMN_NAME_REFERENCE, 
			"Non null column name expected({0})"},
			
			{MSG_DATA_NUMERIC_CONVERSION_ERROR, 
			"Cannot convert value ({0}) ({1}) to numeric type"},
			
			{MSG_RESULTSET_READ, 
			"All rows in the Resultset have been read"},
			
			{MSG_RESULTSET_CLOSED, 
			"ResultSet is closed"},

		   {MSG_RESULTSET_FEATURE_NOT_SUPPORTED, 
		   "{0} is not supported on a ResultSet object"},

		   {MSG_STATEMENT_FEATURE_NOT_SUPPORTED, 
		   "{0} is not supported on a Statement object"},
		   
		   {MSG_RESULTSET_FETCH_ERROR, 
			"Error fetching results."},
		   
		   {MSG_INVALID_DATE_VALUE,
		    "Invalid date value({0})"},
		   
		   {MSG_INVALID_TIME_VALUE,
		    "Invalid time value({0})"},
		   
		   {MSG_INVALID_TIMESTAMP_VALUE,
		    "Invalid timestamp value({0})"},

	    	{MSG_DATABASEMETADATA_FEATURE_NOT_SUPPORTED, 
	    	"{0} is not supported on a DatabaseMetadata object"},
			
	    	{MSG_DATABASEMETADATA_SPEC_ERROR,
     		"Failed to {0} metadata specification"},
			
	    	{MSG_UNKNOWN_CONNECTION_PROPERTY_NAME, 
	    	"Property name ({0}}) not supported"},
			
	    	{MSG_DUPLICATE_CONNECTION_PROPERTY_NAME, 
	    	"Property name ({0} specified in the URL and connection properties"},
			
	    	{MSG_INVALID_URI, 
	    	"Invalid URI"},
	    	
	    	{MSG_NO_PROPERTY_NAMES, 
	    	"No connection properties were detected"},
			
	    	{MSG_INVALID_URL_PROTOCOL, 
	    	"Connection string must start with jdbc:twc://"},
			
	    	{MSG_NULL_URL, 
	    	"URL in a connection cannot be null"},
	    	
	    	{MSG_DATABASE_OBJECT_NOT_FOUND, 
	    	"{0} ({1}) not found"},
			
	    	{MSG_INVALID_CATALOG_IN_CONNECTION, 
	    	"Invalid catalog ({0}) specified in the connection ({1})"},
	    	
	    	{MSG_FLUSH_ERROR, 
	    	"Error while flushing data to disk"},
	    	
	    	{MSG_PARSE_RESPONSE_ERROR,
	    	"Error while parsing response ({0})"},
	    	
	    	{MSG_CREATE_AVRO_FILE_ERROR, 
	    	"Error while creating Avro file ({0})"},
	    	
	    	{MSG_QUERY_EXECUTOR_CLOSED_ERROR, 
	    	"Query executor is closed"},
	    			
	    	{MSG_MAXIMUM_PENDING_STATEMENTS_ERROR, 
	    	"Maximum number of pending statements ({0}) has been reached"},
	    	
	    	{MSG_EXECUTION_INTERRUPTED, 
	    	"Execution interrupted while waiting for query results"},
	    	
	    	{MSG_QUERY_EXECUTION_ERROR, 
	    	"An error occured while executing the query"},
	    	
	    	{MSG_INTERNAL_QUERY_EXECUTION_ERROR, 
	    	"An internal error occured ({0})"},
	    	
	    	{MSG_REQUEST_CANCELLED, 
	    	"Request cancelled"},
	    	
	    	{MSG_GENERAL_REQUEST_ERROR, 
	    	"Query execution failed due to a generic error occured"},
	    	
	    	{MSG_REQUEST_TIMEOUT, 
	    	"Request has timed out because results were not returned within the time limit ({0})"},
	    	
	    	{MSG_INVALID_BOOLEAN_PROPERTY_VALUE, 
	    	"Value must be true or false"},
	    	
	    	{MSG_INVALID_URI_PROPERTY_VALUE, 
	    	"Value is not a valid URI"},
	    	
	    	{MSG_INVALID_INTEGER_PROPERTY_VALUE, 
	    	"Value ({0}) is not a valid integer number"},

	    	{MSG_INVALID_UNIT_PROPERTY_VALUE, 
	    	"Value ({0}) is not a valid unit value"},
	    	
	    	{MSG_INVALID_LANGUAGE_PROPERTY_VALUE, 
	    	"Value ({0}) is not a valid language value"},
	    	
	    	{MSG_INVALID_DIRECTORY_PROPERTY_VALUE, 
	    	"Value ({0}) directory path does not exist"},
	    	
	    	{MSG_CONNECTION_PROPERTY_REQUIRED, 
	    	"Connection property ({0}) is required"},
	    	
	    	{MSG_CONNECTION_PROPERTY_VALUE_INVALID, 
	    	"Connection property ({0}) value ({1}) is invalid"},
	    	
			{MSG_CONNECTION_PROPERTY_VALUE_NOT_ALLOWED, 
			"Connection property ({0}) value ({1}) is not allowed"},
			
			{MSG_INVALID_REST_PARAMETER,
			"Connection property ({0}) cannot be transformed into a valid TWC REST query parameter string"},
					
			{MSG_INVALID_REST_PARAMETER_NO_VALUE_SET,
			"Connection property ({0}) cannot be transformed into a valid TWC REST query parameter string. No value set"},
			
			{MSG_UNABLE_TO_CREATE_RESULTS_DIRECTORY,
			"Unable to create directory ({0})"},
			
			{MSG_UUID_WAS_REMOVED,
			"Connection UUID ({0}) was removed"},
			
			{MSG_UUID_EXISTS,
			"Connection with UUID ({0}) already exists"},
			
			{MSG_RESULT_UUID_REMOVED_FROM_CONNECTION_UUID,
			"File UUID ({0}) associated with connection UUID ({1}) has been removed"},
			
			{MSG_DATATYPE_INVALID_PRECISION,
			"Invalid precision ({0}) detected"},
			
			{MSG_DATATYPE_INVALID_SCALE,
			"Invalid scale ({0}) detected"},
			
			{MSG_INVALID_NUMERIC_VALUE,
			"Value ({0}) is not a valid number"},
			
			{MSG_READER_CLOSED, 
			"Reader closed"},
			
			{MSG_WRITER_CLOSED, 
			"Writer closed"},
			
			{MSG_QUERY_NOT_PARSED_ERROR, 
			"SQL statement has not been parsed"},
			
			{MSG_QUERY_ALREADY_PARSED_ERROR,
			"SQL statement has already been parsed"},
			
			{MSG_QUERY_PARSER_FAILURE_ERROR, 
			"Failed to parse SQL statement"},

			{MSG_INVALID_OPERATOR_IN_BINARY_FILTER, 
			"Filter Operator ({0}) is illegal for binary filter expressions"},
			
			{MSG_POSITIVE_VALUE_REQUIRED, 
			"A positive value is required ({0})"},
			
			{MSG_DATE_VALUE_NOT_IN_RANGE, 
			"Date value ({0}) is outside of the permitted SQL standard range of ({1}) to ({2})"},
			
			{MSG_VALUES_COMPARISONS_UNSUPPORTED, 
			"Values comparisons for datatype ({0}) is not supported"},
			
			{MSG_VALUE_LITERALS_COMPARISONS_UNSUPPORTED, 
			"Value against literals comparisons for datatype ({0}) is not supported"},
			
			{MSG_VALUES_COMPARISON_OPERATOR_UNSUPPORTED, 
			"Comparison operator ({0}) not supported when comparing two {1} values"},
			
			{MSG_VALUE_LITERALS_COMPARISON_OPERATOR_UNSUPPORTED,
			"Comparison operator ({0}) not supported when comparing {1} value to literals"},
			
			{MSG_VISITOR_NOT_SUPPORTED,
			"Accepting a visitor is not supported"},
			
			{MSG_INVALID_PORT_NUMBER,
			"Port number ({0}) is not supported"},
			
			{MSG_DATA_BOOLEAN_CONVERSION_ERROR, 
			"Cannot convert value ({0}) ({1}) to boolean type"},
			
			{MSG_URL_REQUEST_ERROR, 
			"Request Failed - Status Code: {0} - URI: {1}"},
			
			{MSG_URL_UNAUTHORIZED_ERROR, 
			"Unauthorized - Status Code: {0} - URI {1}"},

			{MSG_URL_REQUEST_GENERIC_ERROR, 
			"Request Failed - URI: {0}"},
			
			{MSG_ILLEGAL_TABLES_NUMBER, 
			"Expected {0} table(s) - Found: {1}"},
			
	};

	/**
	 * ListResourceBundle reads this table once, the first time a lookup is made, and builds its
	 * map from it.
	 */
	@Override
	protected Object[][] getContents() 
	{
		// ListResourceBundle casts the first element of each row to String and rejects a null key
		// or value with NullPointerException when it builds its map. A bad row therefore fails on
		// the first lookup of any key, not just on a lookup of that row.
		return contents;
	}
}
