/*
 * Collects the constants shared by the sforce request code: field type names, statement type
 * codes, setting keys, login and REST path fragments for API version 49.0, procedure and function
 * names, proxy system property names, connection defaults, error text and size limits. As
 * interface fields they are implicitly public static final. Literal values are compile-time
 * constants copied into callers when those callers are compiled, so changing one needs the callers
 * rebuilt. The field type names instead call FieldType.toString and are computed when the
 * interface is initialized.
 */
package com.ibm.norbevia.cdms.ds.sforce.request;

import com.sforce.soap.partner.FieldType;

/**
 * Constants used by the sforce bus and data service.
 *
 */
public interface SForceConstants
{
    //Field data types
	String SFORCE_DATATYPE_ID = FieldType.id.toString();		
    /**
     * Each type name is whatever the partner API FieldType enum returns from toString, so these
     * follow that library rather than literals written here.
     */
    String SFORCE_DATATYPE_REFERENCE = FieldType.reference.toString();		
    String SFORCE_DATATYPE_STRING = FieldType.string.toString();		
    String SFORCE_DATATYPE_PHONE = FieldType.phone.toString();		
    String SFORCE_DATATYPE_URL = FieldType.url.toString();		
    String SFORCE_DATATYPE_EMAIL = FieldType.email.toString();		
    String SFORCE_DATATYPE_COMBOBOX = FieldType.combobox.toString();		
    String SFORCE_DATATYPE_MULTIPICKLIST = FieldType.multipicklist.toString();		
    String SFORCE_DATATYPE_PICKLIST = FieldType.picklist.toString();		
    String SFORCE_DATATYPE_ANYTYPE = FieldType.anyType.toString();		
    String SFORCE_DATATYPE_TIME = FieldType.time.toString();		    
    String SFORCE_DATATYPE_BASE64 = FieldType.base64.toString();		   
    /**
     * The enum constants for boolean, double and int carry a leading underscore because those
     * words are Java keywords.
     */
    String SFORCE_DATATYPE_BOOLEAN = FieldType._boolean.toString();		
    String SFORCE_DATATYPE_DOUBLE = FieldType._double.toString();
    String SFORCE_DATATYPE_CURRENCY = FieldType.currency.toString();		
    String SFORCE_DATATYPE_PERCENT = FieldType.percent.toString();		
    String SFORCE_DATATYPE_INT = FieldType._int.toString();		   
    String SFORCE_DATATYPE_DATETIME = FieldType.datetime.toString();		
    String SFORCE_DATATYPE_DATE = FieldType.date.toString();
    String SFORCE_DATATYPE_TEXTAREA = FieldType.textarea.toString();		
    
    // statement type
    int STATEMENT_TYPE_INSERT = 0;
    /**
     * The statement type codes are the distinct ints 0 to 3 for insert, delete, update and select;
     * code comparing them relies on these exact values.
     */
    int STATEMENT_TYPE_DELETE = 1;
    int STATEMENT_TYPE_UPDATE = 2;
    int STATEMENT_TYPE_SELECT = 3;
    
    /**
     * Keys naming connection settings. Several differ from the matching SForceConnectionParams
     * field name, e.g. batchSize for queryBatchSize, retryMax for maximumRetries and timeout for
     * connectionTimeOut.
     */
    String SFORCE_USERNAME = "username"; //$NON-NLS-1$
    String SFORCE_URL = "url"; //$NON-NLS-1$
    String SFORCE_CONNECTION_TIMEOUT = "timeout"; //$NON-NLS-1$
    String SFORCE_USER_CONCURRENT_CALLS_LIMIT = "userConcurrentCallsLimit"; //$NON-NLS-1$
    String SFORCE_CONCURRENT_CALLS_LIMIT = "concurrentCallsLimit"; //$NON-NLS-1$
    String SFORCE_QUERY_BATCH_SIZE = "batchSize"; //$NON-NLS-1$
    String SFORCE_MAXIMUM_RETRIES = "retryMax"; //$NON-NLS-1$
    String SFORCE_WAIT_BETWEEN_RETRIES = "retryWait"; //$NON-NLS-1$
    String SFORCE_PROXY_ENABLED = "proxyEnabled"; //$NON-NLS-1$
    String SFORCE_PROXY_HOST = "proxyHost"; //$NON-NLS-1$
    String SFORCE_PROXY_PORT = "proxyPort"; //$NON-NLS-1$
    String SFORCE_PROXY_USERNAME = "proxyUsername"; //$NON-NLS-1$
    String SFORCE_PROXY_PASSWORD = "proxyPassword"; //$NON-NLS-1$
    String SFORCE_BATCH_DELETES = "batchDeletes"; //$NON-NLS-1$
    String SFORCE_BATCH_UPDATES = "batchUpdates"; //$NON-NLS-1$
    String SFORCE_REST_ENABLED = "restEnabled"; //$NON-NLS-1$
    String SFORCE_CLIENT_SECRET = "clientSecret";
    String SFORCE_CLIENT_ID = "clientId";
    
    /**
     * The path of this full SOAP endpoint equals SFORCE_SOAP_LOGIN, so a change of API version has
     * to update both, along with the REST paths below.
     */
    String SFORCE_URL_V49 = "https://www.salesforce.com/services/Soap/u/49.0"; //$NON-NLS-1$
    
    /**
     * Path fragments that follow an instance's base URL: the OAuth token path for REST login and
     * the SOAP login path.
     */
    String SFORCE_REST_LOGIN = "/services/oauth2/token"; //$NON-NLS-1$
    String SFORCE_SOAP_LOGIN = "/services/Soap/u/49.0"; //$NON-NLS-1$
    /**
     * Each REST resource path ends with a slash, so an object name or query part can be appended
     * directly.
     */
    String SFORCE_REST_SOBJECTS_URL_V49 = "/services/data/v49.0/sobjects/"; //$NON-NLS-1$
    String SFORCE_REST_QUERY_URL_V49 = "/services/data/v49.0/query/"; //$NON-NLS-1$
    String SFORCE_REST_SEARCH_URL_V49 = "/services/data/v49.0/search/"; //$NON-NLS-1$
    String SFORCE_REST_RECENT_URL_V49 = "/services/data/v49.0/recent/"; //$NON-NLS-1$	 
    /**
     * HTTP method names used for REST calls.
     */
    String SFORCE_REST_GETCALL = "GET"; //$NON-NLS-1$
    String SFORCE_REST_POSTCALL = "POST"; //$NON-NLS-1$
    
    /**
     * Unit helpers; SFORCE_API_OPERATION_TIME_OUT below multiplies by the minute value.
     */
    final static int ONE_SECOND_IN_MILLIS = 1000;
    final static int NUM_OF_SECONDS_IN_MINUTE = 60;
    
    // Procedure names
    String SFORCE_PROCEDURE_GETDELETED = "GetDeleted"; //$NON-NLS-1$
    /**
     * Procedure names are capitalised words, matched exactly by any case-sensitive comparison.
     */
    String SFORCE_PROCEDURE_GETUPDATED = "GetUpdated"; //$NON-NLS-1$
    String SFORCE_PROCEDURE_CONVERTLEAD = "ConvertLead"; //$NON-NLS-1$
    
    // Function names
    
    String SFORCE_FUNCTION_CONVERT_CURRENCY = "ConvertCurrency"; //$NON-NLS-1$  
    /**
     * The function names mix spellings, e.g. ConvertCurrency, convertTimezone and CALENDAR_MONTH,
     * so a case-sensitive comparison matches only the exact form given here.
     */
    String SFORCE_FUNCTION_TO_LABEL = "ToLabel"; //$NON-NLS-1$
    String SFORCE_FUNCTION_CONVERT_TIME_ZONE = "convertTimezone"; //$NON-NLS-1$
    String SFORCE_FUNCTION_CALENDAR_MONTH = "CALENDAR_MONTH"; //$NON-NLS-1$
    String SFORCE_FUNCTION_CALENDAR_QUARTER = "CALENDAR_QUARTER"; //$NON-NLS-1$
    String SFORCE_FUNCTION_CALENDAR_YEAR = "CALENDAR_YEAR"; //$NON-NLS-1$
    String SFORCE_FUNCTION_DAY_IN_MONTH = "DAY_IN_MONTH"; //$NON-NLS-1$
    String SFORCE_FUNCTION_DAY_IN_WEEK = "DAY_IN_WEEK"; //$NON-NLS-1$
    String SFORCE_FUNCTION_DAY_IN_YEAR = "DAY_IN_YEAR"; //$NON-NLS-1$
    String SFORCE_FUNCTION_DAY_ONLY = "DAY_ONLY"; //$NON-NLS-1$
    String SFORCE_FUNCTION_FISCAL_MONTH = "FISCAL_MONTH"; //$NON-NLS-1$
    String SFORCE_FUNCTION_FISCAL_QUARTER = "FISCAL_QUARTER"; //$NON-NLS-1$
    String SFORCE_FUNCTION_FISCAL_YEAR = "FISCAL_YEAR"; //$NON-NLS-1$
    String SFORCE_FUNCTION_HOUR_IN_DAY = "HOUR_IN_DAY"; //$NON-NLS-1$
    String SFORCE_FUNCTION_WEEK_IN_MONTH = "WEEK_IN_MONTH"; //$NON-NLS-1$
    String SFORCE_FUNCTION_WEEK_IN_YEAR = "WEEK_IN_YEAR"; //$NON-NLS-1$
    
    // System property names for proxy settings
    String SFORCE_SYSTEM_PROXY_HOST = "vvm.sforce.proxyHost"; //$NON-NLS-1$
    /**
     * These system property names share the vvm.sforce. prefix and are separate from the proxyHost
     * and proxyPort setting keys above.
     */
    String SFORCE_SYSTEM_PROXY_PORT = "vvm.sforce.proxyPort"; //$NON-NLS-1$
    String SFORCE_SYSTEM_PROXY_USER = "vvm.sforce.proxyUser"; //$NON-NLS-1$
    String SFORCE_SYSTEM_PROXY_PASSWORD = "vvm.sforce.proxyPassword"; //$NON-NLS-1$
    
    
    /**
     * The adapter which sforce bus calls the data service with.
     */
    String SFORCE_CALLEE_ADAPTER = "sforce"; //$NON-NLS-1$
    
    /**
     * Default Values for connection parameters
     */    
    final static int SFORCE_CONNECTION_TIMEOUT_DEFAULTVALUE = 60;
    /**
     * Copied into new SForceConnectionParams fields: the batch size of 500 sits below
     * SFORCE_MAX_BATCH_SIZE of 2000, retries default to one with zero wait, and the proxy port
     * defaults to 80.
     */
    final static int SFORCE_QUERY_BATCHSIZE_DEFAULTVALUE = 500;
    final static int SFORCE_USER_CONCURRENT_CALLS_LIMT_DEFAULTVALUE = 10;
    final static int SFORCE_CONCURRENT_CALLS_LIMT_DEFAULTVALUE = 25;
    final static int SFORCE_MAXIMUM_RETRIES_DEFAULTVALUE = 1;
    final static int SFORCE_WAIT_BETWEEN_RETRIES_DEFAULTVALUE = 0;
    final static int SFORCE_PROXY_PORT_DEFAULTVALUE = 80;
    
    /**
     * 15 * 60 gives 900, the number of seconds in fifteen minutes.
     */
    final static int SFORCE_API_OPERATION_TIME_OUT = 15 * NUM_OF_SECONDS_IN_MINUTE; 
    
    // Error detail returned when the session id in the SOAP header is invalid
    final static String SFORCE_INVALID_SESSION_ID_IN_HEADER_SOAP = "Invalid Session ID found in SessionHeader"; //$NON-NLS-1$
    // Error detail returned when the session id in the REST header is invalid
    final static String SFORCE_INVALID_SESSION_ID_IN_HEADER_REST = "Session expired or invalid"; //$NON-NLS-1$
    // Default maximum batch size
    final static int SFORCE_MAX_BATCH_SIZE = 2000;
}
