package com.ibm.norbevia.bux.osgibridge.delegate;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Represents an incoming HTTP request that is supplied to every BiBus service.
 */
public interface BiBusRequest
{
	/**
	 * Gets the path information associated with this request.
	 * 
	 * @return the path info
	 */
	public String getPathInfo();

    /**
     * Gets the server name that handled this request.
     * 
     * @return the server name
     */
    public String getHost();

    /**
     * Gets the port on which the server handled this request.
     * 
     * @return the port
     */
    public String getPort();

    /**
     * Gets the servlet URI associated with this request.
     * 
     * @return the servlet URI
     */
    public String getServletURI();

    /**
     * Gets the servlet context associated with this request.
     * 
     * @return the servlet context
     */
    public String  getContext();

    /**
     * Gets the web content root associated with this request
     * 
     * @return the web content root
     */
    public String  getWebContentRoot();

    /**
     * Gets a map of HTTP request headers.
     * 
     * @return the map of headers
     */
    public Map<String,String[]> getHttpRequestHeaders();

    /**
     * Gets the request parameters.
     * 
     * @return the request parameters
     */
    public Map<String, String[]> getRequestParameters();

    /**
     * Gets the cookies contained in this request.
     * 
     * @return the cookies
     */
    public List<BiBusRequestCookie> getCookies();

    /**
     * Gets the Content-Type header value.
     * 
     * @return the content type
     */
    public String getContentType();

    /**
     * Gets the request method (GET, HEAD, POST, etc.).
     * 
     * @return the request method
     */
    public String getHttpRequestMethod();

    /**
     * Gets the XML data supplied in the POST request.
     * 
     * @return the XML data
     */
    public InputStream getPostXmlData();

    /**
     * Gets the exact name of the web script.
     * 
     * @return the web script name
     */
    public String getWebScriptName();

    /**
     * Gets the original SOAP action.
     * 
     * @return the original SOAP action
     */
    public String getOriginalSOAPAction();

    /**
     * Gets the original web protocol (HTTP or HTTPS).
     * 
     * @return the original web protocol
     */
    public String getOriginalWebProtocol();

    /**
     * Gets the gateway URL.
     * 
     * @return the gateway URL
     */
    public String getGatewayURL();

    /**
     * Get the bibus host header
     * 
     * @return the host header
     */
    public Element getBiBusHeader();
    
    /**
     * Get the product locale
     * 
     * @return the product locale
     */
    public Locale getProductLocale();

    /**
     * Get the content locale
     * 
     * @return the content locale
     */
    public Locale getContentLocale();

    /**
     * Return all the request parts
     * @return an enumeration
     */
    public Enumeration<BiBusRequestPart> getRequestParts();

    /**
     * Values listed in the enum's declared order; ordinal comparisons depend on it.
     */
    public enum BiBusUserRole
    {
    	CONSUME,
    	INTERACT,
    	ASSEMBLE
    }
    
    /**
     * Get the user role 
     * @return the user role
     */
    public BiBusUserRole getUserRole();
}
