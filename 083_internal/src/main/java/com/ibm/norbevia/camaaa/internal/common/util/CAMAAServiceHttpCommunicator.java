/*
 * Sends SOAP requests as HTTP POSTs and parses each XML reply into a dom4j Document. The public
 * constructor gets a client from CAMFactory and gives it a pooled multithreaded connection
 * manager. Each request runs createPostMethod and then executeMethod, which resets the client
 * state, sends the request, reads the reply through readResponse and releases the connection in
 * every case. After terminate the client is null, so any later request throws
 * IllegalStateException.
 */
package com.ibm.norbevia.camaaa.internal.common.util;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpConnectionManager;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.dom4j.Document;
import org.dom4j.DocumentException;

public class CAMAAServiceHttpCommunicator implements CAMAAServiceCommunicator {

    static final String INTERNAL_DISPATCHER = "internalDispatcher";
    /**
     * Not final because terminate clears it; executeMethod checks it for null on every call.
     */
    private HttpClient httpClient;

    private final String dispatcherURL;

    /**
     * Uses the given client as it is, without attaching a connection pool.
     */
    CAMAAServiceHttpCommunicator(HttpClient httpClient, String dispatcherURL) {
        super();
        this.httpClient = httpClient;
        this.dispatcherURL = dispatcherURL;
    }

    public CAMAAServiceHttpCommunicator(final URL contextURL, int connectionPoolSize) throws LocalizableException {
        this(createHttpClient(contextURL, new CAMFactory(), connectionPoolSize), contextURL.getPath());
    }

    static HttpClient createHttpClient(final URL contextURL, CAMFactory camFactory, int connectionPoolSize)
            throws LocalizableException {
        try {
            // The factory must be initialized with this service document before createHttpClient
            // is called; getBytes uses the platform default charset.
            camFactory.initialize("<initializeDocument><serviceID>CAMAAA_Com</serviceID></initializeDocument>"
                    .getBytes());
            HttpClient client = camFactory.createHttpClient(contextURL);
            // A null client is returned unchanged, so requests then fail with
            // IllegalStateException and terminate does nothing.
            if (client != null) {
                MultiThreadedHttpConnectionManager connmgr = new MultiThreadedHttpConnectionManager();
                HttpConnectionManagerParams connParams = new HttpConnectionManagerParams();
                // Both limits take the same value, so a pool size of 5 allows 5 connections in
                // total and 5 to any one host.
                connParams.setMaxTotalConnections(connectionPoolSize);
                connParams.setDefaultMaxConnectionsPerHost(connectionPoolSize);
                connmgr.setParams(connParams);
                client.setHttpConnectionManager(connmgr);
            }
            return client;
        }
        catch (CAMCryptoException e) {
            throw new LocalizableException(new Message("AAA_CFG_E_CRYPTO_INIT_FAILED"), e);
        }

    }

    @Override
    public void terminate() {
        if (httpClient != null) {
            HttpConnectionManager manager = httpClient.getHttpConnectionManager();
            if (manager instanceof MultiThreadedHttpConnectionManager) {
                ((MultiThreadedHttpConnectionManager) manager).shutdown();
            }
            // Setting null makes a second terminate a no-op and blocks further requests.
            httpClient = null;
        }

    }

    private PostMethod createPostMethod(String request, String soapAction) throws LocalizableException {

        PostMethod post = new PostMethod(dispatcherURL);

        // The action goes in a "soapaction" header, and the body is sent as text/xml in UTF-8.
        post.addRequestHeader("soapaction", soapAction);

        RequestEntity re;
        try {
            re = new StringRequestEntity(request, "text/xml", "UTF-8");
            post.setRequestEntity(re);
        }
        catch (UnsupportedEncodingException e) {
            throw new LocalizableException(new Message("AAA_SYS_E_SERVER_COMMUNICATION_ERROR"), e);
        }
        return post;
    }

    private Document executeMethod(PostMethod method) throws LocalizableException {
        try {
            if (httpClient == null)
                throw new IllegalStateException();
            // Clean up any earlier resources tied to httpClient
            httpClient.setState(new HttpState());
            // The HTTP status is not inspected; whatever body comes back is passed to
            // readResponse.
            httpClient.executeMethod(method);
            return readResponse(method);
        }
        catch (IOException e) {
            // This also covers an HTML reply, which readResponse raises as IOException. The
            // IllegalStateException above is not caught here and reaches the caller unwrapped,
            // though finally still releases the connection.
            throw new LocalizableException(new Message("AAA_SYS_E_SERVER_COMMUNICATION_ERROR"), e);
        }
        catch (DocumentException e) {
            throw new LocalizableException(new Message("AAA_SYS_E_SERVER_RESPONSE_ERROR"), e);
        }
        finally {
            // The connection is released whether reading succeeds or throws.
            method.releaseConnection();
        }
    }

    @Override
    public Document processSoapRequest(Document context, String soapAction) throws LocalizableException {
        // Serializes the Document with asXML so that both overloads share one send path.
        return processSoapRequest(context.asXML(), soapAction);
    }

    @Override
    public Document processSoapRequest(String request, String soapAction) throws LocalizableException {
        return executeMethod(createPostMethod(request, soapAction));
    }

    /**
     * Read the SOAP response XML and, unless it is an HTML page, parse it into a Document.
     *
     * @param method
     * @return
     * @throws IOException
     * @throws DocumentException
     */
    private Document readResponse(PostMethod method) throws IOException, DocumentException {

        String responseContent = method.getResponseBodyAsString();

        // Only a body that starts with lowercase "<html" is rejected; its full text becomes the
        // exception message.
        if (responseContent.startsWith("<html")) {
            throw new IOException(responseContent);
        }

        return DocumentHelper.parseText(responseContent);
    }

}
