/*
 * Captures one incoming request from a MessageContext into plain fields that the BiBusRequest
 * getters return. The constructor stores the request envelope first, because populateVariables and
 * populateRequestParameters read from it. It then fills the variables, the headers (which also set
 * contentType), the form parameters and the subclass's cookies, and finally the content stream,
 * taken from the request body or else the first attachment. With a null MessageContext, only
 * gatewayURL, the locales and a null envelope are set, so the remaining getters return null. The
 * BiBus header DOM element is built lazily by the subclass's getBiBusDomHeader.
 */
package com.ibm.norbevia.bux.buxservice;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.util.NameValuePair;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestPart;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.mail.Header;
import javax.mail.internet.InternetHeaders;

import org.w3c.dom.Element;

/**
 * Base class for BiBusRequest implementations
 */
public abstract class BiBusBaseRequest implements BiBusRequest,
    BIBusEnvelopeDuplicator
{

    /**
     * Compared case-insensitively with the parsed content type to decide whether attachments are
     * exposed as request parts.
     */
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    // Request specific information

    private String pathInfo;

    private String host;

    private String port;

    private String servletURI;

    private String servletContext;

    private String webContentRoot;
    	
    /**
     * Built as a TreeMap with CASE_INSENSITIVE_ORDER, so a lookup for "content-type" finds
     * "Content-Type".
     */
    private Map <String, String []> requestHeaders;

    // Cookies stored in Request.
    private List <BiBusRequestCookie> cookies;

    private Map <String, String []> requestParameters;

    private String webScriptName;

    private String originalSOAPAction;

    private String originalWebProtocol;

    private String contentType;

    private InputStream  contentStream;

    private final String gatewayURL;

    private String httpRequestMethod;

    private Element biBusHeaderElement;

    private final BIBusEnvelope requestEnvelope;

    private final Locale productLocale;

    private final Locale contentLocale;

    /**
     * Enumerations built by populateContentStream and getRequestParts wrap this same iterator, so
     * any part already taken, including one consumed as the content stream, is not returned again.
     */
    private Iterator <InputStream> attachmentsIter;

    private BiBusUserRole currentUserRole;

    public BiBusBaseRequest(MessageContext mc,
                            String gatewayURL,
                            Locale productLocale,
                            Locale contentLocale)
    {
        this.gatewayURL = gatewayURL;
        this.biBusHeaderElement = null;
        this.productLocale = productLocale;
        this.contentLocale = contentLocale;
        // Assigned before the populate calls because they read requestEnvelope.
        this.requestEnvelope =
            cast(null == mc ? null : mc
                .getProperty("request.envelope"));
        if (null != mc)
        {
            populateVariables(mc);
            populateRequestInternetHeaders(mc);
            populateRequestParameters(mc);
            populateCookies(mc);

            // Attachments are fetched last; populateContentStream uses them only when
            // "request.body" is absent.
            attachmentsIter =
                cast(mc
                    .getProperty("request.attachments"));
            populateContentStream(mc,attachmentsIter);

            
        }
    }

    private void populateContentStream(MessageContext mc, Iterator<InputStream> itr)
    {
        this.contentStream = (InputStream)mc.getProperty("request.body"); 
        
        // This maybe the SOAP case.
        if (this.contentStream == null)
        {
            // No request body provided, get value from attachments. 
           BiBusRequestPartsEnumImpl enumParts = new BiBusRequestPartsEnumImpl(itr);
           // With neither a body nor any attachment, contentStream stays null.
           if (enumParts.hasMoreElements())
           {
               BiBusRequestPart part = enumParts.nextElement();
               // BiBusRequestPartImpl has already read the part's header block from this stream,
               // so the content begins after those headers.
               this.contentStream = part.getContent();
           }   
        }
        
    }

    /**
     * Hook for the subclass's populateCookies; getCookies returns null until this is called.
     */
    protected void setCookies(List <BiBusRequestCookie> cookies)
    {
        this.cookies = cookies;
    }

    @SuppressWarnings("unchecked")
    protected
    void populateVariables(MessageContext mc)
    {
        // Each property is taken as-is and is null when the context does not hold it.
        this.servletURI =
            (String) mc.getProperty("servlet.requestURI");

        this.webContentRoot =
            (String) mc.getProperty("WEB_CONTENT_ROOT");

        this.pathInfo =
            (String) mc.getProperty("path_info");

        // In BUX, there are no servlet context, this information is for legcay
        // support only.
        this.servletContext = "";

        // Without an envelope, the method, host, port, script name, SOAP action and protocol all
        // stay null.
        if (null != requestEnvelope)
        {
            this.httpRequestMethod =
                requestEnvelope
                    .getEnvironmentValue("REQUEST_METHOD");

            this.host =
                requestEnvelope
                    .getEnvironmentValue("SERVER_NAME");

            this.port =
                requestEnvelope
                    .getEnvironmentValue("SERVER_PORT");

            this.webScriptName =
                requestEnvelope
                    .getEnvironmentValue("SCRIPT_NAME");

            this.originalSOAPAction = getSoapAction(mc, requestEnvelope);

            this.originalWebProtocol =
                requestEnvelope
                    .getEnvironmentValue("SERVER_PROTOCOL");
        }

    }

    /**
     * Prefers the dispatcher transport value and falls back to the "request.soapaction" property
     * when that value is null or "", for example transport "" with property "run" gives "run"; the
     * result is null when both are absent.
     */
    protected String getSoapAction(MessageContext mc, BIBusEnvelope envelope)
    {
        // soapaction can be either inside dispatcher transport header or in
        // message context
        String soapAction = envelope
            .getDispatcherTransportValue("originalSOAPAction");

        if (soapAction == null || soapAction.length() == 0)
        {
            soapAction =
                (String) mc.getProperty("request.soapaction");
        }

        return soapAction;
    }

    @SuppressWarnings("unchecked")
    protected void populateRequestParameters(MessageContext mc)
    {
        // A fresh map is created every time, so getRequestParameters returns an empty map rather
        // than null when there is no envelope.
        this.requestParameters = new HashMap <String, String []>();

        if (null != requestEnvelope)
        {
            List <NameValuePair> formNameValuePairs =
                cast(requestEnvelope.getFormFieldValues());

            // Collect form field parameters.
            for (Iterator <NameValuePair> listIterator =
                formNameValuePairs.iterator(); listIterator.hasNext();)
            {
                NameValuePair param =
                    listIterator.next();
                // Each field maps to a one-element array, and a repeated field name replaces the
                // earlier entry, so only the last value survives.
                this.requestParameters.put(param.getName(),
                                           new String[] { param.getValue() });

            }
        }

    }

    @SuppressWarnings("unchecked")
    protected void populateRequestInternetHeaders(MessageContext mc)
    {
        this.requestHeaders =
            new TreeMap <String, String []>(
                                            String.CASE_INSENSITIVE_ORDER);

        InternetHeaders headers =
            cast(mc
                .getProperty("request.headers"));

        if (null != headers)
        {
            for (Enumeration <Header> headerEnum =
                cast(headers.getAllHeaders()); headerEnum.hasMoreElements();)
            {
                Header header =
                    headerEnum.nextElement();
                String headerName =
                    header.getName();
                String [] valueList =
                    headers.getHeader(headerName);
                // getHeader returns every value for the name, so a header that appears twice in
                // getAllHeaders is put twice with the same full array, leaving one entry per name.
                this.requestHeaders.put(headerName, valueList);
            }

            // contentType is set only when "request.headers" exists and contains Content-Type;
            // otherwise it stays null and getRequestParts returns null.
            readContentType(this.requestHeaders
                .get("Content-Type"));
        }

    }

    protected void readContentType(String [] contentTypeValues)
    {
        if (null != contentTypeValues && contentTypeValues.length > 0)
        {
            // Parse the Content-Type header value to just get type.
            // For other parameters, use getHttpRequestHeaders()
            // Example: Content-Type: Multipart/Form-data;
            // boundary=---123---abc
            String temp = contentTypeValues[0];
            // Only the first header value is examined; without a ';', the whole value is compared
            // as is.
            int j = temp.indexOf(';');
            if (j != -1)
            {
                temp = temp.substring(0, j);
            }

            // For multipart/form-data keep only the type,
            // without its parameters.
            if (MULTIPART_FORM_DATA.equalsIgnoreCase(temp))
            {
                // The stripped value keeps its original casing, for example "Multipart/Form-data".
                this.contentType = temp;
            }
            else
            {
                // Unknown content type, set first element
                // for apps that understand non multi-part
                // Content-Type
                // Example:
                // Content-Type: application/xml; charset=UTF-8
                this.contentType = contentTypeValues[0];
            }

        }

    }

    /**
     * {@inheritDoc}
     */
    public Map <String, String []> getRequestParameters()
    {
        return this.requestParameters;
    }

    /**
     * {@inheritDoc}
     */
    public String getContext()
    {
        return servletContext;
    }

    /**
     * {@inheritDoc}
     */
    public String getHost()
    {
        return this.host;
    }

    /**
     * {@inheritDoc}
     */
    public Map <String, String []> getHttpRequestHeaders()
    {
        return requestHeaders;
    }

    /**
     * {@inheritDoc}
     */
    public String getPathInfo()
    {
        return this.pathInfo;
    }

    /**
     * {@inheritDoc}
     */
    public String getPort()
    {
        return this.port;
    }

    /**
     * {@inheritDoc}
     */
    public String getServletURI()
    {
        return this.servletURI;
    }

    public String getWebContentRoot()
    {
        return this.webContentRoot;
    }

    /**
     * {@inheritDoc}
     */
    public List <BiBusRequestCookie> getCookies()
    {
        return this.cookies;
    }

    /**
     * {@inheritDoc}
     */
    public String getContentType()
    {
        return this.contentType;
    }

    /**
     * {@inheritDoc}
     */
    public String getOriginalSOAPAction()
    {
        return this.originalSOAPAction;
    }

    /**
     * {@inheritDoc}
     */
    public String getOriginalWebProtocol()
    {
        return this.originalWebProtocol;
    }

    /**
     * {@inheritDoc}
     */
    public String getWebScriptName()
    {
        return this.webScriptName;
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getPostXmlData()
    {
        return this.contentStream;
    }

    /**
     * {@inheritDoc}
     */
    public String getHttpRequestMethod()
    {
        return this.httpRequestMethod;
    }

    /**
     * {@inheritDoc}
     */
    public String getGatewayURL()
    {
        return this.gatewayURL;
    }

    /**
     * {@inheritDoc}
     */
    public Element getBiBusHeader()
    {
        // Built on first call and cached; if getBiBusDomHeader returns null, the next call tries
        // again.
        if (null == this.biBusHeaderElement && null != requestEnvelope)
        {
            this.biBusHeaderElement = getBiBusDomHeader(requestEnvelope);
        }

        return this.biBusHeaderElement;
    }

    public Locale getProductLocale()
    {
        return productLocale;
    }

    public Locale getContentLocale()
    {
        return contentLocale;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Enumeration <BiBusRequestPart> getRequestParts()
    {
        Enumeration <BiBusRequestPart> parts =
            null;

        // Returns null unless there are attachments and the content type is multipart/form-data;
        // each call wraps the same iterator, so a second call continues where the first stopped.
        if (null != attachmentsIter && MULTIPART_FORM_DATA
            .equalsIgnoreCase(contentType))
        {
            // Only the request has attachments -- parsed as attachments and
            // only if multipart data.
            parts =
                new BiBusRequestPartsEnumImpl(attachmentsIter);
        }

        return parts;
    }

    /**
     * {@inheritDoc}
     */
    public void setCurrentUserRole(BiBusUserRole userRole)
    {
        this.currentUserRole =
            userRole;
    }

    /**
     * {@inheritDoc}
     */
    public BiBusUserRole getUserRole()
    {
        return this.currentUserRole;
    }

    /**
     * Populate request Cookies from the request envelope passed back.
     * 
     * @param mc
     */
    protected abstract void populateCookies(MessageContext mc);

    /**
     * {@inheritDoc}
     */
    public BIBusEnvelope getRequestEnvelope()
    {
        return requestEnvelope;
    }

    /**
     * Gets the BiBus header of the envelope as a DOM element.
     * 
     * @return the BiBus header element
     */
    protected abstract Element getBiBusDomHeader(BIBusEnvelope envelope);

    /**
     * Unchecked generic cast; a wrong type shows up only as a ClassCastException at the point
     * where the result is used as its real type.
     */
    protected static <T>T cast(Object a)
    {
        @SuppressWarnings("unchecked")
        final T coerced = (T) a;
        return coerced;
    }

}
