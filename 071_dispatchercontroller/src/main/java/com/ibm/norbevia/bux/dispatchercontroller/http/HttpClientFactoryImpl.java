/*
 * Produces Apache Commons HttpClient instances by delegating to the CAMHttpClient singleton, and
 * hands out one shared factory only after that singleton exists.
 */
package com.ibm.norbevia.bux.dispatchercontroller.http;

import com.ibm.norbevia.bux.http.HttpClientFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.CAMHttpClient;

import java.net.URL;

import org.apache.commons.httpclient.HttpClient;

public class HttpClientFactoryImpl implements HttpClientFactory {	
	
	private static HttpClientFactory theFactory = null;
	
	/**
	 * Returns null when CAMHttpClient.getInstance() yields null; otherwise createCamHttpClient
	 * builds the client for the given URL.
	 */
	public HttpClient createHttpClient(URL url) {
		HttpClient httpClient = null;
		CAMHttpClient camHttpClient = CAMHttpClient.getInstance();
		if(camHttpClient != null) {
			httpClient = camHttpClient.createCamHttpClient(url);
		}
		return httpClient;
	}
	
	/**
	 * Returns null until CAMHttpClient is available, so callers must ask again later; once
	 * created, the factory is kept and returned on every later call.
	 */
	public synchronized static HttpClientFactory getInstance () {
	    //Check if BIBus has been hooked.
	    if ((CAMHttpClient.getInstance() != null)  && (theFactory == null)) {
		theFactory = new HttpClientFactoryImpl();
	    }
	    
	    return theFactory;
	}
	
}
