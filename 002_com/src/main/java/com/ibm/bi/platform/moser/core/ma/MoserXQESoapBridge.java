/*
 * Turns calls from the web layer into Moser commands sent over SOAP, and turns the replies and
 * SOAP faults back into JSON or typed exceptions. Each public method fills a string map whose
 * "moserFunctionType" entry names the command, adds its own arguments under fixed keys, and hands
 * the map to doMoserCommand or doMoserCommand2. Those methods build a SoapContext from the servlet
 * request, open a BiBus, call moserCommand and gather the returned rows, parsing each as JSON
 * except for facet values and normalized identifiers. Faults go through handleSoapException, which
 * maps error codes to cancel, data source, precondition, module-not-found or general exceptions.
 * getListOfFunctions, getPackageMetadata, getCatalogsAndSchemas, getTables and getOLAPMetadata
 * catch module-not-found and return null instead; the class keeps no mutable state.
 */
package com.ibm.bi.platform.moser.core.ma;

import com.ibm.bi.common.exceptions.cqe.catalogs.CQEError;
import com.ibm.bi.json.DefaultJsonFactory;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;
import com.ibm.bi.platform.moser.common.utils.ModuleNotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserCancelException;
import com.ibm.bi.platform.moser.common.utils.MoserConnectionSpec;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.config.MoserConfig;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.soap.services.BiBus;
import com.ibm.bi.soap.services.SoapContext;
import com.ibm.bi.soap.services.SoapException;
import com.ibm.bi.soap.services.SoapTransportFactory;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import org.apache.commons.io.FileUtils;

/**
 *  Class that provides functions that map XQE soap queries to MA. 
 */
public class MoserXQESoapBridge extends MoserXQECommon {

	/**
	 * Command names sent as the "moserFunctionType" value; doMoserCommand2 compares against two of
	 * them to decide whether reply rows are left as raw strings.
	 */
	private static final String CMD_GET_FACET_VALUES="getFacetValues";
    private static final String CMD_CANCEL="cancelTask";
    private static final String CMD_GET_PACKAGE_METADATA = "getPackageMetadata";
    private static final String CMD_GET_OLAP_METADATA = "getOlapMetadata";
    public static final String GETLISTFUNC = "getFunctionList";
    private static final String CMD_GETNORMALIZEDIDENTIFIERS = "getNormalizedIdentifiers";
    private static final String CMD_GETDSEXCEPTIONS="getDataSourceExceptions";
    private static final String CMD_PARAM_OFFSET="offset";
    private static final String CMD_PARAM_LIMIT="limit";
    private static final String CMD_PARAM_SEARCH="search";
    private static final String CMD_RT_FACETVALUES="facetValues";
    /**
     * Key read from the facet reply whose value is copied into the caller's totalCount[0].
     */
    public static final String CMD_RT_X_TOTAL_COUNT="X-Total-Count";
    public static final String CMD_GET_CATALOGS_SCHEMAS = "getCatalogsSchemas";
    public static final String CMD_GET_LIST_OF_FUNCTIONS = "getListOfFunctions";
    public static final String CMD_GET_TABLES = "getTables";
    public static final String CMD_IMPORT_TABLES = "importTables";
    private static final String CMD_EXPANDMACROS = "expandMacros";

    /**
     * Key names under which arguments are put into the function spec map.
     */
    private static final String PAR_PACKAGE="package";
    private static final String PAR_MODEL_PATH = "modelPath";
    private static final String PAR_CM_DATA_SOURCE = "cmDataSource";
    private static final String PAR_DATA_SOURCE_TYPE = "dataSourceType";
    private static final String PAR_CATALOG = "catalog";
    private static final String PAR_SCHEMA = "schema";
    private static final String PAR_CUBE = "cube";
    private static final String REQUEST_STRING = "requestString";
    private static final String PAR_PACKAGE_NAME = "packageName";
    private static final String PAR_IDPREFIX = "idPrefix";
    private static final String PAR_IDENTIFIERS = "identifiers";
    private static final String PAR_MODULETYPE = "moduleType";
    private static final String PAR_MACRO_EXPR = "expressions";
    private static final String PAR_PROVIDER_CODE = "providerCode";

    private static final String LIST_OF_FUNCTIONS = "listOfFunctions";
	/**
	 * Keys and severity value that shape the JSON object built by returnFacetValues.
	 */
	public static final String DATA="data";
	public static final String MSG="msg";
	public static final String SEV="severity";
	public static final String WARNING="warning";
	
	/**
	 * SoapException error codes that handleSoapException maps to module-not-found and to a
	 * precondition-failed pass-through.
	 */
	private static final String ERROR_CODE_XQE_MODEL_NOT_FOUND = "CQE-1214";
	private static final String ERROR_CODE_XQE_UNRESOLVED_PARAM = "QF-888";
    
	/**
	 * Limit rules in getFacetValues: 0 means the default of 100, anything below 1 becomes 1, and
	 * anything above 10000 becomes 10000.
	 */
	private static final int  DEFAULT_FACET_VALUES_LIMIT=100;
    private static final int  MIN_FACET_VALUES_LIMIT=1;
    private static final int  MAX_FACET_VALUES_LIMIT=10000;
    
    /**
     * Relative folder joined to the install root only when the default function query file is
     * requested.
     */
    private static final String FUNCTIONS = "configuration" + File.separator + "functions" + File.separator;

    private static final String WLP_INSTALL_LOCATION = "wlp.install.dir"; //$NON-NLS-1$
    private static final String EN_US = "en-us"; //$NON-NLS-1$

    /**
     * Declared as Object but holds a String, so the equals call in getListOfFunctions still
     * compares the text of the two names.
     */
    private static final Object FUNCTIONS_QUERY_SPEC_FILE = "MAFunctionQuery.xml"; //$NON-NLS-1$
    private static final String UTF_8 = "UTF-8"; //$NON-NLS-1$
    private static final String PAR_ITEMIDS = "itemIDs";
    private static final String EXCLUDED_TABLES = "excludedTables";
    private static final String LOADOPTIONS = "loadOptions";

    /**
     * All members are static, so the class is never instantiated.
     */
    private MoserXQESoapBridge() {
    
    }
    
    /**
     * The method returns the members of hierarchies/attribute filters for given attributeId
     * 
     * @param request JAX-RS request
     * @param path module path
     * @param module module store ID
     * @param attributeId the attribute id
     * @param offset value or 0 to start at the beginning
     * @param requestedLimit value or 0 to request default
     * @param search search string or null
     * @param totalCount Response provide this String[] with X-TOTAL-COUNT value in the [0].  Can set it to null to ignore the value.
     * @param prodLocale Used to provide translations
     * @param parameters prompt parameters or null
     * @param connectionSpec can be null
     * @return JSON hierarchy values 
     */
    
	public static JSONObject getFacetValues(HttpServletRequest request, final String path, final String module, final String attributeId, 
	                                 int offset, int requestedLimit, String search, String[] totalCount, final Locale prodLocale, final String parameters, 
	                                 final String connectionSpec) {
        // The spec gets an offset only when it is positive, so 0 or a negative value starts at the
        // beginning; the limit is always sent after clamping; search, parameters and
        // connectionSpec are added only when present and, for the first two, non-empty.
        Map<String, String> functionSpec = new HashMap<>();

        functionSpec.put("moserFunctionType", CMD_GET_FACET_VALUES);
        functionSpec.put("module", module);
        functionSpec.put("attributeId", attributeId);
        if (offset > 0) {
        	functionSpec.put(CMD_PARAM_OFFSET, Integer.toString(offset));
        }
        
        // msg stays null unless the limit was changed; e.g. 0 becomes 100 with the default-limit
        // message, -5 becomes 1, 20000 becomes 10000, and 50 passes unchanged with no message.
        String msg = null;
        int limit = requestedLimit;
        if (limit == 0) {
        	limit = DEFAULT_FACET_VALUES_LIMIT;
        	msg = MoserMessages.getMessage(MoserMessageKeys.MSR_FACET_GET_VALUES_DEFAULT_LIMIT, prodLocale,
        	    String.valueOf(DEFAULT_FACET_VALUES_LIMIT));
        } else if (limit < 1) {
        	limit = MIN_FACET_VALUES_LIMIT;
        	msg = MoserMessages.getMessage(MoserMessageKeys.MSR_FACET_GET_VALUES_MIN_LIMIT, prodLocale,
        	    String.valueOf(MIN_FACET_VALUES_LIMIT));
        } else if (limit > MAX_FACET_VALUES_LIMIT) {
        	limit = MAX_FACET_VALUES_LIMIT;
        	msg = MoserMessages.getMessage(MoserMessageKeys.MSR_FACET_GET_VALUES_MAX_LIMIT, prodLocale,
        	    String.valueOf(MAX_FACET_VALUES_LIMIT));
        } 
        functionSpec.put(CMD_PARAM_LIMIT, Integer.toString(limit));
        
        if (search != null && !search.isEmpty()) {
        	functionSpec.put(CMD_PARAM_SEARCH, search);
        }
        if (parameters != null && !parameters.isEmpty()) {
        	functionSpec.put("parameters", parameters);
        }

        if (connectionSpec != null) {
            functionSpec.put("connectionSpec", connectionSpec);
        }

        // No task ID is passed, and because facet values are exempt from JSON parsing in
        // doMoserCommand2, each row arrives as a raw string that returnFacetValues parses.
        JSONArray response = doMoserCommand(null, request, path, functionSpec);
        
        return returnFacetValues(response, totalCount, msg);
	}
	
	/**
	 * Extracts values from the returned JSON. 
	 * @param results The returned message. 
	 * @param totalCount Response provide this String[] with X-TOTAL-COUNT value in the [0].  Can set it to null to ignore the value.
	 * @param msg Optional message.
	 * @return The Moser message.
	 */
	private static JSONObject returnFacetValues(JSONArray results, String[] totalCount, String msg){
	    // The empty object is what callers get when the reply does not hold exactly one row or the
	    // row lacks facet values, so its "data" key may be absent.
	    JSONObject result = new JSONObject();
	    if (results.size() != 1) {
            // should not be here, something has gone wrong. Lets at least preserve our sanity.
	    	return result;
	    }
	    JSONObject jsonR = null;
        try {
            // The cast holds because doMoserCommand2 skips parsing for this command; a parse
            // failure surfaces as a MoserException.
            jsonR = JSONObject.parse((String)results.get(0));
        } catch (IOException e) {
            throw new MoserException(e);
        }  
	    JSONArray vals = (JSONArray)jsonR.get(CMD_RT_FACETVALUES);
	    if (vals == null) {
            // no hierarchies returned ?
	    	return result;
	    }
        // The result looks like {"data": [...], "msg": [{"severity": "warning", "msg": "..."}]},
        // the "msg" array appearing only when the limit was adjusted.
        result.put(DATA,vals);
        if (msg != null) {
            JSONArray rtMsg = new JSONArray();
            JSONObject warning = new JSONObject();
            warning.put(SEV,WARNING);
            warning.put(MSG,msg);
            rtMsg.add(warning);
            result.put(MSG,rtMsg);
        }
        // totalCount is an out-parameter; it is left untouched when either the reply has no total
        // count or the caller passed null.
        String totalCountValue = (String)jsonR.get(CMD_RT_X_TOTAL_COUNT);
        if (totalCountValue != null && totalCount != null) {
        	totalCount[0] = totalCountValue;
        } 
	    
		return result;
		
	}

	
	
    /**
     * Does a Moser command from XQE (or service)
     * @param taskID  may be null
     * @param request JAX-RS request
     * @param url XQE URL
     * @param functionSpec XQE mapped properties
     * @return the return Moser message
     */
    private static JSONArray doMoserCommand (String taskID, HttpServletRequest request, String url, Map<String, String> functionSpec){
        // Same as doMoserCommand2 with no routing group, so no routing header is set.
        return doMoserCommand2 (taskID, request, url, functionSpec, null);
    }
    
    /**
     * Does a Moser command from XQE (or service)
     * @param taskID  may be null
     * @param request JAX-RS request
     * @param url XQE URL
     * @param functionSpec XQE mapped properties
     * @param group routing server group, may be null
     * @return the return Moser message
     */
    public static JSONArray doMoserCommand2 (String taskID, HttpServletRequest request, String url, Map<String, String> functionSpec, String group){

        // The task ID is written into the caller's map, so the map passed in is changed by this
        // call.
        if (taskID != null) {
            functionSpec.put("taskID", taskID);
        }

        JSONArray response = new JSONArray();
        try {
            // Rows for facet values and normalized identifiers are added as returned; every other
            // command's rows are cast to String and parsed with JSONObject.parse.
            boolean noJSONParsing = CMD_GET_FACET_VALUES.equals(functionSpec.get("moserFunctionType")) 
                                    || CMD_GETNORMALIZEDIDENTIFIERS.equals(functionSpec.get("moserFunctionType"));
            // A fresh SoapContext and BiBus are built from the servlet request on each call;
            // nothing is reused between commands.
            SoapContext soapContext = new SoapContext(request);

            // The routing header is sent only for a non-null, non-empty group.
            if (group != null && !group.isEmpty()) {
                soapContext.setRequestHeader("X-CA-Routing", group);
            }
            BiBus biBus = new BiBus(SoapTransportFactory.getInstance().create(), soapContext, url, DefaultJsonFactory.instance, MoserSoapFactory.getInstance());

            List rows = biBus.queryService.moserCommand(functionSpec);
            // A null row list leaves the response empty rather than failing.
            if (rows != null) {
                for (Object v : rows) {
                    response.add (noJSONParsing ? v : JSONObject.parse((String)v) );
                }
            }     
        } catch (SoapException e) {
            handleSoapException (e, functionSpec.get("moserFunctionType"));
        } catch (Exception e) {
            throw new MoserException(e);
        }

        return response;
    }
    
    /**
     * Method to parse the exception and throw the correct exception type for the response.
     * 
     * @param e SoapException
     * @param moserFunction Moser function that was called
     */
    private static void handleSoapException(SoapException e, String moserFunction) {
        
        // Checks run in order: the cancel code first, then the three data source codes, then the
        // message is chosen, then the remaining codes are mapped.
        String errorCode = e.getErrorCode();
        String msg;
        JsonObject details;
        if ("RSA-ERR-0007".equals(errorCode)) {
            throw new MoserCancelException("Unknown");
        } else {
        	throwIfDatasourceException(e, errorCode);
            msg  = e.getLocalizedMessage();
            details = (JsonObject)e.getErrorDetails();
            
            // When the fault details carry a "messages" array its first entry replaces the
            // localized message; if reading it fails, the error is only traced and the localized
            // message is kept.
            if (details != null && details.containsKey("messages")) {
            	try {
            		JsonArray array = details.getArray("messages");
                    msg = array.getString(0);
            	} catch (Exception ex) {
            		LoggerAdapter.trace(MoserXQESoapBridge.class, ex.getLocalizedMessage (), ex);
            	}
            }
            // The unresolved-parameter code becomes a 412 pass-through, the model-not-found code
            // becomes a ModuleNotFoundException with the module-not-found error that several
            // callers test for, and every other code becomes a general error.
            if(ERROR_CODE_XQE_UNRESOLVED_PARAM.equals(errorCode)){
                throw new MoserPassThroughXQEException(Response.Status.PRECONDITION_FAILED, msg);
            } else if(ERROR_CODE_XQE_MODEL_NOT_FOUND.equals(errorCode)){
                throw new ModuleNotFoundException(MoserError.MSR_MODULE_NOT_FOUND, msg);
            } else {
                throw new MoserException(MoserError.GENERAL_ERROR, msg);
            } 
        }
    }
    
    /**
     * Throws a dedicated exception wrapping the SoapException when the code matches logon failure,
     * ambiguous connection or ambiguous signon, and returns normally otherwise so the caller keeps
     * mapping.
     */
    private static void throwIfDatasourceException(SoapException e, String errorCode) {
    	if (errorCode.equals(CQEError.DS_DataSourceLogonFailure.getErrorCode())) {
    		throw new LogonFailureException(e);
    	}
    	if (errorCode.equals(CQEError.DS_AmbiguousConnection.getErrorCode())) {
    		throw new AmbiguousConnectionException(e);
    	}
    	if (errorCode.equals(CQEError.DS_AmbiguousSignon.getErrorCode())) {
    		throw new AmbiguousSignonException(e);
    	}
    }

    
    /**
     * The method to validate an expression.
     * 
     * @param request JAX-RS request
     * @param path XQE URL
     * @param moduleStoreId XQE UUID for the model
     * @param objectId The id of the object in View 
     * @param jExpression JSON for the expression.
     * @param connectionSpec connection spec to use 
     * @return the validation response
     * @throws IOException 
     */  
	public static JSONObject validateExpression(HttpServletRequest request, final String path, final String moduleStoreId, final String objectId, 
	                                         final JSONObject jExpression, final String connectionSpec) throws IOException {
        
		// The spec comes from the inherited helper; the first reply row, already parsed as JSON,
		// is returned as the validation result.
		Map<String, String> functionSpec = validateExpressionPrepareSpec(moduleStoreId, objectId, jExpression, connectionSpec);

		return (JSONObject)(doMoserCommand(null, request, path, functionSpec)).get(0);
	}
    

	
	/**
	 * The method to validate set of expressions.
	 * 
	 * @param request JAX-RS request
	 * @param url XQE URL
	 * @param moduleStoreId XQE UUID for the model
	 * @param connSpec ConnectionSpec paired with the model, can be null.
	 * @return the validation response
	 */
	public static JSONObject validateExpressions(HttpServletRequest request, String url, String moduleStoreId, MoserConnectionSpec connSpec) {
        
		// A null connection spec stays null; otherwise its toString form is what goes into the
		// spec.
		String connSpecString = null;
		
		if (connSpec != null) {
			connSpecString = connSpec.toString();
		}
		
		Map<String, String> functionSpec = validateExpressionsPrepareSpec(moduleStoreId, connSpecString);
		  
		return (JSONObject)(doMoserCommand(null, request, url, functionSpec)).get(0);
	}
    
    
    /**
     * Sends the cancel command with the task ID put into the spec by doMoserCommand2; any reply
     * rows are discarded.
     */
    public static void cancelMoserCommand (final String taskID, HttpServletRequest request, String url){
        Map<String, String> functionSpec = new HashMap<>();

        functionSpec.put("moserFunctionType",CMD_CANCEL);
        doMoserCommand(taskID, request, url, functionSpec);
    }

    
    public static JSONObject getListOfFunctions (HttpServletRequest request, final String baseUrl, final String moduleId, 
                                      final String functionSpecFilePath, final String connectionSpec, String locale) {
        // Reads a query request file, localizes it, sends it with the module and optional
        // connection spec, and post-processes the returned XML.
        Map<String, String> functionSpec = new HashMap<>();

        String requestString = null;
        try {
            String filePath;
            // Only the default file name is resolved under the install root, built from the
            // wlp.install.dir property plus ".." and then configuration/functions; any other value
            // is used as the path directly.
            if (FUNCTIONS_QUERY_SPEC_FILE.equals(functionSpecFilePath)) { // If it is the default MAFunctionQuery.xml, configuration/functions folder is added to functionSpecFilePath

                final String inV5Query = FUNCTIONS + functionSpecFilePath;
                final String mInstallRoot = MoserConfig.constructDir(System.getProperty(WLP_INSTALL_LOCATION), ".." + File.separator);
                filePath = MoserConfig.constructDir(mInstallRoot, inV5Query);
            } else {
                filePath = functionSpecFilePath;
            }
            requestString = FileUtils.readFileToString(new File (filePath), UTF_8);
            // Every "en-us" in the file is replaced by the requested locale unless that locale is
            // en-us in any letter case.
            if (!EN_US.equalsIgnoreCase(locale)) {
                requestString = requestString.replaceAll(EN_US, locale);
            }
        } catch (IOException e) {
            // Any read failure is reported with the request-file error code rather than as a
            // general error.
            throw new MoserException(MoserError.MSR_READ_MA_REQ_FILE, e);
        } 
           
        functionSpec.put("moserFunctionType", GETLISTFUNC);
        functionSpec.put("module", moduleId);
        functionSpec.put(REQUEST_STRING, requestString);
        
        if (connectionSpec != null) {
            functionSpec.put("connectionSpec", connectionSpec);
        }
        
        JSONObject result = null;
        try {
            // In the returned function list XML each qosLevel="unavailable" is rewritten to
            // qosLevel="OK"; a module-not-found error leaves result null, and other errors are
            // rethrown.
            result = (JSONObject) (doMoserCommand2(null, request, baseUrl, functionSpec, null)).get(0);
            String xml = (String) result.get(LIST_OF_FUNCTIONS);
            if (xml != null) {
                xml = xml.replaceAll("qosLevel=\"unavailable\"", "qosLevel=\"OK\"");
                result.put(LIST_OF_FUNCTIONS, xml);
            }
        } catch (MoserException e) {
            if (!MoserError.MSR_MODULE_NOT_FOUND.getErrorCode().equals(e.getErrorCode())) {
                throw e;
            }
        }
        return result;
    }



    /**
     * Interface version "3.0" is sent as "3"; other values are sent as given. Item IDs are encoded
     * as a JSON array string, and a module-not-found error yields null.
     */
    public static JSONObject getPackageMetadata(final String taskID, HttpServletRequest request, final String url, final String path, final String packageName, final String idPrefix, String interfaceVersion, final String routingServerGroup, MoserConnectionSpec connSpec, List<String> itemIDs) {
        Map<String, String> functionSpec = new HashMap<>();
        functionSpec.put("moserFunctionType", CMD_GET_PACKAGE_METADATA);
        functionSpec.put(PAR_MODEL_PATH, path);

        if(packageName != null) {
            functionSpec.put(PAR_PACKAGE_NAME, packageName);
        }
        if (idPrefix != null) {
            functionSpec.put(PAR_IDPREFIX, idPrefix);
        }

        if(interfaceVersion != null) {
            functionSpec.put("version", "3.0".equals(interfaceVersion) ? "3" : interfaceVersion);
        }
        
        if (connSpec != null) {
            functionSpec.put("connectionSpec", connSpec.toString());
        }

        if (itemIDs != null && !itemIDs.isEmpty()) {
          functionSpec.put(PAR_ITEMIDS, convertToJsonArrayString(itemIDs));
        }

        JSONObject result = null;
        try{
            result = (JSONObject) (doMoserCommand2(taskID, request, url, functionSpec, routingServerGroup)).get(0);
        }catch(MoserException e){
            if(!MoserError.MSR_MODULE_NOT_FOUND.getErrorCode().equals(e.getErrorCode())){
                throw e;
            }
        }
        return result;
    }
    
    /**
     * Requests catalogs and schemas for a data source; the provider code and connection spec are
     * sent only when non-null, and a module-not-found error yields null.
     */
    public static JSONObject getCatalogsAndSchemas(final String taskID, final HttpServletRequest request, final String url, final String dataSorce, final String dataSourceType, String providerCode, MoserConnectionSpec connSpec){
        Map<String, String> functionSpec = new HashMap<>();
        functionSpec.put("moserFunctionType", CMD_GET_CATALOGS_SCHEMAS);
        functionSpec.put(PAR_CM_DATA_SOURCE, dataSorce);
        functionSpec.put(PAR_DATA_SOURCE_TYPE, dataSourceType);
        if (providerCode != null) {
            functionSpec.put(PAR_PROVIDER_CODE, providerCode);
        }
        if (connSpec != null) {
            functionSpec.put("connectionSpec", connSpec.toString());
        }

        JSONObject result = null;
        try{
            result = (JSONObject)(doMoserCommand(taskID, request, url, functionSpec)).get(0);
        }catch(MoserException e){
            if(!MoserError.MSR_MODULE_NOT_FOUND.getErrorCode().equals(e.getErrorCode())){
                throw e;
            }
        }
        return result;
    }
    
    /**
     * Catalog and schema are always put into the spec, even when null; a module-not-found error
     * yields null.
     */
    public static JSONObject getTables(final String taskID, final HttpServletRequest request, final String url, final String dataSorce, final String dataSourceType, final String catalog, final String schema){
        Map<String, String> functionSpec = new HashMap<>();
        functionSpec.put("moserFunctionType", CMD_GET_TABLES);
        functionSpec.put(PAR_CM_DATA_SOURCE, dataSorce);
        functionSpec.put(PAR_DATA_SOURCE_TYPE, dataSourceType);
        functionSpec.put(PAR_CATALOG, catalog);
        functionSpec.put(PAR_SCHEMA, schema);

        JSONObject result = null;
        try{
            result = (JSONObject)(doMoserCommand(taskID, request, url, functionSpec)).get(0);
        }catch(MoserException e){
            if(!MoserError.MSR_MODULE_NOT_FOUND.getErrorCode().equals(e.getErrorCode())){
                throw e;
            }
        }
        return result;
    }
    
    
    /**
     * The module type entry is set to "module" only for non-packages. The first row is returned
     * without JSON parsing, since this command is exempt in doMoserCommand2.
     */
    public static Object getNormalizedIdentifiers(HttpServletRequest request, final String url, final boolean isPackage, final String moduleId, final String idArray) {
        Map<String, String> functionSpec = new HashMap<>();
        functionSpec.put("moserFunctionType", CMD_GETNORMALIZEDIDENTIFIERS);
        if (!isPackage) {
            functionSpec.put(PAR_MODULETYPE, "module");
        }
        functionSpec.put(PAR_MODEL_PATH, moduleId);
        functionSpec.put(PAR_IDENTIFIERS, idArray);
        
        return (doMoserCommand(null, request, url, functionSpec)).get(0);
    }
    
    /**
     * The method returns the calculation string with macros expanded
     * 
     * @param request JAX-RS request
     * @param expressions Expression list
     * @return JSON object with response
     */
    
	public static JSONObject expandMacros(HttpServletRequest request, final List<String> expressions) {
		
        // Unlike most commands here, the target URL is derived from the request by buildBaseURL
        // instead of being passed in.
        Map<String, String> functionSpec = new HashMap<>();

        functionSpec.put("moserFunctionType", CMD_EXPANDMACROS);
        
        functionSpec.put(PAR_MACRO_EXPR, convertToJsonArrayString(expressions));
        final List<Object> rows = doMoserCommand(null, request, buildBaseURL(request), functionSpec);

        return (JSONObject)rows.get(0);
	}

    /**
     * Each item is wrapped in double quotes, with backslashes and double quotes escaped; for
     * example, [a, b] becomes ["a","b"].
     */
    private static String convertToJsonArrayString(List<String> strArray) {
      // A comma is added before every item except the first, since only "[" is in the buffer then.
      // Backslashes are doubled before quotes are escaped, so the added backslashes are not
      // doubled again; e.g. items a"b and c\d give ["a\"b","c\\d"].
      StringBuilder bf = new StringBuilder("[");
      for (String str : strArray) {
        if (bf.length() > 1) {
          bf.append(',');
        }
        bf.append('"').append(str.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
      }
      bf.append(']');
      return bf.toString();
    }   
    
	/**
	 * Build base URL with the root context and the servlet.
	 * 
	 * @param httpServletRequest servlet request
	 * @return base URL
	 */
	public static String buildBaseURL(HttpServletRequest httpServletRequest){
		// A request attribute "X-Original-URI" wins when set; otherwise context path plus servlet
		// path, e.g. "/bi" and "/v1" give "/bi/v1".
		String original = (String) httpServletRequest.getAttribute("X-Original-URI");
		if (original != null) {
		    return original;
		}
		StringBuilder buf = new StringBuilder();
		buf.append(httpServletRequest.getContextPath());

		buf.append(httpServletRequest.getServletPath());
		return buf.toString();
	}

    /**
     * The alias is sent as the id prefix, the provider code defaults to "TMR" when none is given,
     * and the target URL comes from buildBaseURL; a module-not-found error yields null.
     */
    public static JSONObject getOLAPMetadata(final HttpServletRequest request, final String cmDatasource, final String catalog, final String cube, final String alias, final String inProviderType, String routingServerGroup, MoserConnectionSpec connSpec, List<String> itemIDs) {
        Map<String, String> functionSpec = new HashMap<>();
        functionSpec.put("moserFunctionType", CMD_GET_OLAP_METADATA);
        functionSpec.put(PAR_CM_DATA_SOURCE, cmDatasource);
        functionSpec.put(PAR_CATALOG, catalog);
        functionSpec.put(PAR_CUBE, cube);
        if(alias != null) {
            functionSpec.put(PAR_IDPREFIX, alias);
        }
        String providerType = inProviderType;
        if (providerType == null) {
            providerType = "TMR";
        }
        
        if (connSpec != null) {
        	functionSpec.put("connectionSpec", connSpec.toString());
        }

        functionSpec.put(PAR_PROVIDER_CODE, providerType); 
        
        if (itemIDs != null && !itemIDs.isEmpty()) {
          functionSpec.put(PAR_ITEMIDS, convertToJsonArrayString(itemIDs));
        }
        
        JSONObject result = null;
        try{
            result = (JSONObject) (doMoserCommand2(null, request, buildBaseURL(request), functionSpec, routingServerGroup)).get(0);
        } catch(MoserException e){
            if(!MoserError.MSR_MODULE_NOT_FOUND.getErrorCode().equals(e.getErrorCode())){
                throw e;
            }
        }
        return result;
    }
    
    public static JSONObject getDataSourceExceptions(final HttpServletRequest request, final String packageID,
        final String connectionSpec, UseSpecType type, final JSONObject loadOptions){
        Map<String, String> functionSpec = new HashMap<>();
        functionSpec.put("moserFunctionType", CMD_GETDSEXCEPTIONS);

        // PACKAGE maps to "package"; any other value, including null, maps to "module".
        if (UseSpecType.PACKAGE.equals(type)){
        	functionSpec.put(PAR_MODULETYPE, "package");
        }else{
        	functionSpec.put(PAR_MODULETYPE, "module");
        }
        functionSpec.put(PAR_MODEL_PATH, packageID);
        if (connectionSpec != null){
        	functionSpec.put("connectionSpec", connectionSpec);
        }
        // Excluded tables are sent only when loadOptions holds a non-empty list of them.
        String sExcl = getExcludedTables(loadOptions);
        if (sExcl != null ) {
        	functionSpec.put(EXCLUDED_TABLES, sExcl);
        }
    	
        return (JSONObject)(doMoserCommand(null, request,buildBaseURL(request),functionSpec)).get(0);
    }
    
    /**
     * Returns the excluded tables from the loadOptions JSON object as a serialized JSON array. Returns null if no values are found 
     * @param loadOptions The JSON object that contains the data.
     * @return The string of the excluded tables. Null if it cannot be found.
     */
    public static String getExcludedTables(final JSONObject loadOptions) {
    	// Expects input shaped like {"loadOptions": {"excludedTables": [...]}}, returning null at
    	// each missing level, for an empty list, or when serialization fails after tracing the
    	// error.
    	if (loadOptions == null) {
    		return null;
    	}
    	JSONObject ops = (JSONObject)loadOptions.get(LOADOPTIONS);
    	if (ops == null) {
    		return null;
    	}
    	JSONArray exculdedTables = (JSONArray)ops.get(EXCLUDED_TABLES);
    	if (exculdedTables == null || exculdedTables.isEmpty()) {
    		return null;
    	}
    	try {
			return exculdedTables.serialize(false);
		} catch (Exception ex) {
			LoggerAdapter.trace(MoserXQESoapBridge.class, ex.getLocalizedMessage (), ex);
    		return null;
		} 
    }

}
