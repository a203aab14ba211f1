package com.ibm.bi.platform.moser.core.rest;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.rest.RESTClient;
import com.ibm.json.java.JSON;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONArtifact;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.apache.commons.collections4.map.CaseInsensitiveMap;
import org.apache.commons.io.IOUtils;
import org.apache.http.Header;

/**
 * Wraps {@link RESTClient} responses into a pojo to simplify response processing.
 * Includes internal methods to provide cleaner interfaces for {@link RESTClient} processing.
 */
public class RESTClientResponse {

    private static final String RESPONSE_CODE = "Received response CODE {}";
    private static final String RESPONSE_HEADERS = "Received response HEADERS {}";
    private static final String RESPONSE_BODY = "Received response BODY {}";
    /** response code for this response. */
    private final int responseCode;
    /** response headers for this response. populated lazily when needed. */
    private CaseInsensitiveMap<String, String> responseHeaders;
    /** thrown exceptions or error details. populated lazily on error. */
    private List<Exception> exceptions;
    /** raw response body for this request. populated lazily based on response. */
    private byte[] rawResponse;
    /** indicates if the response data was sourced from cache. */
    private boolean isCachedResponse = false;


    /**************************
     ***    Constructors    ***
     *************************/


    /**
     * Constructor for filling in a response without any payloads.
     *
     * @param code response code
     */
    public RESTClientResponse(final int code) {
        this(code, null, null, null);
    }

    /**
     * Constructor for processing REST responses.
     *
     * @param code   response code
     * @param client REST client that was used to execute the REST response.
     */
    public RESTClientResponse(final int code, final RESTClient client) {
        this(code, client, null, null);
    }

    /**
     * Constructor for exceptions without any response payloads.
     *
     * @param code      response code
     * @param exception exception that was thrown
     */
    public RESTClientResponse(final int code, final Exception exception) {
        this(code, null, exception, null);
    }

    /**
     * Constructor for processing REST responses with non-standard (cached) payload.
     *
     * @param code        response code
     * @param inputStream InputStream that contains the response body, apposed to {@link RESTClient#getResponseStream()},
     */
    public RESTClientResponse(final int code, final InputStream inputStream) {
        this(code, null, null, inputStream);
    }

    /**
     * Constructor for processing REST responses with non-standard (cached) payload.
     *
     * @param code        response code
     * @param client      REST client that was used to execute the REST response.
     * @param inputStream InputStream that contains the response body, apposed to {@link RESTClient#getResponseStream()},
     */
    public RESTClientResponse(final int code, final RESTClient client, final InputStream inputStream) {
        this(code, client, null, inputStream);
    }

    /**
     * Headers are read before the body; an explicit stream takes priority over the client's own
     * response stream, and the given exception is recorded after any read errors.
     */
    private RESTClientResponse(final int code, final RESTClient client, final Exception exception, final InputStream inputStream) {
        responseCode = code;

        LoggerAdapter.trace(this, RESPONSE_CODE, code);

        // populate attributes
        processClient(client);

        if(inputStream != null) {
            processInputStream(inputStream);
        }else{
            processClientInputStream(client);
        }

        if(exception != null) {
            addException(exception);
        }

    }

    /**************************
     *** Content Processing ***
     *************************/
    private void processInputStream(final InputStream inputStream) {
        if(inputStream != null) {
            try {
                rawResponse = IOUtils.toByteArray(inputStream);
                if(LoggerAdapter.isTraceEnabled(this)) {
                    LoggerAdapter.trace(this, RESPONSE_BODY,
                                        new String(rawResponse, StandardCharsets.UTF_8));
                }
            } catch( IOException e ) {
                LoggerAdapter.error(this, "Failed to read input stream", e);
                addException(e);
            }
        }
    }

    /**
     * Headers with the same name, compared case-insensitively, overwrite each other, so only the
     * last value is kept.
     */
    private void processClient(final RESTClient client) {
        if(client == null) {
            return;
        }

        // determine if cached from internal client attribute
        isCachedResponse = client.isCachedResponse();

        // gather response headers
        final Header[] headers = client.getResponseHeaders();

        if(headers == null) {
            return;
        }

        for( final Header header : headers ) {

            if(responseHeaders == null) {
                // lazy init of responseHeaders
                responseHeaders = new CaseInsensitiveMap<>();
            }
            responseHeaders.put(header.getName(), header.getValue());
        }

        if(LoggerAdapter.isTraceEnabled(this)) {
            LoggerAdapter.trace(this, RESPONSE_HEADERS, String.valueOf(responseHeaders));
        }
    }

    /**
     * Extract any rawResponse that was processed from the {@link RESTClient#getResponseStream()}
     *
     * @param client REST client that was used to execute the REST response.
     */
    private void processClientInputStream(final RESTClient client) {
        // 204 no content, 304 not modified
        if(client == null || this.getResponseCode() == 204 || this.getResponseCode() == 304) {
            return;
        }

        // The client stream is closed here after reading, while an explicitly passed stream is
        // left open for the caller.
        try (InputStream is = client.getResponseStream()) {
            processInputStream(is);
        } catch( IOException e ) {
            LoggerAdapter.error(this, "Failed to read input stream from RESTClient", e);
            addException(e);
        }
    }

    /**************************
     ** Response Extractors **
     *************************/
    /**
     * @return The response code that was received for this request.
     */
    public int getResponseCode() {
        // codes outside the valid HTTP range (e.g. timeouts) are reported as 500
        return (responseCode >= 100 && responseCode <= 599) ? responseCode : 500;
    }

    /**
     * Attempts to parse the responseBody into a {@link JSONArtifact}.
     * Returns null if the response was not formatted as utf-8 JSON.
     * Returns null if response body was not returned.
     *
     * @return {@link JSONArtifact} containing parsed response payload.
     */
    public JSONArtifact getJSONArtifactResponse() {
        if(rawResponse == null) {
            return null;
        }
        try (ByteArrayInputStream is = new ByteArrayInputStream(rawResponse)) {
            return JSON.parse(is);
        } catch( IOException e ) {
            LoggerAdapter.errorExceptionStack(this, e);
            addException(e);
            return null;
        }
    }

    /**
     * Attempts to parse the responseBody into a {@link JSONObject}.
     * Returns null if the response was not formatted as utf-8 JSON.
     * Returns null if response body was not returned.
     *
     * @return {@link JSONObject} containing parsed response payload.
     */
    public JSONObject getJSONObjectResponse() {
        if(rawResponse == null) {
            return null;
        }
        try (ByteArrayInputStream is = new ByteArrayInputStream(rawResponse)) {
            return JSONObject.parse(is);
        } catch( IOException e ) {
            LoggerAdapter.errorExceptionStack(this, e);
            addException(e);
            return null;
        }
    }

    /**
     * Attempts to parse the responseBody into a {@link JSONArray}.
     * Returns null if the response was not formatted as utf-8 JSON.
     * Returns null if response body was not returned.
     *
     * @return {@link JSONArray} containing parsed response payload.
     */
    public JSONArray getJSONArrayResponse() {
        if(rawResponse == null) {
            return null;
        }
        try (ByteArrayInputStream is = new ByteArrayInputStream(rawResponse)) {
            return JSONArray.parse(is);
        } catch( IOException e ) {
            LoggerAdapter.errorExceptionStack(this, e);
            addException(e);
            return null;
        }
    }

    /**
     * @param name Key for header, case insensitive.
     * @return String value of header.
     */
    public String getResponseHeader(final String name) {
        if(responseHeaders == null) {
            return null;
        }
        return responseHeaders.get(name);
    }

    /**
     * Also creates the map on first use, so the header shows up in toResponse and toJSON even for
     * a response built without a client.
     */
    public void setResponseHeader(final String name, final String value) {
        if(responseHeaders == null) {
            // lazy init of responseHeaders
            responseHeaders = new CaseInsensitiveMap<>();
        }
        responseHeaders.put(name, value);
    }

    /**
     * @return List<Exception> of errors that occurred during processing of this response.
     */
    public List<Exception> getExceptions() {
        return exceptions;
    }

    /**
     * Returns a copy so callers cannot modify the stored body.
     */
    public byte[] getRawResponse() {
        return rawResponse == null ? null : rawResponse.clone();
    }

    public boolean isCachedResponse() {
        return isCachedResponse;
    }

    private void addException(final Exception e) {
        if(exceptions == null) {
            // lazy init of exceptions
            exceptions = new ArrayList<>();
        }
        exceptions.add(e);
    }


    /**************************
     *** Class Conversions  ***
     *************************/
    public Response toResponse() {
        Response.ResponseBuilder builder = Response.status(this.getResponseCode());
        if(rawResponse != null) {
            builder = builder.entity(new String(rawResponse, StandardCharsets.UTF_8));
        }
        if(responseHeaders != null) {
            for( final Object o : responseHeaders.entrySet() ) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>)o;
                // the length is the container's to set: a caller may give the response another entity
                if (!"Content-Length".equalsIgnoreCase(entry.getKey())) {
                    builder = builder.header(entry.getKey(), entry.getValue());
                }
            }
        }
        return builder.build();
    }

    /**
     * "responseCode" holds the normalised value, while the info message below quotes the stored
     * original code.
     */
    public JSONObject toJSON() {
        final JSONObject result = new JSONObject();

        result.put("responseCode", this.getResponseCode());

        result.put("isCachedResponse", isCachedResponse);

        if(rawResponse != null) {
            result.put("rawResponse", new String(rawResponse, StandardCharsets.UTF_8));
        }

        if(responseHeaders != null) {
            final JSONArray headers = new JSONArray();
            // Each header becomes its own single-key object inside the array, not one combined
            // object.
            for( final Object o : responseHeaders.entrySet() ) {
                final Map.Entry<String, String> entry = (Map.Entry<String, String>)o;
                final JSONObject header = new JSONObject();
                header.put(entry.getKey(), entry.getValue());
                headers.add(header);
            }
            result.put("responseHeaders", headers);
        }

        if(exceptions != null) {
            final JSONArray exp = new JSONArray();
            for( final Exception e : exceptions ) {
                exp.add(e.getLocalizedMessage());
            }
            result.put("exceptions", exp);
        }

        // The stored code is tested here, not getResponseCode, since the getter hides values
        // outside 100 to 599.
        if(responseCode < 100 || responseCode > 599) {
            // check to see if a response body was returned.
            if(!result.containsKey("rawResponse")) {
                // timeout with top level error messages
                result.put("info", "Request originally returned " + responseCode +
                                   " response code with no response body, this is considered an internal error due to request timeout.");
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return this.toJSON().toString();
    }

}
