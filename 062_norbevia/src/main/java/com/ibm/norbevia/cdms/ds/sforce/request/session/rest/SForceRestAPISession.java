/*
 * Reads object catalogs, field metadata and query results from a REST data service over HTTP, and
 * turns the JSON replies into table, column and result-set objects. Every data call goes through
 * makeRestBasedCall. It builds the URL or the q parameter, sends the session ID as an OAuth
 * Authorization header, inflates gzip replies and parses the body into an ordered JSON object.
 * getSessionServerUrl cuts the session's server URL down to scheme and host, so each call can
 * append its own path. query fetches the first page and keeps the next-page locator that queryMore
 * follows, while getTablesMetadata runs getTableMetadata on a thread pool with a fresh session per
 * object.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.session.rest;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTable;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableInfo;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.cdms.ds.sforce.request.rest.transport.SForceRestAPIStubFactory;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.ISForceQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.resultset.rest.SForceRESTQueryResult;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.jdbc.sfdc.util.DataType;
import com.ibm.norbevia.jdbc.sfdc.util.MetadataUtils;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.json.java.OrderedJSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.GZIPInputStream;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SForceRestAPISession implements ISForceSession {

	private final static Logger logger = LoggerFactory
			.getLogger(SForceRestAPISession.class);

	
	private SForceConnectionParams connectionParams;

	/**
	 * Supplies the session ID for request headers, the server URL and the organization id; worker
	 * sessions in getTablesMetadata share this same key.
	 */
	private SForceSessionKey sessionKey;
	private static final String STR_QUERY = "/query/";
	private static final String STR_SOBJECTS = "/sobjects/";
	/**
	 * Used by makeRestBasedCall for every request this instance makes; worker tasks in
	 * getTablesMetadata get their own client from the stub factory instead.
	 */
	private HttpClient httpClient;
		
	/**
	 * 
	 * @param httpClient
	 * @param connectionParams
	 * @param sessionKey
	 */
	public SForceRestAPISession(HttpClient httpClient, SForceConnectionParams connectionParams,
			SForceSessionKey sessionKey){
		this.httpClient = httpClient;
		this.connectionParams = connectionParams;
		this.sessionKey = sessionKey;
	}

	public String getOrganizationKey() {
		// With organization id X and data source id Y the key is "X:Y".
		return sessionKey.getOrganizationId() + ":" + connectionParams.getDataSourceId();
	}
	
	public String getConnectionKey() {
		return this.sessionKey.getConnectionKey();
	}
	
	private SForceConnectionParams getConnectionParameters() {
		return connectionParams;
	}
	
	public int getConcurrentCallsLimit() {
		return connectionParams.getConcurrentCallsLimit();
	}
	
	public int getUserConcurrentCallsLimit() {
		return connectionParams.getUserConcurrentCallsLimit();
	}
	
	/**
	 * 
	 * @return
	 * @throws SForceAPIException
	 */
	public SForceTable[] getTables() throws SForceAPIException {
		JSONObject response = null;
		List<SForceTable> list = new ArrayList<SForceTable>();
		SForceTable[] result = null;
		String name = null;
		boolean queriable = false;
		if(logger.isDebugEnabled()){
			logger.debug("Call describe global");
		}
		try{
			// A null param leaves the URL at the bare sobjects path, which lists the objects
			// rather than describing one.
			response = makeRestBasedCall("GET",getSessionServerUrl()+ "/services/data/v49.0" + STR_SOBJECTS, null);
		
			if(logger.isDebugEnabled()){
				logger.debug(response.serialize());
			}
			// A reply without "sobjects" yields an empty array, not an error.
			JSONArray fields = (JSONArray) response.get("sobjects");
			JSONObject sobject = null;
			
			SForceTable stable = null;
			if(fields != null){
				for (int i = 0; i < fields.size(); i++) {
					sobject = (JSONObject) fields.get(i);

					//get details
					name = (String) sobject.get("name");
					// queryable is unboxed directly, so an entry lacking it raises
					// NullPointerException, which is not wrapped in SForceAPIException.
					queriable = ((Boolean) sobject.get("queryable")).booleanValue();
					stable =  new SForceTable(name, queriable);
					list.add(stable);
				}
			}
			result = list.toArray(new SForceTable[0]);
			
		}catch(HttpException httpE){
			throw new SForceAPIException(httpE);
		}catch(IOException  ioE){
			throw new SForceAPIException(ioE);
		}
		return result;
	}
	
	/**
	 * 
	 * @param objectName
	 * @return
	 * @throws SForceAPIException
	 */
	public SForceTableInfo getTableMetadata(String objectName) throws SForceAPIException{
		String name = null;
		String type;
		boolean nillable = false;
		boolean idLookup = false;
		
		JSONArray references = null;
		String referenceObject = null;
		List<String> referenceTo = new ArrayList<String>();
		long length = 0;
		long scale = 0;
		long precision = 0;
		long digits = 0;
		boolean groupable = false;
		String relationshipName = null;
		
		//fetch complete table info
		JSONObject response = null;
		List<SForceTableColumn>  list = new ArrayList<SForceTableColumn>();
		SForceTableColumn[] result = null;
		
		if(logger.isDebugEnabled()){
			logger.debug("Call Rest Describe Sobject");
		}
		try{
			// makeRestBasedCall appends the object name plus "/describe/", so object Foo is
			// fetched from .../sobjects/Foo/describe/.
			response = makeRestBasedCall("GET",getSessionServerUrl()+ "/services/data/v49.0" + STR_SOBJECTS, objectName);	
			JSONArray fields = (JSONArray) response.get("fields");
			JSONObject sobject = null;
			
			SForceTableColumn stableColumn = null;
			if(fields != null){
				for (int i = 0; i < fields.size(); i++) {
					sobject = (JSONObject) fields.get(i);

					//get details
					name = (String) sobject.get("name");
					type = (String) sobject.get("type");
					nillable = ((Boolean) sobject.get("nillable")).booleanValue();
					idLookup = ((Boolean) sobject.get("idLookup")).booleanValue();
					references = (JSONArray) sobject.get("referenceTo");
					// The list is reused for every field, so it is cleared first and copied into a
					// new array in the constructor call, giving each column its own references;
					// null entries are skipped.
					referenceTo.clear();
					for (int referencesCount = 0; referencesCount < references.size(); referencesCount++){
						referenceObject = (String) references.get(referencesCount);
						if(referenceObject != null){
							referenceTo.add(referenceObject);
						}
					}
					relationshipName = (String) sobject.get("relationshipName");
					// JSON numbers arrive as Long and are narrowed with plain int casts when the
					// column is built.
					length = ((Long) sobject.get("length")).longValue();
					scale = ((Long) sobject.get("scale")).longValue();
					precision = ((Long) sobject.get("precision")).longValue();
					digits = ((Long) sobject.get("digits")).longValue();
					groupable = ((Boolean) sobject.get("groupable")).booleanValue();
					// The raw type string feeds both MetadataUtils.inferFieldType and
					// DataType.valueOf; valueOf throws IllegalArgumentException for a type name
					// with no matching constant.
					stableColumn =  new SForceTableColumn(name, objectName, MetadataUtils.inferFieldType(type), DataType.valueOf(type), nillable, idLookup, referenceTo.toArray(new String[0]), relationshipName, (int) length, (int) digits, (int) precision, (int) scale, groupable);
					
					list.add(stableColumn);
				}
			}
			result = list.toArray(new SForceTableColumn[0]);
			
		}catch(HttpException httpE){
			throw new SForceAPIException(httpE);
		}catch(IOException  ioE){
			throw new SForceAPIException(ioE);
		}
		return new SForceTableInfo(objectName, result, null);
		
	}

	
	/**
	 * 
	 * @param objectNames
	 * @return
	 * @throws SForceAPIException
	 */
    public HashMap<String, SForceTableInfo> getTablesMetadata(String[] objectNames) throws SForceAPIException {
    	// At most 10 describe calls run at once, however many names are passed.
    	ExecutorService execService = Executors.newFixedThreadPool(10);
		try{
			HashMap<String, SForceTableInfo> tableMetadata = new HashMap<String, SForceTableInfo>(objectNames.length);
			List<Future<SForceTableInfo>> futureTasks = new ArrayList<Future<SForceTableInfo>>();
			for(final String objectName: objectNames){
				final String finalObjectName = objectName;
				Callable<SForceTableInfo> worker = new Callable<SForceTableInfo>(){
					
					public SForceTableInfo call() throws Exception{
						// Each task builds its own client and session sharing connectionParams and
						// sessionKey, so worker threads never touch this instance's httpClient.
						HttpClient httpClient = 
								SForceRestAPIStubFactory.getInstance().getHttpClient(connectionParams);
						SForceRestAPISession newSession = new SForceRestAPISession(httpClient, connectionParams, sessionKey);
						return newSession.getTableMetadata(finalObjectName);
					}
				};
				futureTasks.add(execService.submit(worker));	
			}
			
			Iterator<Future<SForceTableInfo>> iter = futureTasks.iterator();
			// Futures are awaited in submission order; the first failed or interrupted task ends
			// the loop with SForceAPIException and the results gathered so far are dropped.
			while(iter.hasNext()){
				Future<SForceTableInfo> fTableInfo = iter.next();
				try{
				SForceTableInfo tableInfo = fTableInfo.get();
				// Keyed by the name the returned info reports; a name given twice is described
				// twice and the later put replaces the earlier one.
				tableMetadata.put(tableInfo.getName(), tableInfo);
				}catch(InterruptedException e){
					throw new SForceAPIException(e);
				}catch(ExecutionException e){
					throw new SForceAPIException(e);
				}
			}
			return tableMetadata;
		}finally{
			// shutdown refuses new tasks and lets already-submitted ones finish; it does not
			// cancel tasks still running after an early exception.
			execService.shutdown();
		}
    }

	public SForceSessionKey getSessionkey() {
		return sessionKey;
	}


	public SForceResultSet query(String sql, boolean retrieveAllBatches) throws SForceAPIException{
		String sforceQuery = sql;
		long batchSize = 2000;
		long totalSize = 0;
		String queryLocator = null;
		try{
			// When only the first batch is wanted the statement is capped, so "SELECT Id FROM T"
			// becomes "SELECT Id FROM T LIMIT 2000".
			if (!retrieveAllBatches) {
				sforceQuery += " LIMIT " + batchSize;
			}
			// Because the URL contains /query/, makeRestBasedCall sends the statement as the q
			// query parameter.
			OrderedJSONObject qr = makeRestBasedCall("GET",getSessionServerUrl() + "/services/data/v49.0" + STR_QUERY, sforceQuery);
			JSONArray records = (JSONArray)qr.get("records");
			boolean done = ((Boolean)qr.get("done")).booleanValue();
			totalSize = ((Long)qr.get("totalSize")).longValue();
			// nextRecordsUrl is the server-relative path of the next page and is absent when done;
			// it is the locator that queryMore later appends to the server URL.
			queryLocator = (String)qr.get("nextRecordsUrl");
			SForceRESTQueryResult resultSet =  new SForceRESTQueryResult(records, totalSize, done, queryLocator);
			return new SForceResultSet(resultSet, getConnectionParameters(), retrieveAllBatches);
			
		}catch(HttpException httpE){
			throw new SForceAPIException(httpE);
		}
		catch(IOException ioE){
			throw new SForceAPIException(ioE);
		}
	}
	
	/**
	 * 
	 * @param queryLocator
	 * @return
	 * @throws SForceAPIException
	 */
	public ISForceQueryResult queryMore(String queryLocator) throws SForceAPIException {
		if(logger.isDebugEnabled()){
			logger.debug("query more " + queryLocator);
		}
		SForceRESTQueryResult resultSet = null;
		long totalSize = 0;
		String receivedQueryLocator = null;	
	
		try{
			// The locator already holds the path from the service root, so no param is passed and
			// no q parameter is added.
			OrderedJSONObject qr = makeRestBasedCall("GET",getSessionServerUrl() + queryLocator, null);
			JSONArray records = (JSONArray)qr.get("records");
			boolean done = ((Boolean)qr.get("done")).booleanValue();
			totalSize = ((Long)qr.get("totalSize")).longValue();
			receivedQueryLocator = (String)qr.get("nextRecordsUrl");
			resultSet =  new SForceRESTQueryResult(records, totalSize, done, receivedQueryLocator);
			return resultSet;
		}catch(HttpException httpE){
			throw new SForceAPIException(httpE);
		}
		catch(IOException ioE){
			throw new SForceAPIException(ioE);
		}
	}
	
	
	/**
	 * 
	 * @param callType
	 * @param restUrl
	 * @param param
	 * @return
	 * @throws IOException
	 * @throws HttpException
	 */
	public OrderedJSONObject makeRestBasedCall(String callType, String restUrl, String param) throws IOException, HttpException {
			
			OrderedJSONObject response = null;
			HttpMethod httpMethod = null;
			NameValuePair[] params = null;
		    BufferedReader br = null;
		    InputStreamReader isr = null;
		    GZIPInputStream gzis = null;
		    String contentEncoding = null;
		    StringBuilder sb = null;
		    
		    try {
		        // The sobjects test comes first; a locator path containing /query/ with a null
		        // param gets no query string.
		        if (restUrl.indexOf(STR_SOBJECTS) >= 0) {
		            if((param != null) && (!param.equals(""))){
		            	restUrl = restUrl + param + "/describe/";
		            }
		        } else if (restUrl.indexOf(STR_QUERY) >= 0) {
		            if (param != null) {
		                params = new NameValuePair[1];
		                params[0] = new NameValuePair("q", param);
		            }
		        }
		        // Only "GET" and "POST" build a request; every caller in this class passes "GET".
		        if(callType.equals("GET")){
		            httpMethod = SForceRestAPIStubFactory.getInstance().getGetMethod(restUrl);
		        	
		        } else if(callType.equals("POST")){
		            httpMethod = SForceRestAPIStubFactory.getInstance().getPostMethod(restUrl);
		        }
		        // The session ID is sent as the OAuth token; Accept-Encoding invites a compressed
		        // reply.
		        httpMethod.setRequestHeader("Authorization", "OAuth " + sessionKey.getSessionID());
		        httpMethod.setRequestHeader("Accept-Encoding", "gzip");
		        if (params != null) {
		            httpMethod.setQueryString(params);
		        }
		        httpClient.executeMethod(httpMethod);
		        //Process Response
		        Header header = httpMethod.getResponseHeader("Content-Encoding");
		        if (header != null) {
		            contentEncoding = header.getValue();
		        }
		        // Only the exact value "gzip" triggers inflation; any other or missing encoding is
		        // read as plain UTF-8.
		        if (contentEncoding != null && contentEncoding.equals("gzip")) {
		            gzis = new GZIPInputStream(httpMethod.getResponseBodyAsStream());
		            isr = new InputStreamReader(gzis,"utf-8");
		            br = new BufferedReader(isr);
		        } else {
		            isr = new InputStreamReader(httpMethod.getResponseBodyAsStream(),"utf-8");
		            br = new BufferedReader(isr);
		        }
		        if (br == null) {
		            throw new RuntimeException("Input stream reads null response");
		        }
		        sb = new StringBuilder();

		        String line = null;
		        // readLine drops line breaks, which is harmless here because JSON only allows them
		        // as whitespace between tokens.
		        while ((line = br.readLine()) != null) {
		            sb.append(line);
		        }
		        if (sb != null) {
		            // A body that is a JSON array has its first and last characters cut, so a
		            // one-element reply like [{"errorCode":...}] parses as its single object.
		            if (sb.charAt(0) == '[') {
		            	sb = new StringBuilder(sb.substring(1, sb.length() - 1));
		            }
		            response = (OrderedJSONObject) OrderedJSONObject.parse(sb.toString());
		            // An error reply becomes a RuntimeException carrying the raw body, which the
		            // IOException handlers in the callers do not wrap in SForceAPIException.
		            if (response.containsKey("errorCode")) {
		                 throw new RuntimeException(sb.toString());
		            }
		        } else {
		            response = (OrderedJSONObject) OrderedJSONObject.parse(httpMethod.getResponseBodyAsStream());
		        }
		    } finally {
		        // The streams are closed and the connection released even when the request or the
		        // parse throws; the connection is released last, after the reader is done.
		        if (br != null) {
		            br.close();
		        }
		        if (isr != null) {
		            isr.close();
		        }
		        if (gzis != null) {
		            gzis.close();
		        }
		        if (httpMethod != null) {
		            httpMethod.releaseConnection();
		        }
		    }
		    return response;
	}
	
	private String getSessionServerUrl() {
		String serverUrl = sessionKey.getSessionServerURL();
		int index = serverUrl.indexOf('/', 8); //Index of slash after "https://"
       if (index!=-1) {
           return serverUrl.substring(0, index);
       }
		return serverUrl;
	}
}
