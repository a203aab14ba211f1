package com.ibm.norbevia.cm.CMISRepository;

import com.norbevia.cm.repositoryPluginAPI.HttpClientHelper;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryTimer;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnectionException;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.ibm.norbevia.cm.ecm.cmis.CMISException;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpClient;
import com.ibm.norbevia.cm.ecm.cmis.CMISHttpResult;
import com.ibm.norbevia.cm.ecm.cmis.ObjectNotFoundException;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Base64;

import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.DeleteMethod;
import org.apache.commons.httpclient.methods.EntityEnclosingMethod;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.InputStreamRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The <code>RepositoryPluginHttpClient</code> class provides functionality for
 * making HTTP requests. HttpClientLib is used to manage socket connections, etc.
 * 
 * The repository is authenticated by providing basic authentication header
 * information with each request.
 */
public class RepositoryPluginHttpClient implements CMISHttpClient
{
    private static String baseLogCategory = RepositoryPluginHttpClient.class.getName();
    /** The standard log. */
    private static final Log log = LogFactory.getLog(baseLogCategory);
    /** The log category for logging the HTTP request body. */
    private static final Log logHttpReq = LogFactory.getLog(baseLogCategory + ".http.request");
    /** The log category for logging the HTTP request headers. */
    private static final Log logHttpReqHeaders = LogFactory.getLog(baseLogCategory + ".http.request.headers");
    /** The log category for logging the HTTP response body. */
    private static final Log logHttpRsp = LogFactory.getLog(baseLogCategory + ".http.response");
    /** The log category for logging the HTTP response headers. */
    private static final Log logHttpRspHeaders = LogFactory.getLog(baseLogCategory + ".http.response.headers");
    /** The http client library object. */
    private HttpClient client;
    
    
    public final static String REQUEST_HEADER_AUTHORIZATION = "Authorization";
    public final static String REQUEST_HEADER_CONTENTTYPE = "Content-Type";
    public final static String REQUEST_HEADER_CHECKIN = "checkin";
    public final static String REQUEST_HEADER_MAJOR = "major";
    public final static String REQUEST_HEADER_BASIC = "Basic ";
    public final static String REQUEST_HEADER_RANGE = "Range";
    
    private long millis;
    private IRepositoryTimer timer;
    
    private String encodedCredentials;
    private String userName;
    
    private String baseURI;
    
    /**
     * Constructs a new client class object for HTTP requests.
     * 
     * @param httpClient - The configured http client to use for making requests.
     */
    public RepositoryPluginHttpClient(HttpClient httpClient) {
    	client = httpClient;
    }
   
    
	@Override
	public CMISHttpResult postResource(String uri, String resourceDocument, String mimetype) {
		// The path is reduced to its path component, so scheme, host, port and query in the given
		// uri are dropped; the target host comes from the client's host configuration.
		try {
			URI postURI = getURI(uri);
			HttpMethod method = createPostMethod(postURI, encodedCredentials, resourceDocument, mimetype);
			// executeMethod reports connection failures and 401 itself, so only other statuses
			// reach verifyResponse.
			CMISHttpResult result = executeMethod(method);
			// A 404 here is reported as failedToGetArchive, not failedToAddArchive, because
			// verifyResponse uses a fixed message for not found.
			verifyResponse(result, CMISRepositoryErrors.CRP_OPF.failedToAddArchive);
			return result;
		}
		catch (CMISException e) {
			// CMISException is rethrown as is so it is not wrapped a second time by the generic
			// handler below.
			throw e;
		}
		catch (Exception e) {
			throw generateCMISException(e);
		}
	}
    
	@Override
	public CMISHttpResult putResource(String uri, String mediaType, String content) {
		// The content is encoded as UTF-8 bytes; a null content fails here with an exception that
		// is not wrapped as a CMISException.
		return putResourceAsStream(uri, mediaType, new ByteArrayInputStream(content.getBytes(Charsets.UTF_8)));
	}

	@Override
	public CMISHttpResult putResourceAsStream(String uri, String mediaType, InputStream stream) {
		try {
			URI putURI = getURI(uri);
			HttpMethod method = createPutMethod();
			// The cast holds only while createPutMethod returns a PutMethod; a subclass override
			// must keep returning one.
			setupForContentStream((PutMethod) method, putURI, mediaType, stream);
			CMISHttpResult result = executeMethod(method);
			verifyResponse(result, CMISRepositoryErrors.CRP_OPF.failedToAddArchive);
			return result;
		}
		catch (CMISException e) {
			throw e;
		}
		catch (Exception e) {
			throw generateCMISException(e);
		}
	}

	@Override
	public CMISHttpResult checkinAtomEntry(String uri, String entry) {
		try {
			URI putURI = getURI(uri);
			HttpMethod method = createPutMethod();
			// Same cast rule as in putResourceAsStream: createPutMethod must return a PutMethod.
			setupForCheckin((PutMethod) method, putURI, entry);
			CMISHttpResult result = executeMethod(method);
			verifyResponse(result, CMISRepositoryErrors.CRP_OPF.failedToAddArchive);
			return result;
		}
		catch (CMISException e) {
			throw e;
		}
		catch (Exception e) {
			throw generateCMISException(e);
		}
	}

	@Override
	public CMISHttpResult getResource(String uri) {
		try {
			URI getURI = getURI(uri);
			HttpMethod method = createGetMethod();
			// GET and DELETE carry no body, so only the path and the Authorization header are set
			// up before execution.
			CMISHttpResult result = executeResourceMethod(getURI, method);
			verifyResponse(result, CMISRepositoryErrors.CRP_OPF.failedToGetArchive);
			return result;
		}
		catch (CMISException e) {
			throw e;
		}
		catch (Exception e) {
			throw generateCMISException(e);
		}
	}

	@Override
	public CMISHttpResult deleteResource(String uri) {
		try {
			URI deleteURI = getURI(uri);
			HttpMethod method = createDeleteMethod();
			CMISHttpResult result = executeResourceMethod(deleteURI, method);
			verifyResponse(result, CMISRepositoryErrors.CRP_OPF.failedToDeleteContent);
			return result;
		}
		catch (CMISException e) {
			throw e;
		}
		catch (Exception e) {
			throw generateCMISException(e);
		}
	}

	@Override
	public void setCredentials(String username, String password) {
		String credentials = username + ":" + password;
		// Basic authentication encodes "user:password" as UTF-8 then Base64; for example "a:b"
		// becomes "YTpi". A colon inside the user name would make the split on the server
		// ambiguous.
		encodedCredentials = new String(Base64.getEncoder().encode(credentials.getBytes(Charsets.UTF_8)));
		userName = username;
	}

	@Override
	public String getUserName() {
		return userName;
	}


	@Override
	public void setBaseURI(String uri) {
		baseURI = uri;
	}
	
	@Override
	public String getBaseURI() {
		return baseURI;
	}
	

	/**
	 * Check the result of the CMIS call to determine if there was a
	 * problem and generate an appropriate exception.
	 * 
	 * @param result
	 * @param failureMessage The message used for failures other than not found.
	 * @throws IOException
	 */
	private void verifyResponse(CMISHttpResult result, Resource.Id failureMessage) throws IOException {
		// Only 200, 201 and 204 count as success; any other 2xx or 3xx status falls into the
		// failure branch.
		switch (result.getStatusCode()) {
		case 200:
		case 201:
		case 204:
			return; // all good, no exceptions
		case 404:
			Message msg = new Message(CMISRepositoryErrors.CRP_OPF.failedToGetArchive);
			// The error body is read completely into memory to become the message detail; the
			// stream can be read only once.
			msg.addDetail(new String(IOUtils.toByteArray(result.getResponseStream()), Charsets.UTF_8));
			throw new ObjectNotFoundException(msg);
		default:
			msg = new Message(failureMessage);
			msg.addDetail(new String(IOUtils.toByteArray(result.getResponseStream()), Charsets.UTF_8));
			throw new CMISException(msg);
		}
	}
	
	/**
	 * Generate a CMIS exception for exceptions while making http calls.
	 * 
	 * @param e The original exception.
	 * @return The wrapping CMIS exception.
	 */
	private CMISException generateCMISException(Exception e) {
		Message failure = new Message(CMISRepositoryErrors.CRP_REP.failedToPerformHttpRequest);
		// The detail is the exception message, which may be null.
		failure.addDetail(e.getMessage());
		return new CMISException(failure, e);
	}

	/**
	 * Setup message headers and body for an HTTP method performing an action
	 * on a resource that has a content stream.
	 * 
	 * @param method The method being executed.
	 * @param uri The specific URI for this action.
	 * @param contentType The content type mime type string.
	 * @param stream The stream to use for the request body.
	 * @throws URIException 
	 */
	private void setupForContentStream(PutMethod method, URI uri, String contentType, InputStream stream) throws URIException {
		// A length of -2 tells commons-httpclient to send the body with chunked transfer encoding,
		// since the stream length is unknown.
		InputStreamRequestEntity ire = new InputStreamRequestEntity(stream, -2);
        method.setRequestEntity(ire);
        method.addRequestHeader(REQUEST_HEADER_CONTENTTYPE, contentType);
        // The path is set before the Authorization header; the header is only added when
        // setCredentials has been called.
        HttpClientHelper.setMethodPath(client, method, uri);
        if (encodedCredentials != null)
         method.setRequestHeader(REQUEST_HEADER_AUTHORIZATION, REQUEST_HEADER_BASIC + encodedCredentials);
	}
	

	/**
	 * Setup message headers and body for an HTTP method performing a check in action
	 * on a resource.
	 * 
	 * @param method The method being executed.
	 * @param uri The specific URI for this action.
	 * @param entry The AtomPubEntry string to be checked in.
	 * @throws URIException 
	 * @throws UnsupportedEncodingException 
	 */
	private void setupForCheckin(PutMethod method, URI uri, String entry) throws URIException, UnsupportedEncodingException {
		// A null content type lets the Content-Type header added next stand alone, while the body
		// is still encoded as UTF-8.
		StringRequestEntity ire = new StringRequestEntity(entry, null, Charsets.UTF_8.name());
        method.setRequestEntity(ire);
        method.addRequestHeader(REQUEST_HEADER_CONTENTTYPE, "application/atom+xml;type=entry");
        method.addRequestHeader(REQUEST_HEADER_MAJOR, Boolean.TRUE.toString());
        method.addRequestHeader(REQUEST_HEADER_CHECKIN, Boolean.TRUE.toString());
        HttpClientHelper.setMethodPath(client, method, uri);
        if (encodedCredentials != null)
         method.setRequestHeader(REQUEST_HEADER_AUTHORIZATION, REQUEST_HEADER_BASIC + encodedCredentials);

	}

	/**
	 * Setup the headers and uri for an action on a repository resource
	 * 
	 * @param method
	 * @param uri
	 * @throws URIException 
	 */
    private void setupForResourceAction(HttpMethod method, URI uri) throws URIException  {
    	
    	HttpClientHelper.setMethodPath(client, method, uri);
        if (encodedCredentials != null)
         method.setRequestHeader(REQUEST_HEADER_AUTHORIZATION, REQUEST_HEADER_BASIC + encodedCredentials);

		
	}

    /**
     * Shared by the GET and DELETE paths: the path and credentials from this client are applied,
     * then the request is executed.
     */
    private CMISHttpResult executeResourceMethod(URI uri, HttpMethod method) throws RepositoryException, IOException {
        
    	setupForResourceAction(method, uri);
        
        return executeMethod(method);

    }

    
    @Deprecated
    public RepositoryPluginHttpResponseResult executePostAtomEntryMethod(URI uri, String encodedUserCredentials, String et) throws RepositoryException, IOException
    {
        uri = getRelativeURI(uri);
        HttpMethod method = createPostMethod(uri, encodedUserCredentials, et, "application/atom+xml;type=entry");
        return executeMethod(method);
    }

    @Deprecated
    public RepositoryPluginHttpResponseResult executePostQueryMethod(URI uri, String encodedUserCredentials, String et) throws RepositoryException, IOException
    {
        uri = getRelativeURI(uri);
        HttpMethod method = createPostMethod(uri, encodedUserCredentials, et, "application/cmisquery+xml");
        return executeMethod(method);
    }

    /**
     * Reduce the given uri to its path component.
     */
    @Deprecated
    private URI getRelativeURI(URI uri) throws URIException {
        // Scheme, host and query are discarded; only the path is sent, relative to the client's
        // host configuration.
        uri = new URI(uri.getPath(), false);
        return uri;
    }

    @Deprecated
    public RepositoryPluginHttpResponseResult executeDeleteMethod(URI uri, String encodedUserCred) throws RepositoryException, IOException
    {
        uri = getRelativeURI(uri);
        HttpMethod method = createSetupDeleteMethod(uri, encodedUserCred);
        return executeMethod(method);
    }

    @Deprecated
    public RepositoryPluginHttpResponseResult executeGetMethod(URI uri, String encodedUserCred) throws RepositoryException, IOException
    {
        uri = getRelativeURI(uri);
        HttpMethod method = createSetupGetMethod(uri, encodedUserCred);
        return executeMethod(method);
    }

    @Deprecated
    public RepositoryPluginHttpResponseResult executeGetRangeMethod(URI uri, String encodedUserCred, String range) throws RepositoryException, IOException
    {
        uri = getRelativeURI(uri);
        HttpMethod method = createSetupGetMethod(uri, encodedUserCred);
        method.setRequestHeader(REQUEST_HEADER_RANGE, range);
        return executeMethod(method);
    }

    @Deprecated
    public RepositoryPluginHttpResponseResult executePutMethod(URI uri, String encodedUserCredentials, String contentType, Object request, boolean checkin) throws RepositoryException,
        IOException
    {
        // A length of -1 means unknown; putSetup turns it into chunked encoding for stream bodies.
        return executePutMethod(uri, encodedUserCredentials, contentType, request, -1L, checkin);
    }
    
    /**
     * Execute a PUT using the credentials set on this client.
     */
    @Deprecated
    public RepositoryPluginHttpResponseResult executePutMethod(String path, String contentType, Object request, boolean checkin) throws RepositoryException,
        IOException
    {
    	URI uri = getURI(path);
        HttpMethod method = createSetupPutMethod(uri, encodedCredentials, contentType, request, -1L, checkin);
        return executeMethod(method);
    }

    @Deprecated
    public RepositoryPluginHttpResponseResult executePutMethod(URI uri, String encodedUserCredentials, String contentType, Object request, long dataLength, boolean checkin) throws RepositoryException,
        IOException
    {
        uri = getRelativeURI(uri);
        HttpMethod method = createSetupPutMethod(uri, encodedUserCredentials, contentType, request, dataLength, checkin);
        return executeMethod(method);
    }

    /**
     * Parse the given uri and reduce it to its path component.
     * @param path
     * @return
     * @throws URIException
     */
	private URI getURI(String path) throws URIException {
		URI uri = new URI(path, false);
		uri = new URI(uri.getPath(), false);
		return uri;
	}

    /**
     * Execute the http request, timing and logging it.
     * Connection and unknown host failures are reported as connection exceptions,
     * any other failure and an unauthorized response as repository exceptions.
     * 
     * @param httpMethod
     *            - The http resource.
     * @return response - the http response
     * @throws RepositoryException
     *             if the request fails or is unauthorized
     * @throws IOException
     *             if an error occurs during an IO operation
     */
    private RepositoryPluginHttpResponseResult executeMethod(HttpMethod httpMethod)
        throws RepositoryException, IOException
    {
        // Only POST and PUT bodies and headers are logged, and the Authorization value is masked.
        logHTTPRequest(httpMethod);
         
        startTimer();
        try
        {
        	// The response body is not read here; the caller must read it through the returned
        	// result and release the connection.
        	client.executeMethod(httpMethod);
        }
        catch(ConnectException e)
        {
        	// Both handlers always throw, so execution never continues past the catch blocks with
        	// a failed request.
        	handleConnectionException(e);
        }
        catch (UnknownHostException e)
        {
        	handleUnknownHostException(httpMethod, e);

        }catch (Exception e) {
        	log.error(e);
        	logHTTPResponse(httpMethod);
        	throw new RepositoryException(new Message(CMISRepositoryErrors.CRP_REP.failedToPerformHttpRequest).param("RootCause", e.getLocalizedMessage()), e);
        }
        finally
        {
            stopTimer();
            // Runs on success and failure alike so that cookies or credentials from one request do
            // not carry into the next.
            clearHTTPState();
        }

        // millis holds the elapsed time only after stopTimer has run in the finally block.
        logResponseTime(httpMethod);
        logHTTPResponse(httpMethod);

        // 401 is turned into a RepositoryException here, before verifyResponse, so every caller
        // sees authorization failures the same way.
        if(httpMethod.getStatusCode() == 401) {
        	httpMethod.releaseConnection();
        	throw new RepositoryException(new Message(CMISRepositoryErrors.CRP_REP.repositoryUnauthorized));
        }
       
        return new RepositoryPluginHttpResponseResult(httpMethod);
    }

	private void handleUnknownHostException(HttpMethod httpMethod, UnknownHostException e)
			throws IOException, RepositoryConnectionException
	{
		log.error(e);
		logHTTPResponse(httpMethod);
		// The host in the message comes from the client configuration, not from the request path.
		throw new RepositoryConnectionException(new Message(CMISRepositoryErrors.CRP_REP.repositoryUnknownHost).param("host", client.getHostConfiguration().getHost()));
	}

	private void handleConnectionException(ConnectException e)
			throws RepositoryConnectionException
	{
		log.error(e);
		Message msg = new Message(CMISRepositoryErrors.CRP_REP.repositoryConnectionFailed);
		msg.param("host", client.getHostConfiguration().getHost());
		msg.param("port", String.valueOf(client.getHostConfiguration().getPort()));
		throw new RepositoryConnectionException(msg);
	}

    /**
     * Clear the client's HttpState after each request.
     * 
     * @see org.apache.commons.httpclient.HttpState
     */
    private void clearHTTPState()
    {
        HttpState state = client.getState();
        if (state != null)
        {
            state.clear();
        }
    }

    private void logResponseTime(HttpMethod httpMethod)
    {
        if (log.isDebugEnabled())
        {
            String host = client.getHostConfiguration().toString();
            log.debug(host + " " + httpMethod.getName() + " " + httpMethod.getPath() + " result: " + httpMethod.getStatusCode() + " took: " + millis + " (ms)");
        }
    }
    
    /**
     * Entity-enclosing methods are exactly the ones that carry a request body, that is, POST and
     * PUT here.
     */
    private boolean isPostOrPutMethod(HttpMethod httpMethod) {
        return httpMethod instanceof EntityEnclosingMethod;
    }
    
    /**
     * construct a post method for the given relative uri using the
     * encodedUserCredentials,entry,mimetype provided
     * 
     * @param uri
     *            - relative URI
     * @param encodedUserCredentials
     *            - encoded user credentials
     * @param et
     *            - String properties to be passed with post
     * @param mimetype
     *            - mimetype for the post type header
     * @return post - PostMethod
     * @throws UnsupportedEncodingException
     *             - if illegal argument is passed for encoding. Should never get
     *             this error as we are not allowing anything but utf-8 encoding
     * @throws URIException
     *             - If the uri is invalid.
     */
    private EntityEnclosingMethod createPostMethod(URI uri, String encodedUserCredentials, String et, String mimetype) throws URIException, UnsupportedEncodingException
    {
        EntityEnclosingMethod method = createPostMethod();
        postSetup(uri, encodedUserCredentials, et, method, mimetype);
        return method;
    }
    
    /**
     * The creation of the Post object has been factored out to this method
     * so that subclasses can supply an alternate Post object.
     * @return New PostMethod
     */
    protected PostMethod createPostMethod() {
    	return new PostMethod();
    }
    
    /**
     * The setup of the Post object has been factored out to this method so
     * that an alternate Post object's approach can be setup
     * @param uri
     * @param encodedUserCredentials
     * @param et
     * @param method
     * @param mimetype
     * @throws UnsupportedEncodingException
     * @throws URIException 
     */
    protected void postSetup(URI uri,String encodedUserCredentials, String et, EntityEnclosingMethod method, String mimetype) throws UnsupportedEncodingException, URIException {
    	StringRequestEntity sre = new StringRequestEntity(et, null, Charsets.UTF_8.name());
        ((PostMethod) method).setRequestEntity(sre);
        HttpClientHelper.setMethodPath(client, method, uri);
        method.setRequestHeader("Content-Type", mimetype);

        /* pass the base64 encoded credentials to the request header */
        if (encodedUserCredentials != null)
        {
            method.setRequestHeader("Authorization", "Basic " + encodedUserCredentials);
        }
    }
    
    /**
     * set up a put method for the given relative uri using the
     * encodedUserCredentials,request,contentType provided
     * 
     * @param uri
     *            - relative URI
     * @param encodedUserCredentials
     *            - encoded user credentials
     * @param contentType
     *            - Content type header
     * @param request the object
     *            - XML to be passed with put as a String, or a
     *            Java input stream     
     * @param dataLength
     *            - The Length of an input stream of data to be sent in the HTTP PUT method body
     *            or -1 to indicate none
     * @param checkin
     *            - boolean flag for checkin entries.
     * @return put - PutMethod
     * @throws UnsupportedEncodingException
     *             - if illegal argument is passed for encoding. Should never get
     *             this error as we are not allowing anything but utf-8 encoding
     * @throws URIException
     *             - If the uri is invalid.
     */
    private EntityEnclosingMethod createSetupPutMethod(URI uri, String encodedUserCredentials, String contentType, Object request, long dataLength, boolean checkin) throws URIException,
        UnsupportedEncodingException
    {
        EntityEnclosingMethod method = createPutMethod();
        putSetup((PutMethod) method, uri, encodedUserCredentials, contentType, request, dataLength, checkin);
        return method;
    }

    /**
     * The creation of the Put object has been factored out to this method
     * so that subclasses can supply an alternate Put object.
     * @return New PutMethod
     */
    protected PutMethod createPutMethod() {
    	return new PutMethod();
    }
    
    /**
     * The setup of the Put object has been factored out into this method
     * so that an alternate Put object can be setup.
     * @param method
     * @param uri
     * @param encodedUserCredentials
     * @param contentType
     * @param request
     * @param dataLength
     * @param checkin
     * @throws UnsupportedEncodingException
     * @throws URIException 
     */
    protected void putSetup(PutMethod method, URI uri, String encodedUserCredentials, String contentType, Object request, long dataLength, boolean checkin) throws UnsupportedEncodingException, URIException {
        if (checkin) {
            method.addRequestHeader(REQUEST_HEADER_CHECKIN, Boolean.TRUE.toString());
        }
		if (request instanceof String) {
			StringRequestEntity sre = new StringRequestEntity((String) request, null, Charsets.UTF_8.name());
            method.setRequestEntity(sre);
        } else {
            if (dataLength < 0) {
                // -2 selects chunked transfer encoding in commons-httpclient when the stream
                // length is not known.
                dataLength = -2; // Use chunked encoding
            }
            // Any request that is not a String must be an InputStream, or the cast fails with
            // ClassCastException.
            InputStreamRequestEntity ire = new InputStreamRequestEntity((InputStream) request, dataLength);
            method.setRequestEntity(ire);
        }
        method.addRequestHeader(REQUEST_HEADER_MAJOR, Boolean.TRUE.toString());
        method.addRequestHeader(REQUEST_HEADER_CONTENTTYPE, contentType);
        // Unlike the other setup methods, the Authorization header below is always set, even when
        // the credentials are null.
        HttpClientHelper.setMethodPath(client, method, uri);

        /* pass the base64 encoded credentials to the request header */
        method.setRequestHeader(REQUEST_HEADER_AUTHORIZATION, REQUEST_HEADER_BASIC + encodedUserCredentials);

    }

    /**
     * This method takes a uri and user credentials and 
     * returns a configured Get method
     * 
     * @param uri The relative uri of the resource
     * @param encodedUserCred 
     * @throws URIException
     */
    
    private HttpMethod createSetupGetMethod(URI uri, String encodedUserCred) throws URIException {
        HttpMethod method = createGetMethod();
        getSetup(uri, encodedUserCred, method);
        return method;
    }
    
    /**
     * The creation of the GET object has been factored out to this method so
     * that subclasses can supply an alternate Get object.
     * @return New GetMethod
     */
    protected GetMethod createGetMethod() {
    	return new GetMethod();
    }
    
    /**
     * Set up the GET using the HttpMethod passed in 
     * @param uri
     * @param encodedUserCred
     * @param method
     * @throws URIException
     */
    protected void getSetup(URI uri, String encodedUserCred,
			HttpMethod method) throws URIException {
    	HttpClientHelper.setMethodPath(client, method, uri);
        // The header is always set, so a null credential produces the value "Basic null".
        method.setRequestHeader("Authorization", "Basic " + encodedUserCred);
	}

	/**
     * set up a Delete method for the given relative uri using the
     * encodedUserCred provided
     * 
     * @param uri
     *            - relative URI
     * @param encodedUserCred
     *            - encoded user credentials
     * @return delMethod - DeleteMethod
     * @throws URIException
     *             - If the uri is invalid.
     */
    private HttpMethod createSetupDeleteMethod(URI uri, String encodedUserCred) throws URIException
    {
        HttpMethod method = createDeleteMethod();
        getSetup(uri, encodedUserCred, method);
        return method;
    }
    
    /**
     * The creation of the DELETE object has been factored out to this method so
     * that subclasses can supply an alternate Delete object.
     * @return New DeleteMethod
     */
    protected DeleteMethod createDeleteMethod() {  
    	return new DeleteMethod();
    }

    /**
     * Start the request timer
     */
    private void startTimer()
    {
        if (timer != null)
        {
            timer.start();
        }
        // Wall clock start; stopTimer replaces this value with the elapsed milliseconds, so the
        // field is only meaningful after a request.
        millis = System.currentTimeMillis();
    }

    /**
     * Stop the request timer
     */
    private void stopTimer()
    {
        if (timer != null)
        {
            timer.stop();
        }
        millis = System.currentTimeMillis() - millis;
    }

    /**
     * @param timer
     */
    public void setTimeCounter(IRepositoryTimer timer)
    {
        this.timer = timer;
    }
    
    private void logHTTPRequest(HttpMethod method) {        
    	if(isPostOrPutMethod(method)) {
            logHTTPRequestEntity((EntityEnclosingMethod)method);
    	}
    }
    
    private void logHTTPRequestEntity(EntityEnclosingMethod method) {
        logHTTPRequestHeaders(method);
        if (logHttpReq.isDebugEnabled()) {
            RequestEntity requestEntity = method.getRequestEntity();
            if (requestEntity instanceof StringRequestEntity) {
                // Only string bodies are logged; stream bodies cannot be read twice without losing
                // the data to send.
                logHttpReq.debug(((StringRequestEntity) requestEntity).getContent());
            }
        }
    }
    
    private void logHTTPRequestHeaders(HttpMethod method) {
        if(logHttpReqHeaders.isDebugEnabled()) {
            Header[] headers = method.getRequestHeaders();
            String headersString = getHttpHeadersAsString(headers);
            logHttpReqHeaders.debug("request headers: " + headersString);
        }
    }
    
    private void logHTTPResponse(HttpMethod method) throws IOException {
    	if(!isPostOrPutMethod(method)) {
    		return;
    	}
    	if (logHttpRspHeaders.isDebugEnabled()) {
    		Header[] headers = method.getResponseHeaders();
    		String headersString = getHttpHeadersAsString(headers);
    		logHttpRspHeaders.debug("response headers: " + headersString);
    	}
    	if (logHttpRsp.isDebugEnabled()) {
    		// Reading the body as a string buffers it, so a later getResponseStream call gets the
    		// buffered copy.
    		logHttpRsp.debug(method.getResponseBodyAsString());
    	}
    }

	/**
	 * This method consumes an array of headers and creates a formated string representing the headers suitable for logging.
	 * The Authorization header value is masked.
	 * Sample output:
	 * 
	 * HEADER_1: VALUE1
	 * HEADER_2: VALUE2
	 * HEADER_3: VALUE3
	 * 
	 * @param headers
	 * @return
	 */
	private String getHttpHeadersAsString(Header[] headers)
	{
		StringBuilder sb = new StringBuilder();
		String lineSeparator = System.getProperty("line.separator");
		sb.append(lineSeparator);
		String separator = "";
		for(Header header: headers) {
			sb.append(separator);
			// Masks the Authorization header in any letter case so credentials never reach the
			// logs.
			String value = REQUEST_HEADER_AUTHORIZATION.equalsIgnoreCase(header.getName()) ? "****" : header.getValue();
			sb.append(header.getName())
			  .append(": ")
			  .append(value);
			// The separator is set after the first header, so the lines are joined without a
			// trailing separator.
			separator = lineSeparator;
		}
		return sb.toString();
	}
}
