/*
 * Holds a handler's result: HTTP status, content type, redirect target, payload, cookies, headers
 * and a free-form extra-info map. The constructors default to status 200 and text/html, and string
 * output is wrapped in a StringResponsePayload. Headers and cookies are created on first add, so
 * their getters return null until then. getResponseInputStream can undo gzip or deflate encoding,
 * and it removes that header from the shared map when it does.
 */
package com.ibm.norbevia.bux.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class ResponseInformation {
	public static final String CONTENT_TYPE_TEXTHTML = "text/html";
	private int status;
	private String contentType;
	private String redirect;
	private ResponsePayload output;
	private List<RequestCookie> cookies;
	private Map<String, String> headers;
        /**
         * Normal returns the payload stream unchanged; Decompressed unwraps gzip or deflate when
         * the content-encoding header names it.
         */
        public static enum ResponseEncoding {
            Normal,
            Decompressed
        }
	/**
	 * Always present and returned directly, so callers add entries to this response's own map.
	 */
	private Map<String, String> extraInfoMap = new HashMap<String, String>();

	public ResponseInformation(ResponsePayload output){
		this(HttpURLConnection.HTTP_OK, output);
	}

	public ResponseInformation(String output){
		this(HttpURLConnection.HTTP_OK, getResponsePayload(output));
	}
        
	public ResponseInformation(int status, ResponsePayload output){
		this(status, output, CONTENT_TYPE_TEXTHTML);
	}
	
	public ResponseInformation(int status, String output){
		this(status, getResponsePayload(output), CONTENT_TYPE_TEXTHTML);
	}
	
	/**
	 * Every other constructor delegates here; redirect, headers and cookies start out null.
	 */
	public ResponseInformation(int status, ResponsePayload payload, String contentType){
		this.status = status;
		this.output = payload;
		this.contentType = contentType;
	}
	
	public ResponseInformation(int status, String output, String contentType){
		this(status, getResponsePayload(output), contentType);
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
	
	/**
	 * Keys compare case-insensitively, so "Content-Encoding" and "content-encoding" are one entry,
	 * and a later put replaces the earlier value.
	 */
	public void addHeader(String headerName, String headerValue){
		if (headers == null){
			headers = new TreeMap<String, String>(
	                new Comparator<String>(){
	                    public int compare(String left, String right){
	                        return String.CASE_INSENSITIVE_ORDER.compare(left, right);
	                    }
	                }
	            );
		}
		headers.put(headerName, headerValue);
	}

	public List<RequestCookie> getCookies() {
		return cookies;
	}
	
	public void addCookie(RequestCookie cookie){
		if (cookies == null){
			cookies = new ArrayList<RequestCookie>(1);
		}
		cookies.add(cookie);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getContentType() {
		return contentType;
	}
	
	public void setContentType(String contentType){
		this.contentType = contentType;
	}

	public String getRedirect() {
		return redirect;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public ResponsePayload getOutput(){
		return output;
	}

        public InputStream getResponseInputStream() {
            return getResponseInputStream(ResponseEncoding.Normal);
        }
        
        /**
         * Example: the header Content-Encoding: GZIP matches case-insensitively, so the stream is
         * wrapped in a GZIPInputStream and the header is removed, and later header copies do not
         * announce an encoding the stream no longer has.
         */
        public InputStream getResponseInputStream(ResponseEncoding encoding) {
            InputStream is = output.getInputStream();
            
            if (ResponseEncoding.Decompressed.equals(encoding)) {
                // Only the GZIPInputStream constructor can throw here, because it reads the stream
                // header; on failure the header map is left as it was and the original stream is
                // returned.
                try {
                    Map<String, String> responseHeaders = getHeaders();
                    // With no headers added there is no encoding to inspect, so the stream is
                    // returned unchanged.
                    if (responseHeaders != null) {
                        String content_encoding = responseHeaders.get("content-encoding");

                        if (COMPRESSION_ALGORITHM_GZIP.equalsIgnoreCase(content_encoding)) {
                            is = new GZIPInputStream(is);
                            responseHeaders.remove("content-encoding");
                        }
                        else if (COMPRESSION_ALGORITHM_DEFLATE.equalsIgnoreCase(content_encoding)) {
                            is = new InflaterInputStream(is);
                            responseHeaders.remove("content-encoding");
                        }
                    }                
                } catch (IOException ioe) {
                    //Ignore silently and return raw input stream.
                }
            }

            return is;
        }

	public void setOutput(ResponsePayload stream){
		this.output = stream;
	}
	
	private static ResponsePayload getResponsePayload(String output){
		return new StringResponsePayload(output);
	}

	private static final String COMPRESSION_ALGORITHM_GZIP = "gzip";
	private static final String COMPRESSION_ALGORITHM_DEFLATE = "deflate";

	public Map<String, String> getExtraInfoMap() {
		return extraInfoMap;
	}
	
}
