/*
 * Wraps a commons-httpclient HttpClient to send repository requests and to turn transport failures
 * into repository exceptions. GET requests carry the caller's passport as a cam_passport cookie
 * and accept gzip, and can optionally add a Range header. Every request then goes through
 * executeMethod, which times the call, logs entity-enclosing requests and their responses at debug
 * level, and returns a CMRepositoryPluginHttpResponseResult over the executed method. A 401 status
 * releases the connection and throws RepositoryUnauthorizedException; for any other status the
 * caller owns the result and must release it. The elapsed-time field and the optional timer belong
 * to the instance, so concurrent calls on one instance share them.
 */
package com.ibm.norbevia.cm.cmrepository;

import com.norbevia.cm.repositoryPluginAPI.HttpClientHelper;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryTimer;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnectionException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryUnauthorizedException;
import com.norbevia.cmutils.messages.Message;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CMRepositoryPluginHttpClient {
    /**
     * Separate child log categories under the class name let request bodies, request headers,
     * response bodies and response headers be switched to debug independently.
     */
    static private String baseLogCategory = CMRepositoryPluginHttpClient.class.getName();
    private static final Log log = 
        LogFactory.getLog(baseLogCategory);
    private static final Log logHttpReq = 
        LogFactory.getLog(baseLogCategory + ".http.request");
    private static final Log logHttpReqHeaders = 
        LogFactory.getLog(baseLogCategory + ".http.request.headers");
    private static final Log logHttpRsp = 
        LogFactory.getLog(baseLogCategory + ".http.response");
    private static final Log logHttpRspHeaders = 
        LogFactory.getLog(baseLogCategory + ".http.response.headers");
    
    private HttpClient client;
    public static final String REQUEST_HEADER_AUTHORIZATION = "Authorization";
    public static final String REQUEST_HEADER_CONTENTTYPE = "Content-Type";
    public static final String REQUEST_HEADER_CHECKIN = "checkin";
    public static final String REQUEST_HEADER_MAJOR = "major";
    public static final String REQUEST_HEADER_BASIC = "Basic ";
    public static final String REQUEST_HEADER_RANGE = "Range";

    /**
     * Holds the start time after startTimer and the elapsed milliseconds after stopTimer. It is
     * read only by the debug line in executeMethod.
     */
    private long millis;
    /**
     * Optional external timer; when it is null, only millis is measured.
     */
    private IRepositoryTimer timer;
    
    public CMRepositoryPluginHttpClient(HttpClient httpClient) {
        client = httpClient;
    }

    public CMRepositoryPluginHttpResponseResult executeGetMethod(String uri,
                                                                 String passport) throws Exception {
        // Builds the URI with escaped = false, so the string is treated as unescaped and
        // commons-httpclient escapes characters such as spaces itself.
        return executeGetMethod(new URI(uri, false), passport);
    }

    public CMRepositoryPluginHttpResponseResult executeGetMethod(URI uri, 
                                                                 String passport) throws Exception {
        HttpMethod method = createGetMethod(uri, passport);
        return executeMethod(method);
    }

    public CMRepositoryPluginHttpResponseResult executeGetRangeMethod(String  uri,
                                                                      String  passport, 
                                                                      String  range) throws Exception {
        return executeGetRangeMethod(new URI(uri, false), passport, range);
    }


    /**
     * Builds the same GET request and adds a Range header whose value is passed through unchanged,
     * for example bytes=0-1023.
     */
    public CMRepositoryPluginHttpResponseResult executeGetRangeMethod(URI     uri,
                                                                      String  passport, 
                                                                      String  range) throws Exception {
        HttpMethod method = createGetMethod(uri, passport);
        method.setRequestHeader(REQUEST_HEADER_RANGE, range);
        return executeMethod(method);
    }

    /**
     * Executes any prepared method. Request logging runs before the timer starts, so its cost is
     * not counted in the elapsed time.
     */
    public CMRepositoryPluginHttpResponseResult executeMethod(HttpMethod httpMethod)
        throws RepositoryException, IOException
    {
        logHTTPRequest(httpMethod);
        startTimer();
        try
        {
            client.executeMethod(httpMethod);
        }
        catch(ConnectException e1)
        {
            // A refused connection is reported with the host and port from the client's host
            // configuration. The original exception is only logged and is not chained as a cause.
            log.warn(e1);
            Message msg = 
                new Message(CMRepositoryErrors.CRP_REP.repositoryConnectionFailed);
            msg.param("host", client.getHostConfiguration().getHost());
            msg.param("port", String.valueOf(client.getHostConfiguration().getPort()));
            throw new RepositoryConnectionException(msg);
        }

        catch(UnknownHostException e)
        {
            logHTTPResponse(httpMethod);
            // Only the host goes into the message; the UnknownHostException itself is logged, not
            // chained.
            log.error(e);
            throw new RepositoryConnectionException(
                new Message(CMRepositoryErrors.CRP_REP.repositoryUnknownHost).
                                                param("host", client.getHostConfiguration().getHost()));
        }
        catch(Exception e)
        {
            // Any other failure becomes a RepositoryException whose RootCause parameter is the
            // exception's localized message.
            logHTTPResponse(httpMethod);
            log.error(e);
            throw new RepositoryException(
                new Message(CMRepositoryErrors.CRP_REP.failedToPerformHttpRequest).
                                                param("RootCause", e.getLocalizedMessage()));
        }
        // Reached only when the execute call returned, so the timer is stopped and the response is
        // logged only for requests that got a response.
        stopTimer();
        logHTTPResponse(httpMethod);

        CMRepositoryPluginHttpResponseResult responseResult =
            new CMRepositoryPluginHttpResponseResult(httpMethod);

        if (log.isDebugEnabled()) {
            String host = client.getHostConfiguration().toString();
            log.debug(host + " " + 
                httpMethod.getName() + " " + httpMethod.getPath() + " result: " +
                responseResult.getStatusCode() + " took: " + millis + " (ms)");
        }
        // 401 is the only status turned into an exception here. The connection is released first
        // because no result is handed back for the caller to release.
        if (responseResult.getStatusCode() == 401) {
            httpMethod.releaseConnection();
            throw new RepositoryUnauthorizedException(
                new Message(CMRepositoryErrors.CRP_REP.repositoryUnauthorized));
        }
        return responseResult;
    }

    /**
     * POST and PUT are entity-enclosing methods, and only methods of this kind have their request
     * and response logged.
     */
    private boolean isPostOrPutMethod( HttpMethod httpMethod )
    {
        return httpMethod instanceof EntityEnclosingMethod;
    }

    public HttpMethod createGetMethod(String uri,
                                      String passport) throws URIException {
        return createGetMethod(new URI(uri, false), passport);
    }

    public HttpMethod createGetMethod(URI uri, 
                                      String passport) throws URIException {
        HttpMethod method = createGetMethod();
        setupGetMethod(uri, passport, method);
        return method;
    }

    /**
     * Factory hook that subclasses can override to supply their own GetMethod.
     */
    protected GetMethod createGetMethod() {
        return new GetMethod();
    }

    protected void setupGetMethod(URI uri,
                                  String passport,
                                  HttpMethod method) throws URIException 
    {
        // HttpClientHelper sets the request path from the client and the URI.
        HttpClientHelper.setMethodPath(client, method, uri);

        StringBuilder buf = new StringBuilder(50);
        buf.append("cam_passport=");
        // A passport containing a colon is quoted: abc gives cam_passport=abc, and a:b gives
        // cam_passport="a:b".
        if (passport.indexOf(':') >= 0) {
            buf.append('"').append(passport).append('"');
        } else {
            buf.append(passport);
        }
        method.setRequestHeader("Cookie", buf.toString());
        method.setRequestHeader("Accept-Encoding", "gzip");
    }

    private void startTimer() {
        if (timer != null) {
            timer.start();
        }
        millis = System.currentTimeMillis();
    }

    private void stopTimer() {
        if (timer != null) {
            timer.stop();
        }
        millis = System.currentTimeMillis() - millis;
    } 
    
    public void setTimeCounter(IRepositoryTimer timer) {
        this.timer = timer;
    }

    private void logHTTPRequest(HttpMethod method) {
        if (isPostOrPutMethod(method)) {
           logHTTPRequestEntity((EntityEnclosingMethod)method);
        }
    }

    private void logHTTPRequestEntity(EntityEnclosingMethod method) {
        logHTTPRequestHeaders(method);

        if (logHttpReq.isDebugEnabled()) {
            RequestEntity requestEntity = method.getRequestEntity();
            if (requestEntity instanceof StringRequestEntity) {
                logHttpReq.debug(((StringRequestEntity)requestEntity).
                                 getContent());
            }
        }
    }

    private void logHTTPRequestHeaders( HttpMethod method )
    {
        if (logHttpReqHeaders.isDebugEnabled()) {
            Header[] headers = method.getRequestHeaders();
            String headersString = getHttpHeadersAsString(headers);
            logHttpReqHeaders.debug("request headers: " + headersString);
        }
    }

    private void logHTTPResponse(HttpMethod method) throws IOException {
    
        // Returns at once for methods that enclose no entity, so GET response bodies are never
        // read by this logger.
        if ( !isPostOrPutMethod(method))
            return; 
    
        if (logHttpRspHeaders.isDebugEnabled()) {
            Header[] headers = method.getResponseHeaders();
            String headersString = getHttpHeadersAsString(headers);
            logHttpRspHeaders.debug("response headers: " + headersString);
        }

        if (logHttpRsp.isDebugEnabled()) {
            // The response body is read as a string here only when this category is at debug
            // level.
            logHttpRsp.debug(method.getResponseBodyAsString());
        }
    }

    /**
     * The result starts with a line separator so the headers begin on a new line after the log
     * prefix. Headers A=1 and B=2 give a separator, then "A: 1", a separator, and "B: 2"; an empty
     * array gives just the separator.
     */
    private String getHttpHeadersAsString( Header[] headers ) 
    {
        StringBuilder sb = new StringBuilder();
        String lineSeparator = System.getProperty("line.separator");
        sb.append(lineSeparator);
        String separator = "";
        for (Header header : headers) {
            sb.append(separator);
            sb.append(header.getName()).append(": ").append(header.getValue());
            separator = lineSeparator;
        }
        return sb.toString();
    }
}
