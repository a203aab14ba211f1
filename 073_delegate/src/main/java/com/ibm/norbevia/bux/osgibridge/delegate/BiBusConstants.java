/*
 * Holds only public static final String constants: dotted request.* and response.* keys,
 * BiBusRequest.* keys, upper-case names such as SERVER_NAME, and a few plain values. The class is
 * abstract and declares nothing else, so it is never instantiated and works only as a namespace.
 * Each value is a compile-time constant, which Java copies into every class that reads it, so a
 * changed value reaches those classes only after they are recompiled.
 */
package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * Constants shared by components of the BiBus.
 */
public abstract class BiBusConstants
{
    public static final String REQUEST_ENVELOPE               = "request.envelope";
    
    public static final String REQUEST_HEADERS                = "request.headers";
    
    public static final String REQUEST_BODY                   = "request.body";
    
    public static final String REQUEST_ATTACHMENTS            = "request.attachments";
    
    public static final String PATH_INFO                      = "path_info";
    
    /**
     * WEB_CONTENT_ROOT's value is its own name, as with SERVER_NAME, SERVER_PORT, SCRIPT_NAME and
     * SERVER_PROTOCOL, unlike the lowercase dotted keys around it.
     */
    public static final String WEB_CONTENT_ROOT               ="WEB_CONTENT_ROOT";

    public static final String SERVLET_REQUEST_URI            = "servlet.requestURI";

    /**
     * Every value in this group starts with the name of the BiBusRequest interface, and HOST, PORT
     * and SERVLET_CONTEXT line up with its getHost, getPort and getContext getters.
     */
    public static final String BI_BUS_REQUEST_FORM_FIELDS_LIST = "BiBusRequest.FORM_FIELDS_LIST";
    public static final String BI_BUS_REQUEST_QUERY_STRING = "BiBusRequest.QUERY_STRING";

    public static final String BI_BUS_REQUEST_HOST                 = "BiBusRequest.HOST";
    public static final String BI_BUS_REQUEST_PORT                 = "BiBusRequest.PORT";
    public static final String BI_BUS_REQUEST_SERVLET_CONTEXT      = "BiBusRequest.SERVLET_CONTEXT";
    
    public static final String ITEM                           = "item";
    
    public static final String NAME                           = "name";
    
    public static final String VALUE                          = "value";

    public static final String MESSAGE_STRING                 = "messageString";

    public static final String NESTING_LEVEL                  = "nestingLevel";

    public static final String ERROR_CODE                     = "errorCode";

    public static final String SEVERITY                       = "severity";


    
	// Response parameters.
    public static final String RESPONSE_NAME                  = "response";
    
    /**
     * This is a key string, not a status number; the numeric request states are the STATUS_* ints
     * on BiBusResponse.
     */
    public static final String RESPONSE_STATUS_CODE			  = "response.status_code";

    public static final String RESPONSE_ENVELOPE              = "response.envelope";
    
    public static final String RESPONSE_HEADERS               = "response.headers";
    
    public static final String RESPONSE_ATTACHMENTS           = "response.attachments";
    
    public static final String RESPONSE_BOUNDARY              = "response.boundary";
    
    public static final String SERVER_NAME 			      = "SERVER_NAME";
    public static final String SERVER_PORT 			      = "SERVER_PORT";
    public static final String SCRIPT_NAME 			      = "SCRIPT_NAME";
    public static final String ORIGINAL_SOAP_ACTION 		 = "originalSOAPAction";

    public static final String SERVER_PROTOCOL                = "SERVER_PROTOCOL";
    public static final String ORIGINAL_SCRIPT_URL            = "original-script-url";
    public static final String ORIGINAL_SCRIPT_GATEWAY        = "original-script-gateway";
    public static final String ORIGINAL_WEB_URL               = "original-web-url";
    public static final String ORIGINAL_PATH_INFO             = "original-path-info";
    
    public static final String REQUEST_SOAPACTION 				 = "request.soapaction";
    
    public static final String PRODUCT_LOCALE 				 = "productLocale";
    public static final String CONTENT_LOCALE 				 = "contentLocale";

    /**
     * The value is the HTTP header name itself, spelled with this capitalisation.
     */
    public static final String CONTENT_TYPE                   = "Content-Type";
    
	/**
	 * Holds the method name in the same form as BiBusRequest.getHttpRequestMethod reports it, such
	 * as GET or POST.
	 */
	public static final String HTTP_GET                   	 = "GET";

    // Blank entry
    public static final String BLANK                          = "";
    
    public static final String BUX_URL_TAG 						= "url";
    
}
