package com.ibm.bi.rest;

import com.ibm.bi.json.DefaultJsonFactory;
import com.ibm.bi.json.JsonArray;
import com.ibm.bi.json.JsonObject;
import com.ibm.bi.json.JsonParser;
import com.ibm.bi.platform.commons.shared.CAConstants;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.ws.rs.core.UriBuilder;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.cache.CacheResponseStatus;
import org.apache.http.client.cache.HttpCacheContext;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.protocol.HttpClientContext;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.io.EmptyInputStream;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thin wrapper over an Apache HttpClient that keeps at most one open response at a time. Each new
 * request first drains and closes the previous one, so streams, headers and status read from this
 * object always refer to the most recent request only.
 */
public class RESTClient
    implements Closeable

{
    private static final String UTF_8 = "utf-8";

    /**
     * The class logger.
     */
    private static Logger LOGGER = LoggerFactory.getLogger( RESTClient.class );

    /**
     * The http client used for this instance.
     */
    protected CloseableHttpClient client;

    /**
     * The configuration used to create this client.
     */
    protected RESTClientConfig config;

    /**
     * The store of response headers
     */
    private Map<String, String> responseHeaders = new HashMap<>();

    /**
     * Json parser instance used to retrieve Json objects
     */
    private JsonParser parser = null;

    /**
     * The most recent response entity.
     */
    protected CloseableHttpResponse response;

    /**
     * Caching context used when client caching is enabled.
     */
    protected HttpClientContext context;

    /**
     * The trust token for this client.
     */
    private String trustToken;

    /**
     * @deprecated Use the other constructor that provides and HttpClientContext
     * Constructs a new instance instance of this client.
     *
     * @param client The http client.
     * @param config The client configuration.
     */
    @Deprecated
    protected RESTClient( CloseableHttpClient client, RESTClientConfig config )
    {
        // A fresh HttpClientContext is never an HttpCacheContext, so clients built this way never
        // report cache status and isCachedResponse always returns false.
        this( client, new HttpClientContext(), config );
    }

    /**
     * Constructs a new instance instance of this client.
     *
     * @param client The http client.
     * @param context The http client context.
     * @param config The client configuration.
     */
    protected RESTClient( CloseableHttpClient client, HttpClientContext context, RESTClientConfig config )
    {
        this.client = client;
        this.config = config;
        this.context = context;
    }

    /**
     * Build the actual URI using the path to service and the configured server.
     *
     * @param path The path without scheme, server, and port.
     *
     * @return The full URI to the service.
     *
     * @throws URISyntaxException When the URI cannot be parsed.
     */
    protected URI buildURI( String path )
        throws URISyntaxException
    {
        // Any path beginning with "http" is taken as an absolute URI and the configured base URI
        // is ignored, so a relative path such as "httpdocs/x" would be misread as absolute.
        if ( path.startsWith( "http" ) )
        {
            return new URI( path );
        }
        //
        UriBuilder builder = UriBuilder.fromUri( config.getBaseURI() );
        // The query string is split off here so that the builder encodes only the path part. For
        // "folders/90?x=1", the path becomes "folders/90" and the query "x=1".
        int n = path.indexOf( '?' );
        if ( n == -1 )
        {
            builder.path( path );
        }
        else
        {
            //
            // work around builder encoding path base on query param presence
            //
            builder.path( path.substring( 0, n ) );
            // replaceQuery drops any query already present on the base URI and uses only the query
            // from the passed path.
            builder.replaceQuery( path.substring( n + 1 ) );
        }
        return builder.build();
    }

    /**
     * Closes this client and any associated resources.
     */
    @Override
    public void close()
        throws IOException
    {
        // Closing only releases the current response; the underlying http client is left open, so
        // the instance can still be used for later requests.
        prepareForNewRequest();
    }

    /**
     * Must run before each request: the previous entity is drained and the response closed so its
     * pooled connection is released. Skipping this can exhaust the connection pool.
     */
    protected void prepareForNewRequest()
    {
        // Ensure the entity is consumed.
        EntityUtils.consumeQuietly( getEntity() );
        IOUtils.closeQuietly( response );
        response = null;
    }

    /**
     * (SPA utility)
     * Request a resource from the server.  No Accept type headers will be
     * set.  The caller is responsible for including any Accept headers as needed.
     */
    public int getResource( String path )
        throws IOException
    {
        HttpRequestBase method = createGetRequest( path );
        try
        {
            // Passing false means an error status is returned to the caller rather than thrown, so
            // the caller must check the returned code.
            return reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            close();
            throw iox;
        }
    }

    /**
     * (SPA utility)
     * Gets the Json model of the response.
     */
    public JsonObject getResponseAsJsonObject()
        throws IOException
    {
        InputStream responseStream = getResponseStream();
        if ( responseStream != null )
        {
            // This throws ClassCastException if the body is a JSON array rather than an object. A
            // null stream, meaning an empty body, yields null without parsing.
            return (JsonObject) getParser().parse( new InputStreamReader( responseStream, UTF_8 ) );
        }
        return null;
    }

    /**
     * (SPA utility)
     * Gets a set of Json models from the response.  Only valid on responses holding a list of objects.
     *
     * @return The set of Json objects returned in the response.  Null is returned if there was an error,
     * or if the response body is empty.
     */
    public JsonArray getResponseAsJsonArray()
        throws IOException
    {
        InputStream responseStream = getResponseStream();
        if ( responseStream != null )
        {
            return (JsonArray) getParser().parse( new InputStreamReader( responseStream, UTF_8 ) );
        }
        return null;
    }

    /**
     * (SPA utility)
     * Get the Json model for the resource with the passed URI.
     *
     * @param path The relative URI to execute the request for, example: folders/90
     * @param type The mime-type of the request when the server is using content negotiation.
     *
     * @return The Json model of the resource downloaded. null is returned if there was an error, or if the response body is empty.
     */
    public JsonObject getResource( String path, String type )
        throws IOException
    {
        JsonObject resource = null;
        try
        {
            // An error status does not reach this catch block, because executeGet throws a
            // RuntimeException for 4xx and 5xx codes. With an empty body, the stream is null
            // and nothing is parsed.
            executeGet( path, type );
            resource = getResponseAsJsonObject();
        }
        catch ( IOException e )
        {
            // IOExceptions are logged and swallowed, so the caller sees null both for an I/O
            // failure and for a missing resource.
            LOGGER.error( e.getLocalizedMessage(), e );
            close();
        }
        return resource;
    }

    /**
     * Utility that retrieves a JSON object model from the server.
     * NOTE: The client is closed once the model has been read or the request failed.
     * @param path The relative path from which to retrieve the model
     * @param type The media-type including version
     * @return a model
     * @throws IOException
     */
    public JsonObject getResourceAsJson( String path, String type )
        throws IOException
    {
        // Try-with-resources on this closes the current response after parsing, which is why the
        // stream can be read only inside the block. The client itself stays reusable.
        try (RESTClient restClient = this)
        {
            return (JsonObject) getParser().parse(
                                                   new InputStreamReader( getResourceAsStream( path, type ),
                                                                          UTF_8 ) );
        }
        catch ( IOException e )
        {
            LOGGER.error( e.getLocalizedMessage(), e );
            throw e;
        }
    }

    /**
     * (SPA utility)
     * Get the Json model for the resource with the passed URI.
     *
     * @param path The relative URI to execute the request for, example: folders/90
     * @param type The mime-type of the request when the server is using content negotiation.
     *
     * @return The Json model of the resource downloaded. null is returned if there was an error, or if the response body is empty.
     */
    public JsonArray getResources( String path, String type )
        throws IOException
    {
        JsonArray resources = null;
        try
        {
            executeGet( path, type );
            resources = getResponseAsJsonArray();
        }
        catch ( IOException e )
        {
            LOGGER.error( e.getLocalizedMessage(), e );
            close();
        }
        return resources;
    }

    /**
     * Get the response body as a stream object for the resource with the
     * passed URI.
     *
     * @param path The relative URI to execute the request for, example: folders/90
     * @param type The mime-type of the request when the server is using content negotiation.
     *
     * @return The stream reading the passed uri.
     * null is returned if the response body is empty.
     */
    InputStream getResourceAsStream( String path, String type )
        throws IOException
    {
        executeGet( path, type );
        return getResponseStream();
    }

    /**
     * Executes a GET request for the passed URI, leaving its response to be read.
     *
     * @param path The relative URI to execute the request for, example: folders/90
     * @param type The mime-type of the request when the server is using content negotiation.
     */
    private void executeGet( String path, String type )
        throws IOException
    {
        // The Accept header is stored in the shared config and therefore also applies to every
        // later request from this client, not only to this one.
        accept( type );
        HttpRequestBase method = createGetRequest( path );
        // Validating execution throws RuntimeException for status codes of 400 and above, and that
        // exception is not caught by the IOException handlers of the callers.
        executeMethod( method );
    }

    /**
     * Get the response body as a stream object for the resource with the
     * passed URI.
     *
     * @param path The relative URI to execute the request for, example: folders/90
     * @param type The mime-type of the request when the server is using content negotiation.
     *
     * @return The stream reading the passed uri.
     * null is returned if there was an error, or if the response body is empty.
     */
    public InputStream getResourceStream( String path, String type )
        throws IOException
    {
        InputStream is = null;
        try
        {
            is = getResourceAsStream( path, type );
        }
        catch ( IOException e )
        {
            // The response is closed here, so nothing from the failed request can be read
            // afterwards.
            LOGGER.error( e.getLocalizedMessage(), e );
            close();
        }

        return is;
    }

    /**
     * Extracts the entity object from the most recent response entity.
     * @return The response entity for this client.
     */
    protected HttpEntity getEntity()
    {
        if ( response == null )
        {
            return null;
        }
        HttpEntity entity = response.getEntity();
        if ( entity == null )
        {
            return null;
        }
        //
        // check for gzip
        //
        Header[] encoding = response.getHeaders( "Content-Encoding" );
        // Only the first Content-Encoding header is checked. A multi-value or stacked encoding is
        // not decompressed.
        if ( encoding != null && encoding.length > 0 &&
             encoding[0].getValue().equalsIgnoreCase( "gzip" ) )
        {
            // Each call wraps the entity again, but the underlying content stream can be consumed
            // only once, so call this a single time per response.
            entity = new GzipDecompressingEntity( entity );
        }
        return entity;
    }

    /**
     * (SPA utility)
     *  -- preferred (more performant) to the ResponseAsJson methods --
     * Return a stream to the content returned by the response.
     * The user of the stream is responsible for closing the stream.
     * NOTE: Use this function to de-serialize models in REST responses into
     * runtime objects.
     *
     * @return Stream used to read the content.
     * null if there is no content available in the response.
     *
     * @throws IOException When the stream cannot be accessed.
     */
    public InputStream getResponseStream()
        throws IOException
    {
        HttpEntity entity = getEntity();
        if ( entity != null )
        {
            InputStream in = entity.getContent();
            // EmptyInputStream marks a response with no body. It is mapped to null so callers can
            // treat "no content" uniformly.
            if ( in != null &&
                 !( in instanceof EmptyInputStream ) )
            {
                return in;
            }
        }
        return null;
    }

    /**
     * Return the mime-type of the response content.
     *
     * @return The mime-type.  Null is returned if there is no content.
     */
    public String getMediaType()
    {
        String mediaType = null;
        if ( response != null )
        {
            Header[] headers = response.getHeaders( "Content-Type" );
            if ( headers != null && headers.length > 0 )
            {
                mediaType = headers[0].getValue();
            }
        }
        return mediaType;
    }

    /**
     * Create a new resource using a Json model to define the resource.
     *
     * @param path The relative URI to create the resource. example: folders/80
     * @param type The mime-type of the request when the server is using content negotiation.
     * @param model The Json model of the resource to be created.
     *
     * @return The http status of the request.
     *
     */
    public int createResource( String path, String type, JsonObject model )
        throws IOException
    {
        // A result of -1 means the request failed with an IOException before any status was
        // received.
        int sc = -1;
        HttpRequestBase method = createPostRequest( path, type, model );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Create a new resource using a stream for the content of the resource.
     *
     * @param path The relative URI to create the resource. example: folders/80
     * @param type The mime-type of the request when the server is using content negotiation.
     * @param length The length of the stream of the resource to be created.
     * @param stream The stream used to create the resource.
     *
     * @return The http status of the request.
     *
     */
    public int createResource( String path, String type, long length, InputStream stream)
        throws IOException
    {
        int sc = -1;
        HttpRequestBase method = createPostRequest( path, type, length, stream );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Create a new resource using a HttpEntity.
     *
     * @param path The relative URI to create the resource. example: folders/80
     * @param entity The entity holding the contents of the resource to be created.
     *
     * @return The http status of the request.
     *
     */
    public int createResource( String path, HttpEntity entity )
        throws IOException
    {
        int sc = -1;
        HttpRequestBase method = createPostRequest( path, entity );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Update the given resource with content.
     *
     * @param path The relative URI to update the resource. example: folders/80
     * @param type The mime-type of the request.
     * @param model The Json model of the resource's new contents.
     *
     * @return The http status of the request.
     *
     */
    public int updateResource( String path, String type, JsonObject model )
        throws IOException
    {
        int sc = -1;
        HttpRequestBase method = createPutRequest( path, type, model );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Update the given resource with new contents var the entitys stream.
     *
     * @param path The relative URI to update the resource. example: folders/80
     * @param type The mime-type of the request.
     * @param length The length of the entity.
     * @param entityStream The entity used to update the contents of the URI.
     *
     * @return The http status of the request.
     *
     */
    public int updateResource( String path, String type, long length, InputStream entityStream )
        throws IOException
    {
        int sc = -1;
        HttpRequestBase method = createPutRequest( path, type, length, entityStream );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Update the given resource with new contents var an entity.
     *
     * @param path The relative URI to update the resource. example: folders/80
     * @param entity The entity holding the contents of the resource to be updated.
     *
     * @return The http status of the request.
     *
     */
    public int updateResource( String path, HttpEntity entity )
        throws IOException
    {
        int sc = -1;
        HttpRequestBase method = createPutRequest( path, entity );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Delete the resource.
     *
     * @param path The relative URI to the resource. example: folders/80
     * @param type The mime-type of the request.
     *
     * @return The http status of the request.
     *
     */
    public int deleteResource( String path, String type )
        throws IOException
    {
        int sc = -1;
        HttpRequestBase method = createDeleteRequest( path, type );
        try
        {
            sc = reallyExecuteMethod( method, false );
        }
        catch ( IOException iox )
        {
            LOGGER.error( iox.getLocalizedMessage(), iox );
            close();
        }
        return sc;
    }

    /**
     * Get the response header with the passed name.
     *
     * @see getResponseHeader
     *
     * @param name The name of the header to search for case insensitive.
     */
    public String getHeader( String name )
    {
        // Keys are lowercased when they are stored in setHeaders, so any casing of the name
        // matches.
        return responseHeaders.get( name.toLowerCase() );
    }

    /**
     * Returns the most recent response headers with the passed name, if any.
     * Name comparisons are case insensitive; headers are stored lowered case
     * so the lowered case variant is searched.
     * null is returned if there is no response or no header.
     */
    public String getResponseHeader( String name )
    {
        return responseHeaders.get( name.toLowerCase() );
    }

    /**
     * Returns the full set of response headers from the most recent response if any.
     */
    public Header[] getResponseHeaders()
    {
        if ( response != null )
        {
            return response.getAllHeaders();
        }
        return null;
    }

    /**
     * Add a new request header to be used in the next request made.
     *
     * @param name The name of the header.
     * @param value The value of the header.
     */
    public void setRequestHeader( String name, String value )
    {
        // Headers live in the shared config, not per request, so they persist across all following
        // requests.
        config.setRequestHeader( name, value );
    }

    /**
     * Cleanly set the passport value
     *
     * @see setRequestHeader
     *
     * @param passport The new passport value.
     */
    public void setPassportCookie( String passport )
    {
        config.setPassportCookie( passport );
    }

    /**
     * Clears the request headers held by the configuration.
     */
    public void clearRequestHeaders()
    {
        config.clearRequestHeaders();
    }

    /**
     * Return the full set of header values.
     */
    public Collection<Header> getRequestHeaders() { return config.getRequestHeaders(); }

    /**
     * Get the response for the most recent request as a Json object.
     *
     * @return The object model of the most recent response.
     *
     * @throws IOException When the response cannot be parsed.
     */
    public JsonObject getErrorResponse()
        throws IOException
    {
        InputStream is = getErrorResponseStream();
        // No charset is given here, unlike the other parse calls, so the platform default encoding
        // is used to read the error body.
        return is != null ? (JsonObject) getParser().parse(
                                                                    new InputStreamReader( is ) ) : null;
    }

    /**
     * Get an stream to the error content of the most recent response.
     *
     * @return The stream; null is returned if no error.
     *
     * @throws IOException When the stream cannot be obtained.
     */
    public InputStream getErrorResponseStream()
        throws IOException
    {
        InputStream errorStream = null;
        if ( response == null )
        {
            return null;
        }
        StatusLine statusLine = response.getStatusLine();
        // Only 4xx and 5xx responses are considered errors. For a success response this returns
        // null even when a body is present.
        if ( statusLine.getStatusCode() >= HttpStatus.SC_BAD_REQUEST )
        {
            Header[] contentType = response.getHeaders( "Content-Type" );
            // The comparison with "application/json" is exact, so a value carrying parameters such
            // as "; charset=utf-8" does not match and null is returned.
            if ( contentType != null && contentType.length > 0 &&
                 contentType[0].getValue().equalsIgnoreCase( "application/json" ) )
            {
                errorStream = getResponseStream();
            }
        }
        return errorStream;
    }

    /**
     * Get the text from an error response.
     *
     * @return The text of the error response.
     *
     * @throws IOException
     */
    public String getErrorResponseString()
        throws IOException
    {
        String errorFile = null;
        if ( response == null )
        {
            return errorFile;
        }
        StatusLine statusLine = response.getStatusLine();
        if ( statusLine.getStatusCode() >= HttpStatus.SC_BAD_REQUEST )
        {
            // Reading the entity consumes it, so the body cannot be read again afterwards through
            // getResponseStream.
            errorFile = EntityUtils.toString( getEntity() );
        }
        return errorFile;
    }

    /**
     * Returns a JsonParser instance used to parse response objects
     */
    protected JsonParser getParser()
    {
        if ( parser == null )
        {
            parser = new JsonParser( DefaultJsonFactory.instance );
        }
        return parser;
    }

    /**
     * Set headers taken from a http response.
     *
     * @param headers An array of response headers to use as responseHeader.
     */
    protected void setHeaders( Header[] headers )
    {
        // Only the latest response's headers are kept. A repeated header name keeps the last value
        // put.
        responseHeaders.clear();
        for ( Header header : headers )
        {
            responseHeaders.put( header.getName().toLowerCase(), header.getValue() );
        }
    }

    /**
     * Execute a method against the server.
     *
     * @param method The method to execute.
     *
     * @return The response code from the request.
     *
     * @throws IOException
     */
    protected int executeMethod( HttpRequestBase method )
        throws IOException
    {
        return reallyExecuteMethod( method, true );
    }

    /**
     * @deprecated
     * Execute the passed method with supplied supplied.
     *
     * @param method The method to call.
     * @param validateResponse Validates the response code.
     *         true - The response code is expected to be valid and an exception is thrown for failure.
     *         false - The response code is checked so the caller can take appropriate action on invalid response.
     *
     * @return The response code for the request, even if validateResponse is true.
     *
     * @throws IOException
     * @throws RuntimeException if validateResponse is true and an error response code is returned.
     */
    @Deprecated
    protected int executeMethod( HttpRequestBase method, boolean validateResponse )
        throws IOException
    {
        try
        {
            return reallyExecuteMethod( method, validateResponse );
        }
        catch ( IOException iox )
        {
            LOGGER.info( "IOException \"{}\" executing {} to {} by {}",
                         iox.getMessage(), method.getClass().getSimpleName(), method.getURI().toString(), config.getContext() );
            throw iox;
        }
    }

    /**
     * Execute the passed method with supplied supplied.
     *
     * @param method The method to call.
     * @param validateResponse Validates the response code.
     *         true - The response code is expected to be valid and an exception is thrown for failure.
     *         false - The response code is checked so the caller can take appropriate action on invalid response.
     *
     * @return The response code for the request, even if validateResponse is true.
     *
     * @throws IOException
     * @throws RuntimeException if validateResponse is true and an error response code is returned.
     */
    protected int reallyExecuteMethod( HttpRequestBase method, boolean validateResponse )
        throws IOException
    {
        // ensure we have reset
        prepareForNewRequest();
        // The response is stored before validation, so even when an error status is thrown the
        // response stays readable through the getters.
        response = client.execute( method, context );

        logCacheResponse( method, context );
        int statusCode = response.getStatusLine().getStatusCode();
        if ( validateResponse && ( statusCode >= HttpStatus.SC_BAD_REQUEST ) )
        {
            // This is thrown before setHeaders runs, so on an error status the header map is left
            // empty from the reset done before the request.
            throw new RuntimeException( String.format( "[%d] %s", statusCode, response.getStatusLine().getReasonPhrase() ) );
        }
        if ( LOGGER.isTraceEnabled() )
        {
            LOGGER.trace( "Executed {} to {} by {}", method.getClass().getSimpleName(), method.getURI().toString(), config.getContext() );
        }
        setHeaders( response.getAllHeaders() );
        return statusCode;
    }

    private static final Logger RESTCACHELOGGER = LoggerFactory.getLogger( "com.ibm.bi.rest.restCacheResponse" );

    private void logCacheResponse( HttpRequestBase method, HttpClientContext context )
    {
        // Each call builds a logger name from the context. With a context of "reports", the name
        // is "com.ibm.bi.rest.restCacheResponse.reports".
        String ctx = config.getContext();
        //
        // use the package wide logger when it is enabled,
        // otherwise fall back to the context specific logger
        //
        Logger localLogger = RESTCACHELOGGER.isDebugEnabled() ? RESTCACHELOGGER :
            LoggerFactory.getLogger( "com.ibm.bi.rest.restCacheResponse."+ctx );
        if ( localLogger.isDebugEnabled() && context instanceof HttpCacheContext )
        {
            URI uri = method.getURI();
            StringBuilder url = new StringBuilder( uri.getPath() );
            String qs = uri.getQuery();
            if (StringUtils.isNotEmpty(qs))
            {
                url.append("?").append(qs);
            }
            CacheResponseStatus responseStatus = ((HttpCacheContext)context).getCacheResponseStatus();
            // The switch has no null case, so a cache context that reports no status would throw
            // NullPointerException here.
            switch (responseStatus)
            {
                case CACHE_HIT:
                    localLogger.debug("{}: {} cache hit, not validated", ctx, url.toString());
                    break;
                case CACHE_MODULE_RESPONSE:
                    localLogger.debug("{}: {} caching module", ctx, url.toString());
                    break;
                case CACHE_MISS:
                    localLogger.debug("{}: {} cache miss", ctx, url.toString());
                    break;
                case VALIDATED:
                    localLogger.debug("{}: {} cache hit, validated with the origin server", ctx, url.toString());
                    break;

            }
        }
    }

    /**
     * Initialize the new method to be executed.
     *
     * @param method The method to be called with this client.
     * @param path The relative path to the remote resource.
     */
    protected void setupMethod( HttpRequestBase method, String path )
    {
        try
        {
            method.setURI( buildURI( path ) );
            //
            // copy over all defaults headers
            //
            copyRequestHeaders( method );
        }
        catch ( Exception e )
        {
            // URI and header failures are rethrown unchecked, so request creation never throws
            // IOException.
            throw new RuntimeException( e );
        }
    }

    /**
     * Copy header values from the config.
     *
     * @param method The http method to copy the headers.
     */
    protected void copyRequestHeaders( HttpRequestBase method )
    {
        for ( Header header : getRequestHeaders() )
        {
            // addHeader appends rather than replaces, so a header set directly on the method
            // beforehand is sent twice.
            method.addHeader( header );
        }
    }

    /**
     * Create a get method to the passed path.
     *
     * @param path The relative path of the resource.
     */
    protected HttpRequestBase createGetRequest( String path )
    {
        HttpGet httpGet = new HttpGet();
        setupMethod( httpGet, path );
        return httpGet;
    }

    /**
     * Create a head method to the passed path.
     *
     * @param path The relative path of the resource.
     */
    protected HttpRequestBase createHeadRequest( String path )
    {
        HttpHead httpHead = new HttpHead();
        setupMethod( httpHead, path );
        return httpHead;
    }

    /**
     * Creates a new post request using an entry model to describe the content.
     *
     * @param path The path to the new resource.
     * @param mediaType The media type of the resource.
     * @param resource The Json model used to describe the resource content.
     */
    protected HttpRequestBase createPostRequest( String path, String mediaType, JsonObject resource )
    {
        //
        // need length for post, convert resource to a stream
        //
        byte[] body = resource.toString().getBytes( StandardCharsets.UTF_8 );
        ByteArrayInputStream is = new ByteArrayInputStream( body );
        // The JSON is serialized to UTF-8 bytes first so that an exact Content-Length can be sent.
        // Four ASCII characters, for example, give a length of 4.
        return createPostRequest( path, mediaType, body.length, is );
    }

    /**
     * Create a post request using a stream to hold the content of the resource.
     *
     * @param path The path to the new resource.
     * @param mediaType The media type of the resource.
     * @param length The length of the stream.
     * @param stream The stream used to hold the content of the new resource.
     */
    protected HttpRequestBase createPostRequest( String path, String mediaType, long length, InputStream stream )
    {
        InputStreamEntity entity;
        // A length of -1 means unknown, and the entity is then sent without a fixed length.
        if ( length != -1 )
        {
            // ContentType.parse fails on a null media type, so both stream-based create and update
            // require a type.
            entity = new InputStreamEntity( stream, length, ContentType.parse( mediaType ) );
        }
        else
        {
            entity = new InputStreamEntity( stream, ContentType.parse( mediaType ) );
        }
        return createPostRequest( path, entity );
    }

    /**
     * Create a request to create a new resource.
     *
     * @param path The path to the new resource.
     * @param entity The entity used to hold the content of the new resource.
     */
    protected HttpRequestBase createPostRequest( String path, HttpEntity entity )
    {
        HttpPost httpPost = new HttpPost();
        setupMethod( httpPost, path );
        httpPost.setEntity( entity );
        return httpPost;
    }

    /**
     * Creates a new put request using an entry model to describe the content.
     *
     * @param path The path to the resource.
     * @param mediaType The media type of the resource.
     * @param resource The Json model used to describe the resource content.
     *
     * @return The request replacing the content for the existing resource.
     */
    protected HttpRequestBase createPutRequest( String path, String mediaType, JsonObject resource )
    {
        //
        // need length for put, convert resource to a stream
        //
        byte[] body = resource.toString().getBytes( StandardCharsets.UTF_8 );
        ByteArrayInputStream is = new ByteArrayInputStream( body );
        // Unlike the POST variant, PUT also sets Accept to the request media type, and it stays
        // set for later requests.
        accept( mediaType );
        return createPutRequest( path, mediaType, body.length, is );
    }

    /**
     * Create a put request using a stream to hold the content of the resource.
     *
     * @param path The path to the resource to modify.
     * @param mediaType The media type of the resource.
     * @param length The length of the stream.
     * @param stream The stream used to hold the content of the new resource.
     */
    protected HttpRequestBase createPutRequest( String path, String mediaType, long length, InputStream stream )
    {
        InputStreamEntity entity;
        if ( length != -1 )
        {
            entity = new InputStreamEntity( stream, length, ContentType.parse( mediaType ) );
        }
        else
        {
            entity = new InputStreamEntity( stream, ContentType.parse( mediaType ) );
        }
        return createPutRequest( path, entity );
    }

    /**
     * Create a request to update a given resource with new content.
     *
     * @param path The path to the resource.
     * @param entity The entity used to hold the new content.
     *
     * @return The request create with the passed path and the content provided in passed entity.
     */
    protected HttpRequestBase createPutRequest( String path, HttpEntity entity )
    {
        HttpPut httpPut = new HttpPut();
        setupMethod( httpPut, path );
        httpPut.setEntity( entity );
        return httpPut;
    }

    /**
     * Create a request to delete a resource from the server.
     *
     * @param path The path to the resource to delete.
     * @param mediaType The media type accepted of the server.
     */
    protected HttpRequestBase createDeleteRequest( String path, String mediaType )
    {
        accept( mediaType );
        return createDeleteRequest( path );
    }

    /**
     * Create a request to delete a resource from the server.
     *
     * @param path The path to the resource to delete.
     */
    protected HttpRequestBase createDeleteRequest( String path )
    {
        HttpDelete httpDelete = new HttpDelete();
        setupMethod( httpDelete, path );
        return httpDelete;
    }

    /**
     * Create a request to update a given resource with new content.
     *
     * @param path The path to the resource.
     * @param entity The entity used to hold the new content.
     *
     * @return The request create with the passed path and the content provided in passed entity.
     */
    protected HttpRequestBase createPatchRequest( String path, HttpEntity entity )
    {
        HttpPatch httpPatch = new HttpPatch();
        setupMethod( httpPatch, path );
        httpPatch.setEntity( entity );
        return httpPatch;
    }

    /**
     * Sets the value of the accept header to the media type
     * @param mediaType The value of the accept header
     */
    public void accept( String mediaType )
    {
        // A null or empty type leaves any previous Accept header in place.
        if ( StringUtils.isNotEmpty( mediaType ) )
        {
            setRequestHeader( "Accept", mediaType );
        }
    }

    /**
     * @deprecated
     *
     * @return true - all rest operations are assumed to be able to return contents. Server
     * returned header value is not validated.
     */
    @Deprecated
    public boolean hasResponseBody()
    {
        return true;
    }

    /**
     * Get the first value in the set of response headers matching the passed name.
     *
     * @param name The name of the header to return.
     *
     * @return The value of the first matching header.
     */
    Header getFirstHeader( String name )
    {
        return (response != null) ? response.getFirstHeader( name ) : null;
    }

    /**
     * Get the response code from the response.
     */
    public int getResponseCode()
    {
        if ( response == null )
        {
            // 500 is reported when no response is held, for example after a close or a failed
            // execute.
            return 500;
        }
        return response.getStatusLine().getStatusCode();
    }

    /**
     * Trust the client.
     *
     * @return true - trust is successful, false is returned if the trust token cannot be obtained
     *         false is returned is the trust request fails.
     */
    public boolean makeTrusted( String serviceID )
    {
        // we need to do reflection over dependent JAR...
        Class<?> jcamCryptoClass = null;
        String jcamCryptoClassPath = "com.ibm.bi.platform.commons.crypto.JCAMCrypto";

        try
        {
            // The crypto class is loaded by reflection so that this client works without that
            // dependency; when it is absent the method just returns false.
            jcamCryptoClass = Class.forName( jcamCryptoClassPath );
        }
        catch ( ClassNotFoundException x )
        {
            LOGGER.warn( "Failed to get JCAMCrypto class: {}", x.getLocalizedMessage() );
            return false;
        }
        //
        //  we need the JCAMCrypto.createTrustedRequestSession() method
        //  passing null for arguments specifies 0 arguments for the JCAMCrypto method
        //
        Class<?> trustedRequestSessionClass = null;
        try
        {
            // A null parameter array is treated as no parameters, so this finds the no-arg static
            // method.
            Method createTrustedRequestSession = jcamCryptoClass.getMethod( "createTrustedRequestSession", (Class<?>[])null );
            //  invoke this JCAMCrypto method with 0 arguments to return class implementer
            Object trustedRequestSession = createTrustedRequestSession.invoke( null, (Object[])null );
            // Only the runtime class of the returned session is kept. A second instance is created
            // from it later, which requires a public no-arg constructor.
            trustedRequestSessionClass = trustedRequestSession.getClass();
        }
        catch ( IllegalAccessException | InvocationTargetException | NoSuchMethodException x )
        {
            LOGGER.warn( "Failed to get JCAMCrypto TrustedRequestSession class: {}", x.getLocalizedMessage() );
            return false;
        }
        //
        //  reflection failures are reported as a false result rather than thrown
        //
        try
        {
            //  instantiate a trusted request session for the generateToken(String serviceName) method
            Object trustedRequestSession = trustedRequestSessionClass.newInstance();
            //  get the generateToken(String serviceName) Method object
            Method generateToken = trustedRequestSessionClass.getMethod( "generateToken", String.class );
            trustToken = (String)generateToken.invoke( trustedRequestSession, serviceID );
        }
        catch ( InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException x )
        {
            LOGGER.warn( "Failed to call JCAMCryoto token method: {}", x.getLocalizedMessage() );
            return false;
        }

        // The token travels as a persistent config header, so it is sent on every following
        // request.
        setRequestHeader( CAConstants.CA_TRUST_HEADER, trustToken );
        return true;
    }

    /**
     * Returns the most recent trust token if any or null if the client is not trusted.
     */
    protected String getTrustToken()
    {
        return trustToken;
    }

    public boolean isCachedResponse()
    {
        // This reflects the last request executed with this context. With a plain context, the
        // result is always false.
        if ( context instanceof HttpCacheContext )
        {
            HttpCacheContext cacheContext = (HttpCacheContext) context;
            CacheResponseStatus status = cacheContext.getCacheResponseStatus();
            switch (status)
            {
                case CACHE_HIT:
                case CACHE_MODULE_RESPONSE:
                case VALIDATED:
                    return true;
                case CACHE_MISS:
                    return false;
            }
        }
        return false;
    }

}
