package com.ibm.norbevia.internal.hts.externalAPI;

import java.io.StringReader;

import javax.xml.namespace.QName;

import org.apache.commons.httpclient.HttpClient;
import org.apache.xmlbeans.XmlCursor;
import org.apache.xmlbeans.XmlObject;

/**
 * Sends one SOAP request per invoke call and returns the first element of the response Body. A
 * SOAP fault in the response is raised as HTSServiceException.
 */
public class HTSServiceCaller
{

    /**
     * Value of the SOAPAction header sent with each request
     */
    private static final String HTS_SOAPACTION = "http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1";

    /**
     * URL of the service
     */
    private String m_serviceUrl = null;
    
    /**
     * The HTTP client
     */
    private HttpClient m_client;

    /* Variables for manipulation of the SOAP document */
    private static String SOAPWrapper =
            "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
                    + "<SOAP-ENV:Header></SOAP-ENV:Header>" + "<SOAP-ENV:Body></SOAP-ENV:Body>"
                    + "</SOAP-ENV:Envelope>";

    /* XML Namespaces */
    private static final String NS_SOAP_ENV_PREFIX = "SOAP-ENV";
    private static final String NS_SOAP_ENC_PREFIX = "SOAP-ENC";
    private static final String NS_XSD_PREFIX = "xsd";
    private static final String NS_XSI_PREFIX = "xsi";
    private static final String NS_SOAP_ENV_URI = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS_SOAP_ENC_URI = "http://schemas.xmlsoap.org/soap/encoding/";
    private static final String NS_XSD_URI = "http://www.w3.org/2001/XMLSchema";
    private static final String NS_XSI_URI = "http://www.w3.org/2001/XMLSchema-instance";

    /* Elements names within the SOAP document */
    private static final String FAULT_CODE = "faultcode";
    private static final String FAULT_STRING = "faultstring";
    public static final String FAULT_DETAIL = "detail";

    /* Common elements */
    private static final QName SOAP_ENV_ENVELOPE = new QName(NS_SOAP_ENV_URI, "Envelope", NS_SOAP_ENV_PREFIX);
    private static final QName SOAP_ENV_HEADER = new QName(NS_SOAP_ENV_URI, "Header", NS_SOAP_ENV_PREFIX);
    private static final QName SOAP_ENV_BODY = new QName(NS_SOAP_ENV_URI, "Body", NS_SOAP_ENV_PREFIX);
    private static final QName SOAP_ENV_FAULT = new QName(NS_SOAP_ENV_URI, "Fault", NS_SOAP_ENV_PREFIX);

    /**
     * Accessible via private getSoapWrapper(..) method.
     */
    private static XmlObject soapWrapperObj = null;

    /**
     * Nothing is checked here. A null or empty URL is only rejected when invoke calls
     * HTTPRequest.getURL.
     */
    public HTSServiceCaller(HttpClient client, String serviceURL)
    {
        m_client = client;
        m_serviceUrl = serviceURL;
    }
    
    /**
     * This method performs the whole SOAP invocation
     * 
     * @param soapHeaders
     *            The soapheaders, in XmlObject format.
     * @param soapBody
     *            The soapbody, in XmlObject format.
     * @return The SOAP response.
     */
    public XmlObject invoke(XmlObject[] soapHeaders, XmlObject soapBody) throws HTSServiceException
    {
        
        // A new HTTPRequest is made per call, but all calls share the HttpClient passed to the
        // constructor.
        HTTPRequest request = new HTTPRequest(m_client);
        XmlObject responseObj = null;
        
        try
        {           
            String requestSoapEnvelopeText = buildSoapEnvelope( soapHeaders, soapBody);            

            String responseSoapEnvelopeText = 
                request.retrieveContent(m_serviceUrl, HTS_SOAPACTION, requestSoapEnvelopeText);

            XmlObject responseSoapEnvelopeObj = null;

            responseSoapEnvelopeObj = XmlObject.Factory.parse(responseSoapEnvelopeText);

            String faultString = getFaultString(responseSoapEnvelopeObj);
            if (faultString != null)
            {
                // This exception is caught by the catch below and wrapped again, so callers get
                // the fault text as the cause's message.
                throw new HTSServiceException(faultString);
            }

            // This is null when the response Body has no child element.
            responseObj = getResponse(responseSoapEnvelopeObj);

            return responseObj;

        }
        catch (Exception e)
        {
            // Every failure leaves this method as HTSServiceException, including runtime
            // exceptions such as a missing Content-Type header.
            throw new HTSServiceException(e);
        }
    }

    /**
     * Constructs a SOAP envelope and populates its header and body with the given xml objects.
     * 
     * @param headerContentObj
     *            The xml objects, in XmlObject format, to be placed in the header of the envelope.
     * @param bodyContentObj
     *            The xml object, in XmlObject format, to be placed in the body of the envelope.
     * @return The full SOAP envelope with the provided xml object in its body.
     */
    private String buildSoapEnvelope(XmlObject[] headerContentObj, XmlObject bodyContentObj) 
        throws Exception
    {
        // The wrapper is a static object shared by all instances. The copy keeps headers and
        // bodies from one call out of every later envelope.
        XmlObject soapEnvelope = getSoapWrapper().copy();
        XmlCursor soapWrapperCursor = null;
        XmlCursor bodyContentCursor = null;
        XmlCursor headerContentCursor = null;
        
        try
        {
            soapWrapperCursor = soapEnvelope.newCursor();
            bodyContentCursor = bodyContentObj.newCursor();

            // Move into the envelope element and remember the position
            soapWrapperCursor.toFirstContentToken();
            // Saves the position inside Envelope. pop() returns here so that toChild(Body)
            // searches from the Envelope rather than from inside Header.
            soapWrapperCursor.push();
            
            // Move to the header section
            soapWrapperCursor.toChild(SOAP_ENV_HEADER);
            // Steps from the Header start tag into its content, which is where copied header
            // elements are inserted.
            soapWrapperCursor.toNextToken();                        
            
            // A null array leaves an empty Header element in the envelope.
            if ( headerContentObj != null )
            {
                for ( int i = 0; i < headerContentObj.length; i++ )
                {
                    headerContentCursor = headerContentObj[i].newCursor();
                    // Moves from the document start to the root element, so that element is copied
                    // and not the whole document.
                    headerContentCursor.toFirstContentToken();
                    headerContentCursor.copyXml(soapWrapperCursor);
                    headerContentCursor.dispose();
                    // Setting this to null stops the finally block from disposing it a second
                    // time.
                    headerContentCursor = null;
                }
            }            
            soapWrapperCursor.pop();

            // Move to the body section
            soapWrapperCursor.toChild(SOAP_ENV_BODY);
            soapWrapperCursor.toNextToken();
                        
            // Move to the first element within the body
            bodyContentCursor.toFirstContentToken();
            // Only the root element of bodyContentObj is copied into Body.
            bodyContentCursor.copyXml(soapWrapperCursor);
                        
        }
        finally        
        {
            if ( soapWrapperCursor != null ) soapWrapperCursor.dispose();
            if ( bodyContentCursor != null ) bodyContentCursor.dispose();
            if ( headerContentCursor != null ) headerContentCursor.dispose();
        }
        
        return soapEnvelope.toString();
    }

    /**
     * Determines whether or not a SOAP response represents a SOAPFault. If this is a SOAP fault, this method will extract the fault
     * message and return it.
     * 
     * @param soapResponse
     *            The SOAP response, as a XmlObject.
     * @return The faultstring, or null if the response is not a fault
     */
    private String getFaultString(XmlObject soapResponse) throws Exception
    {
        XmlCursor soapResponseCursor = null;
        String faultString = null;

        try
        {
            soapResponseCursor = soapResponse.newCursor();
            // Moves from the document start to the Envelope element, so toChild looks at
            // Envelope's children.
            soapResponseCursor.toFirstContentToken();

            // Determine whether or not this SOAP response contains a SOAP fault
            if (soapResponseCursor.toChild(SOAP_ENV_BODY))
            {
                // Get the soap fault
                if (soapResponseCursor.toChild(SOAP_ENV_FAULT))
                {
                    //Move to the faultstring element
                    if ( soapResponseCursor.toChild(FAULT_STRING) )
                    {
                        faultString = soapResponseCursor.getTextValue();
                    }
                }
            }

        }
        finally
        {
            if ( soapResponseCursor != null ) soapResponseCursor.dispose();
        }

        return faultString;
    }

    /**
     * Walks the same path as getFaultString, for faultcode. Returns null when the response is not
     * a fault or has no faultcode.
     */
    private String getFaultCode(XmlObject soapResponse) throws Exception
    {
        XmlCursor soapResponseCursor = null;
        String faultString = null;

        try
        {
            soapResponseCursor = soapResponse.newCursor();
            soapResponseCursor.toFirstContentToken();

            // Determine whether or not this SOAP response contains a SOAP fault
            if (soapResponseCursor.toChild(SOAP_ENV_BODY))
            {
                // Get the soap fault
                if (soapResponseCursor.toChild(SOAP_ENV_FAULT))
                {
                    // Move to the faultcode element
                    if ( soapResponseCursor.toChild(FAULT_CODE) )
                    {
                        faultString = soapResponseCursor.getTextValue();
                    }                    
                }
            }

        }
        finally
        {
            if ( soapResponseCursor != null ) soapResponseCursor.dispose();
        }

        return faultString;
    }

    /**
     * Extracts a children nodes from a SOAP envelope.
     * 
     * @param soapResponse
     *            The SOAP response, as a XmlObject.
     * @return An XmlObject representing the contents of the soap body.
     */
    private XmlObject getResponse(XmlObject soapResponse) throws Exception
    {
        XmlCursor bodyContentCursor = null;
        XmlCursor soapResponseCursor = null;
        XmlObject soapResponseXObj = null;
        // An empty document that receives the copied Body child.
        XmlObject bodyContents = XmlObject.Factory.newInstance();
        bodyContentCursor = bodyContents.newCursor();
        bodyContentCursor.toFirstContentToken();

        try
        {
            soapResponseCursor = soapResponse.newCursor();
            soapResponseCursor.toFirstContentToken();

            if (soapResponseCursor.toChild(SOAP_ENV_BODY))
            {
                // Only the first child element of Body is kept. Any siblings are dropped, and an
                // empty Body gives null.
                if (soapResponseCursor.toFirstChild())
                {
                    // Copy the node (and child nodes) of the response body to the bodyContents variable.
                    soapResponseCursor.copyXml(bodyContentCursor);

                    // Reparse the XML.
                    StringReader reader = new StringReader(bodyContents.toString());
                    // Reparsing the serialized copy makes the result a standalone document,
                    // separate from the response envelope.
                    soapResponseXObj = XmlObject.Factory.parse(reader);
                }
            }
        }
        finally
        {
            if (bodyContentCursor != null)
            {
                bodyContentCursor.dispose();
            }

            if (soapResponseCursor != null)
            {
                soapResponseCursor.dispose();
            }
        }

        return soapResponseXObj;
    }

    /**
     * Loads the SOAPwrapper string into an XmlObject.
     * 
     * @return The SOAPWrapper document, as an XmlObject.
     */
    private synchronized XmlObject getSoapWrapper() throws Exception
    {
        if (soapWrapperObj != null)
        {
            return soapWrapperObj;
        }

        soapWrapperObj = XmlObject.Factory.parse(SOAPWrapper);
        return soapWrapperObj;
    }

}
