// Stand-in for the REST connector SDK: a connection's REST side: its options, authentication and HTTP client (doREST), and the
// adapter's part (open, tables, select) that a driver's adapter implements.
package com.ibm.norbevia.autorestphoenix.api;

import com.ibm.norbevia.autorestphoenix.api.auth.AuthContext;
import com.ibm.norbevia.autorestphoenix.api.auth.Authenticator;
import com.ibm.norbevia.autorestphoenix.api.auth.NoneAuthenticator;
import com.ibm.norbevia.autorestphoenix.api.core.ContentFormat;
import com.ibm.norbevia.autorestphoenix.api.core.ContentType2;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.Logger;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import com.ibm.norbevia.autorestphoenix.api.core.ResponseContent;
import com.ibm.norbevia.autorestphoenix.api.core.RestResponse;
import com.ibm.norbevia.autorestphoenix.api.core.TraceLog;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.query.Query;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collection;
import java.util.List;

public abstract class RestContext extends AuthContext
{
    public final Logger logger = new Logger("datadirect.cloud.adapter.rest");
    public final TraceLog traceLog = new TraceLog("datadirect.cloud.adapter.rest.trace");
    protected final PropertyBag settings;
    protected URI baseUri;
    private Authenticator auth = new NoneAuthenticator();
    private String nativeCommandText;
    private CloseableHttpClient client;

    protected RestContext(PropertyBag settings) { this.settings = settings; }

    @Override public PropertyBag getConnectionOptions() { return settings; }
    public PropertyBag getSettings() { return settings; }
    public PropertyBag getAttributes() { return settings; }
    public Authenticator getAuth() { return auth; }
    public void setAuth(Authenticator auth) { this.auth = auth; }

    /** The SQL text of the statement running, when one is. */
    public String getNativeCommandText(Object statement) { return nativeCommandText; }
    public void setNativeCommandText(String sql) { this.nativeCommandText = sql; }

    /** A path resolved against the connection's base URI, with the parameters added. */
    public URI resolveUri(String path, List<NameValuePair> parameters) throws URISyntaxException
    {
        URI uri = baseUri == null ? new URI(path) : baseUri.resolve(path);
        if (parameters == null || parameters.isEmpty())
            return uri;
        return new URIBuilder(uri).addParameters(parameters).build();
    }

    private CloseableHttpClient client()
    {
        if (client == null) {
            int timeout = settings.getInt("WSTimeout", 120) * 1000;
            client = HttpClients.custom().setDefaultRequestConfig(
                RequestConfig.custom().setConnectTimeout(timeout).setSocketTimeout(timeout).build()).build();
        }
        return client;
    }

    public RestResponse doREST(HttpRequestBase request, OperationType op, Object statusRules, ContentType2 expected, String label)
    {
        return doREST(request, op, statusRules, ContentFormat.JSON, label);
    }

    /**
     * Sends a request with the authenticator's headers. A 401 that leaves the authenticator
     * with authentication pending is sent again once after it authenticates; a status of 400
     * or more is the connector's error (9501).
     */
    public RestResponse doREST(HttpRequestBase request, OperationType op, Object statusRules, ContentFormat expected, String label)
    {
        for (int attempt = 0; ; attempt++) {
            auth.setHttpHeaders(this, request, op);
            if (logger.isFineEnabled())
                logger.detail().with("method", request.getMethod()).with("uri", request.getURI()).log(java.util.logging.Level.FINE, label);
            try (CloseableHttpResponse response = client().execute(request)) {
                int status = response.getStatusLine().getStatusCode();
                auth.examineHttpResponse(response, op);
                if (status == 401 && attempt == 0 && auth.authenticationPending()) {
                    auth.reauthenticate(this);
                    continue;
                }
                if (status >= 400)
                    throw ExceptionFactory.create(ErrorCodes.HTTP_STATUS_ERROR,
                        new Object[] { status, response.getStatusLine().getReasonPhrase(), request.getURI() });
                HttpEntity entity = response.getEntity();
                byte[] body = entity == null ? new byte[0] : JsonUtil.readBytes(entity.getContent(), null);
                String type = entity == null || entity.getContentType() == null ? null : entity.getContentType().getValue();
                return new RestResponse(status, type == null ? expected : ContentFormat.of(type), new ResponseContent(body));
            }
            catch (IOException e) {
                throw ExceptionFactory.wrap(e);
            }
        }
    }

    /** Loads or scans the connection's tables. */
    public abstract void open();

    public abstract Collection<? extends MetaTable> getTables();

    /** The rows of a query: one value per item of its selection, filtered by the adapter where it can. */
    public abstract List<Object[]> select(Query query);

    public void close()
    {
        auth.close(this);
        JsonUtil.closeQuietly(client);
    }
}
