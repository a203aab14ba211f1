/*
 * Returns the file part of an endpoint URL string, which is the path plus any query. Null or
 * malformed input gives an empty string, and a malformed URL is logged as an error when a trace
 * logger exists.
 */
package com.ibm.norbevia.bux.utils.http;

import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;

import java.net.MalformedURLException;
import java.net.URL;

public class HttpHelper {

	private static BUXTraceLogger traceLogger = BUXLoggerFactory
			.getLogger(HttpHelper.class.getName());
	
	public static String getURLFilePath(String endpointURL) {
		String filePath = "";
		if(endpointURL != null){
			try {
				URL url = new URL(endpointURL);
				filePath = url.getFile();
			} catch (MalformedURLException e) {
				if (traceLogger != null) {
					traceLogger.error(HttpHelper.class.getName(), e.getLocalizedMessage(), null);
				}			
			}
		}
		return filePath;

	}
}
