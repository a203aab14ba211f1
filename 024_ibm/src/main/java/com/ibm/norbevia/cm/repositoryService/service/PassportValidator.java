package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.cmutils.http.HttpClientFactoryProvider;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.common.BiBusHeader;
import com.ibm.norbevia.internal.ombridge.BibusSoapAction;
import com.ibm.norbevia.internal.ombridge.BridgeHandler;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.URI;
import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Encapsulates the logic in validating a CAM passport against the server.
 * 
 */
public class PassportValidator
{
    /**
     * Replaced on every validate call with a client obtained for the dispatcher URI.
     */
    private HttpClient client;

    private URI dispURI;

    /**
     * Sets the dispatcher URL.
     *
     * @param dispURL
     * @throws IOException
     */
    public void setDispatcherURL(String dispURL)
        throws IOException
    {
        // The false flag marks the URL as not yet escaped, so the URI library encodes it.
        this.dispURI = new URI(dispURL, false);
    }

    /**
     * Validates the given CAM request against the server.
     *
     * @param requestEnvelope The request envelope.
     * @return A {@link PassportValidationResult}.
     * @throws IOException
     */
    public PassportValidationResult validate(BIBusEnvelope requestEnvelope)
        throws IOException
    {
        // setDispatcherURL must be called before any validation.
        if (this.dispURI == null)
        {
            throw new IOException("The dispatcher URL is not set."); //$NON-NLS-1$
        }

        this.client = HttpClientFactoryProvider.getInstance().getHttpClient(dispURI);

        HttpMethod method = getPostMethod(this.dispURI);

        setPostMethodBody(method, requestEnvelope);

        // Any HTTP status is accepted here; callers inspect getStatusCode and the envelope
        // themselves.
        this.client.executeMethod(method);

        return new PassportValidationResult(method);
    }

    /**
     * Returns a post method
     *
     * @param endPoint
     * @return the configured post method
     * @throws URIException
     */
    private HttpMethod getPostMethod(URI endPoint)
        throws URIException
    {
        HttpMethod method = new PostMethod();
        setupPostMethod(endPoint, method);
        return method;
    }

    /**
     * Setup PostMethod
     *
     * @param endPoint
     * @param method
     * @throws URIException
     */
    private void setupPostMethod(URI endPoint, HttpMethod method)
        throws URIException
    {
        method.setPath(endPoint.getPath());

        String query = endPoint.getQuery();

        if (query != null)
        {
            method.setQueryString(query);
        }

        method.setRequestHeader("Content-Type", "text/xml"); //$NON-NLS-1$ //$NON-NLS-2$

        // Uses the first version the bridge lists as supported for the SOAPAction header.
        String protVer = BridgeHandler.getSupportedVersions().get(0);

        BibusSoapAction soapAction = new BibusSoapAction(BibusSoapAction.Format.IBM, "contentManagerService", protVer); //$NON-NLS-1$

        method.setRequestHeader("SOAPAction", soapAction.toString()); //$NON-NLS-1$
    }

    /**
     * Set PostMethod Body
     *
     * @param requestEnvelope
     * @throws IOException
     */
    private void setPostMethodBody(HttpMethod method, BIBusEnvelope requestEnvelope)
        throws IOException
    {
        BiBusHeader bibusHeader = requestEnvelope.getBiBusHeader();

        // Changes the caller's envelope in place, setting its CAM action to validate before
        // serializing it.
        bibusHeader.getCam().setAction("validate"); //$NON-NLS-1$

        ((PostMethod) method).setRequestBody(requestEnvelope.getAsString());
    }
}
