/*
 * Supplies the HTTP objects for REST calls through one shared factory instance. getHttpClient
 * makes a new commons-httpclient client on each call and applies proxy settings from the
 * connection parameters. getPostMethod and getGetMethod wrap a URL in a POST or GET method.
 * setInstance swaps the object that getInstance returns.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.rest.transport;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceUtil;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;

public class SForceRestAPIStubFactory {

	private static SForceRestAPIStubFactory factory = new SForceRestAPIStubFactory() ;
	
	private SForceRestAPIStubFactory() {
		
	}
	
	public static SForceRestAPIStubFactory getInstance (){
		
		return factory;
	}

	/**
	 * Set Implementation of Factory  
	 */
	public static synchronized void setInstance (SForceRestAPIStubFactory obj){
		factory = obj;
	}

	public HttpClient getHttpClient (SForceConnectionParams connectionParams) {
		
		HttpClient httpClient = new HttpClient ();
		// Proxy settings are applied before the client is returned, so every client from here
		// already carries them.
		SForceUtil.setProxy(httpClient, connectionParams);
		return httpClient;
	}

	public PostMethod getPostMethod (String gateWayURL) {
		
		PostMethod post = new PostMethod (gateWayURL);
		
		return post;
	}
	
	public GetMethod getGetMethod (String gateWayURL) {
		
		GetMethod get = new GetMethod (gateWayURL);
		
		return get;
	}

}
