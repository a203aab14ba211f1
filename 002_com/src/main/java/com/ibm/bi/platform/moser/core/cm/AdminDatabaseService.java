package com.ibm.bi.platform.moser.core.cm;

import com.ibm.bi.platform.moser.core.cm.kerberos.JCAMImpersonator;
import com.ibm.bi.platform.moser.core.rest.RESTClientResponse;
import com.ibm.bi.platform.moser.core.rest.service.AdminService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.soap.services.CamException;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdminDatabaseService {

	public static final String ERROR = "error";

	private static final String NOT_FOUND = "' not found.";

	/**
	 * Every NAME placeholder is replaced with the quoted name, inside both single-quoted literals
	 * and the signon function argument.
	 */
	private static final String CM_SEARCH_PATH_TEMPLATE = "CAMID(\":\")/dataSource[@name='NAME'] | "
			+ "personalDataSourceSignon('NAME') | "
			+ "CAMID(\":\")/rolapDataSource[@name='NAME' and permission('read')] | "
			+ "CAMID(\":\")/rolapVirtualDataSource[@name='NAME' and permission('read')]";
	/** Compiled pattern for the name placeholder in the search path template. */
	private static final Pattern PATTERN = Pattern.compile( "NAME" );
	private static final String[] DATASOURCE_FIELDS = {"defaultName", "credentials", "id"};
	public static final List<String> DATASOURCE_FIELDS_LIST = Arrays.asList(DATASOURCE_FIELDS);
	private static final String[] CONNECTION_FIELDS = {"id", "defaultName", "disabled", "ancestors", "connectionString", "openConnectionCommands", "openSessionCommands", "closeSessionCommands", "closeConnectionCommands", "apiToken"};
	private static final String[] CONNECTION_FIELDS_STEALTH = {"id", "defaultName"};
	private static final String[] SIGNON_FIELDS = {"defaultName", "disabled", "credentials"};

	private final RequestEnvironment runtime;

	/**
	 * @param runtime
	 *          Request environment
	 */
	public AdminDatabaseService(RequestEnvironment runtime){
		this.runtime = runtime;
	}

	/**
	 * Constructs a data source JSON object composed of individual data sources, connections, and signons.
	 * 
	 * @param datasource
	 *          Database name
	 * @return A JSON data source object
	 */
	public JSONObject buildDatasource(String datasource){
		JSONObject ds = this.getDatasource(datasource);

		if( isErrorResponse(ds) ){
			LoggerAdapter.error(this, "CM data source '" + datasource + NOT_FOUND );
			return null;
		}

		// getConnections can return null when the call fails without recorded exceptions; that is
		// reported as an error.
		JSONArray connections = this.getConnections((String)ds.get("id"));
		if( connections == null ){
			LoggerAdapter.error(this, "Connection for data source '" + datasource + NOT_FOUND );
			return null;
		}
		/* Go through each connection and add its signons */
		for(Object o : connections){
			JSONObject connection = (JSONObject)o;

			// An error entry is only logged, and signons are still fetched for it using its null
			// id.
			if( isErrorResponse(connection) ){
				LoggerAdapter.error(this, "Connection for data source '" + datasource + NOT_FOUND );
			}

			JSONArray signons = this.getSignons((String)ds.get("id"), (String)connection.get("id"));
			connection.put(AdminService.AdminSubResource.SIGNONS.toString(), signons);
		}

		ds.put("connections", connections);

		return ds;
	}

	/**
	 * Builds the CM search path for the named data source
	 * @param name the data source name
	 * @return the CM search path
	 */
	public static String buildSearchPath(String name) {
		Matcher matcher = PATTERN.matcher(CM_SEARCH_PATH_TEMPLATE);
		// quoteReplacement keeps characters like $ or \ in a name from being read as regex group
		// references; quoteLiteral turns O'Brien into O''Brien so the quote stays inside the
		// literal. A null name throws in quoteReplacement.
		return matcher.replaceAll(Matcher.quoteReplacement(quoteLiteral(name)));
	}

	/**
	 * Doubles single quotes so that the value stays within a quoted search path literal
	 * @param value the literal value
	 * @return the value with single quotes doubled
	 */
	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Gets a list of data sources.
	 * 
	 * @return A {@code JSONArray} containing all norbevia data sources
	 */
	public JSONArray getDatasources() {
		RESTClientResponse resp = this.runtime.getAdminService().get(AdminService.AdminResource.DATASOURCES, 
				null, null, null, null, null, DATASOURCE_FIELDS);

		return constructResponse(resp);
	}
	
	/**
	 * Gets the named connection of a data source, or its first connection if none matches.
	 * 
	 * @param datasource
	 *          Datasource name
	 * @param connection
	 * 					Connection name
	 * @return A {@code JSONObject} containing the connection JSON
	 */
	public JSONObject getDatasourceConnection(String datasource, String connection) {
		JSONObject ds = this.getDatasource(datasource);

		if( isErrorResponse(ds) ){
			LoggerAdapter.error(this, "CM data source '" + datasource + NOT_FOUND );
			return null;
		}
		// Only the id and name are requested here, which is enough to match by name.
		JSONArray connections = this.getConnections((String)ds.get("id"), CONNECTION_FIELDS_STEALTH);
		if( connections == null || connections.isEmpty() ){
			LoggerAdapter.error(this, "Connection for data source '" + datasource + NOT_FOUND );
			return null;
		}
		JSONObject ansConn = null;
		for(Object o : connections){
			JSONObject c = (JSONObject)o;
			if( isErrorResponse(c) ){
				LoggerAdapter.error(this, "Connection for data source '" + datasource + NOT_FOUND );
				return null;
			}

			String name = (String)c.get("defaultName"); // handle multiple connections
			if (connection.equals(name)) { // found a match
				ansConn = c;
				break;
			}
		}
		// When no connection name matches, the first connection is used.
		if (ansConn == null) { // no match, fall back to the first connection
			ansConn = (JSONObject)connections.get(0);
		}

		return ansConn;
	}
	
	/**
	 * Gets the single data source.
	 * 
	 * @param name
	 *          Database name
	 * @return A {@code JSONObject} containing norbevia data source JSON
	 */
	private JSONObject getDatasource(String name) {
		// getDatasources returns null on failure without exceptions, which makes this loop throw;
		// an error entry has no defaultName and is returned so callers can see it through
		// isErrorResponse.
		JSONArray dataSources = this.getDatasources();

		for ( Object o : dataSources ) {
			JSONObject ds = (JSONObject) o;
			String dataSourceName = (String) ds.get("defaultName");
			if ( dataSourceName == null ){
				if ( isErrorResponse(ds) ) {
					return ds;
				}
				continue;
			}
			if ( name.equals(dataSourceName) ) {
				return ds;
			}
		}
		// A null return counts as an error in isErrorResponse, so callers treat "not found" the
		// same way as a failure.
		return null;
	}

	/**
	 * Gets the list of connections for the data source.
	 * 
	 * @param datasourceID
	 *          The data source ID
	 * @param fields
	 *          The connection fields to request
	 * 
	 * @return A {@code JSONArray} containing json objects representing individual connections
	 */
	private JSONArray getConnections(String datasourceID, String[] fields) {
		RESTClientResponse resp = this.runtime.getAdminService().get(AdminService.AdminResource.DATASOURCES, 
				datasourceID, AdminService.AdminSubResource.CONNECTIONS, null, null, null, fields);

		return constructResponse(resp);
	}

	/**
	 * Gets the list of connections for the data source.
	 * 
	 * @param datasourceID
	 *          The data source ID
	 * 
	 * @return A {@code JSONArray} containing json objects representing individual connections
	 */
	private JSONArray getConnections(String datasourceID) {
		return getConnections(datasourceID, CONNECTION_FIELDS);
	}

	/**
	 * Gets the list of signons for the data source connection.
	 * 
	 * @param datasourceID
	 *          The data source ID
	 * @param connectionID
	 *          The connection ID
	 * @return A {@code JSONArray} containing json objects representing individual signons
	 */
	private JSONArray getSignons(String datasourceID, String connectionID) {
		RESTClientResponse resp = this.runtime.getAdminService().get(AdminService.AdminResource.DATASOURCES, 
				datasourceID, AdminService.AdminSubResource.CONNECTIONS, connectionID, AdminService.AdminSubResource.SIGNONS, null, SIGNON_FIELDS);

		return constructResponse(resp);
	}

	/**
	 * A 200 response yields either its "data" array or a bare top-level array; anything else falls
	 * through to the error path.
	 */
	private static JSONArray constructResponse(RESTClientResponse resp) {
		if( resp.getResponseCode() == 200 ){
			/* Get the results from the data field */
			JSONArtifact jObj = resp.getJSONArtifactResponse();
			if ( jObj instanceof JSONObject ){
				Object result = ((JSONObject)jObj).get("data");
				if ( result != null ){
					return (JSONArray)result;
				}
			} else if ( jObj instanceof JSONArray ) {
				return (JSONArray)jObj;
			}
		}

		/* Not successful */
		JSONArray response = null;
		List<Exception> exceptions = resp.getExceptions();
		if ( exceptions != null && !exceptions.isEmpty() ) {
			response = constructErrorResponse(exceptions.get(0));
		}

		return response;
	}

	private static JSONArray constructErrorResponse(Exception e){
		JSONObject err = new JSONObject();
		err.put(ERROR, e.getMessage());
		JSONArray response = new JSONArray();
		response.add(err);
		return response;
	}

	/**
	 * Null counts as an error here, so a missing data source and a failed call take the same
	 * branch.
	 */
	private static boolean isErrorResponse(JSONObject obj) {
		return obj == null || obj.containsKey(ERROR);
	}
	
	/**
	 * @param dsName   Data source name
	 * @return the Personal data source signon
	 */
	public JSONObject getPersonalDSSignon(String dsName) {
		try {
			// Only the first result whose type is "dataSourceSignon" is returned; a CamException
			// is logged and becomes a null result.
			List<JSONObject> results = runtime.getModuleStorageCM().getCMObjectViaSoapBridge(AdminDatabaseService.buildSearchPath(dsName), DATASOURCE_FIELDS_LIST, null);
			for (JSONObject jObj : results) {
				if ("dataSourceSignon".equals(jObj.get("type"))) {
					return jObj;
				}
			}
		} catch (CamException e) {
			LoggerAdapter.error(this, "Unexpected CamException received when querying for personal ds signon: " + e.getLocalizedMessage(), e);
		}
		return null;
	}

	/**
	 * Gets delegated credentials of a data source
	 * @param dsName the cm data source name
	 * @return a Delegated Credential object
	 */
	public JCAMImpersonator.DelegatedCredential getDelegatedCredentials(String dsName) {
		return runtime.getCryptoDancer().getDelegatedCredentials(dsName);
	}
	
	/**
	 * Gets the crypto handle for integrated security
	 * @param databaseName database name
	 * @param productLocale
	 *          Locale to use
	 * @return the crypto handle
	 */
	public String getCryptoHandleForIntegratedSecurity(String databaseName, Locale productLocale) {
		return runtime.getCryptoDancer().getCryptoHandleForIntegratedSecurity(databaseName, productLocale);
	}
}
