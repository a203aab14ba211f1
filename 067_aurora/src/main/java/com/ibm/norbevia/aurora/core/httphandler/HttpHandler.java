package com.ibm.norbevia.aurora.core.httphandler;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.params.CookieSpecPNames;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends every call through one client with a fixed set of default headers. Every call shares the
 * cookie store bound in localContext, so cookies from one response go out on later requests.
 */
public class HttpHandler {

    private HttpClient client;
    private CookieStore cookieStore;
    private HttpContext localContext;
    private String mainUrl;
    private Map<String, List<String>> headers;
    private Properties properties;
    private boolean isLocalMode;
    private RESTExceptionHandler exHandler;
    private String genericFailMessage;

    private final static Logger LOGGER = LoggerFactory.getLogger(HttpHandler.class);

    public HttpHandler(String mainUrl, Map<String, List<String>> headers, Properties properties, CookieStore cookieStore,
            RESTExceptionHandler exHandler, boolean isLocalMode) {

        Object o = cookieStore; // fall back to an empty cookie store when none is given
        if (o == null)
            o = new BasicCookieStore();

        this.isLocalMode = isLocalMode;
        this.headers = headers;
        this.properties = properties;
        this.mainUrl = mainUrl;
        this.cookieStore = (CookieStore) o;
        this.localContext = new BasicHttpContext();
        // Binding the store into the per-call context makes the client read and write cookies
        // there instead of in its own store.
        localContext.setAttribute(ClientContext.COOKIE_STORE, o);
        this.client = creatHttpClient();
        this.genericFailMessage = "We're sorry. Something went wrong on our side and we're busy fixing the issue. Please try again later.";
        this.exHandler = exHandler;
    }

    /**
     * 'Makes' the request, if the response code doesn't indicates the request was successful, it throws a rest exception
     * Otherwise it returns the result.
     * 
     * @param method
     *        - the request to execute
     * @param operationName
     *        - name of the operation, used in messages
     * @param usrMsg
     *        - this is the string response that would be shown to the user
     * @return RESTResult
     * @throws RESTException
     */
    public RESTResult makeCallAndFailOnBadResponseCode(HttpRequestBase method, String operationName, String usrMsg)
            throws RESTException {
        String url = method.getURI().toString();
        RESTResult result = executeHelper(method, operationName, usrMsg);
        // Only 200 to 299 counts as success. Any other code goes to the exception handler together
        // with the response body.
        if (result.getResponseCode() < 200 || result.getResponseCode() >= 300) {
            String devMsg = "Operation: "+operationName+" failed due to respondeCode " + result.getResponseCode()+"\n"
                    + "Url: "+url+"\n" + toString();
            // devMsg includes the url and, through toString(), the current cookies. The handler
            // only builds the exception, and it is thrown here.
            throw exHandler.createExceptionFromResponseBody(usrMsg, devMsg, result.getResponseString());
        }
        else
            return result;
    }

    /**
     * 'makes' the request without examining the responsecode
     * 
     * @param httpRequest
     * @param operationName
     * @return
     * @throws RESTException
     */
    public RESTResult makeCall(HttpRequestBase httpRequest, String operationName) throws RESTException {
        RESTResult result;
        try {
            HttpResponse response = client.execute(appendHeadersToRequest(httpRequest), localContext);

            final int responseCode = response.getStatusLine().getStatusCode();
            final HttpEntity entity = response.getEntity();
            // A missing body becomes this placeholder text here, while executeHelper uses ""
            // instead, so body checks depend on which method was called.
            final String responseString = (entity == null) ? "There is no http body" : EntityUtils.toString(
                    response.getEntity(), "UTF-8");

            result = new RESTResult(responseCode, responseString);

        } 
        catch (IOException e) {
            throw exHandler.createException_IOException(genericFailMessage, operationName, e);
        }
        finally {
            // Releasing in finally returns the connection even when reading fails. On success the
            // body has already been read into a String.
            httpRequest.releaseConnection();
        }
        return result;

    }

    /**
     * Finalize the http client.
     */
    public void shutdown() {
        // After shutdown this handler's client cannot run further calls.
        client.getConnectionManager().shutdown();
    }

    @Override
    public String toString() {
        return toString(null);
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public Properties getProperties() {
        return properties;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public boolean isLocalMode() {
        return isLocalMode;
    }

    /**
     * Returns a string representation of the http handler with the request headers, cookies and mainUrl.
     * 
     * @param headers
     *        the request whose headers are listed, may be null
     * @return
     */
    public String toString(HttpRequestBase headers) {
        StringBuilder sb = new StringBuilder();

        sb.append("---------------------------\n");
        if (headers != null) {
            sb.append("Headers:\n");
            for (Header h : headers.getAllHeaders()) {
                sb.append(h.toString() + ", ");
            }
        }

        sb.append("\nCookies:\n");
        for (Cookie cookie : cookieStore.getCookies()) {
            sb.append(cookie.toString() + ", ");
        }

        sb.append("\nMain Url: " + mainUrl);
        sb.append("\n---------------------------\n");
        return sb.toString();

    }

    private RESTResult executeHelper(HttpRequestBase method, String operationName, String usrMsg) throws RESTException {
        // Headers are added before the clock starts, so the logged time covers only execute and
        // body read.
        method = appendHeadersToRequest(method);
        long startTime = System.nanoTime();
        long duration;
        RESTResult result;
        try {
            HttpResponse response = client.execute(method, localContext);
            long endTime = System.nanoTime();
            // Integer division to whole seconds: a 900 ms call logs 0(s).
            duration = (endTime - startTime) / (1000 * 1000 * 1000);
            final int responseCode = response.getStatusLine().getStatusCode();
            final HttpEntity httpEntity = response.getEntity();
            final String responseString = (httpEntity != null) ? EntityUtils.toString(httpEntity, "UTF-8") : "";
            result = new RESTResult(responseCode, responseString);
        } 
        catch (IOException e) {
            throw new RESTException(genericFailMessage, "IOException was found during operation: " + operationName, e);
        }
        finally {
            method.releaseConnection();
        }

        // Reached only on success, because the catch always throws.
        LOGGER.info("Method: " + operationName + " completed succesfully in " + duration + "(s).");
        return result;
    }

    private HttpClient creatHttpClient() {
        HttpClient client = new DefaultHttpClient();
        // Make sure the timeout is 2000000 which is approximately 30 minutes (the timeout is in miliseconds.
        HttpParams params = client.getParams();
        // 2000000 ms is 2000 seconds. The first limit applies to opening the connection, the
        // second to waiting for data on it.
        HttpConnectionParams.setConnectionTimeout(params, 2000000);
        HttpConnectionParams.setSoTimeout(params, 2000000);
        // All cookies go in a single Cookie header, and cookies are accepted under the
        // browser-compatible policy instead of strict RFC rules.
        params.setParameter(CookieSpecPNames.SINGLE_COOKIE_HEADER, Boolean.TRUE);
        params.setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BROWSER_COMPATIBILITY);
        return client;
    }

    /**
     * Removes all of the existing headers with the same name as the new header and then adds the new header to the request
     * 
     * @param httpRequest
     * @param key
     *        -The name of the new header
     * @param value
     *        -The value of the new header
     * @return
     *         Returns the original request with the new header added without duplicates
     */
    private HttpRequestBase addHeaderIfChangeOrMissing(HttpRequestBase httpRequest, String key, String value) {
        Header h1 = httpRequest.getFirstHeader(key);

        // Removes every header with this name, so the request ends up with exactly one copy.
        for (; h1 != null; h1 = httpRequest.getFirstHeader(key)) {
            httpRequest.removeHeader(h1);
        }
        // Stripping CR and LF keeps a key or value from spilling into a new header line. A null
        // value throws NullPointerException here.
        String safeKey = getStringWithoutCLRF(key);
        String safeValue = getStringWithoutCLRF(value);
        httpRequest.addHeader(safeKey, safeValue);
        return httpRequest;
    }

    /**
     * Removes Carriage Return and Line Feed from a string
     * 
     * @param s
     * @return
     */
    private String getStringWithoutCLRF(String s) {
        // replaceAll takes a regex. The character class removes every CR and LF, so "a\r\nb"
        // becomes "ab".
        return s.replaceAll("[\n\r]", "");
    }

    /**
     * Adds headers from the member variable, headers, to the request. For each header with at least one value, any
     * existing header of the same name is replaced by the first value.
     * 
     * @param httpRequest
     * @return
     *         Returns the request with headers added from the header parameter
     */
    private HttpRequestBase appendHeadersToRequest(HttpRequestBase httpRequest) {
        if (headers != null) {
            Iterator<Entry<String, List<String>>> it1 = headers.entrySet().iterator();
            while (it1.hasNext()) { // Set each header to its first value, replacing existing ones
                Entry<String, List<String>> pairs = it1.next();
                List<String> valList = pairs.getValue();
                // An empty list leaves any header already on the request as it is. A null list
                // throws NullPointerException.
                if (valList.isEmpty())
                    continue;
                // Only the first value is sent. Later values in the list are ignored.
                String val = valList.get(0);
                httpRequest = addHeaderIfChangeOrMissing(httpRequest, pairs.getKey(), val);
            }
        }

        return httpRequest;
    }

    public RESTExceptionHandler getExceptionHandler() {
        return exHandler;
    }

}
