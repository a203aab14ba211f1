/*
 * Carries one request through the framework: its method code, URL information, headers, cookies,
 * parameters, optional body stream and content type, plus per-request state such as locales, user
 * role, logging context and a request handle. Derived-request constructors swap headers,
 * parameters, URL or method while keeping cookies and the fetcher; only the copy constructor
 * carries every field. Body parts and the bus header are pulled on demand from a
 * RequestInformationFetcher.
 */
package com.ibm.norbevia.bux.http;

import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;

public class RequestInformation {
	/**
	 * Method codes for type; constructors store whatever int they receive without checking it
	 * against these four.
	 */
	public static final int REQUEST_GET = 0;
	public static final int REQUEST_POST = 1;
	public static final int REQUEST_PUT = 2;
	public static final int REQUEST_DELETE = 3;
	
	/**
	 * Role of the current user, each with a lowercase string form, e.g. ASSEMBLE.value() is
	 * "assemble".
	 */
	public static enum UserRole {
		CONSUME ("consume"),
		INTERACT ("interact"),
		ASSEMBLE  ("assemble");
		
		private final String value;
		
		UserRole (String v){
			value = v;
		}		
		
		public String value(){
			return value;
		}
		
	}
	
	private final int type; //(get, post, put, delete, etc)
	/**
	 * Not final, unlike the other request fields, because setUrlInfo can replace it.
	 */
	private URLInformation urlInfo;
	private final Map<String, String[]> parameters;
	private final List<RequestCookie> cookies;
	private final Map<String, String> headers;
	private final String contentType;
	private final InputStream inputStream;
	private Object loggingContext;
	private Object bibusRequestHandle;
	private RequestInformation.UserRole currentUserRole;
	private Map<String, Object> requestContext;
	private Locale productLocale = Locale.ENGLISH;
	private Locale contentLocale = Locale.US;

	/**
	 * Derived requests share the same fetcher instance as their source.
	 */
	private RequestInformationFetcher lazyInfoFetcher;
	
	public RequestInformation(int type, URLInformation urlInfo,
			Map<String, String> headers, List<RequestCookie> cookies,
			Map<String, String[]> params) {
		this(type, urlInfo, headers, cookies, params, null, null, null);
	}
	
	/**
	 * Keeps the source's method, URL, cookies and fetcher; content type, body stream, locales,
	 * role, logging context, request context and handle are not carried over and fall back to
	 * defaults.
	 */
	public RequestInformation(RequestInformation src, Map<String, String> headers,
			Map<String, String[]> params) {
		this(src.type, src.urlInfo, headers, src.cookies, params, null, null, src.lazyInfoFetcher);
	}
	
	/**
	 * The header, cookie and parameter collections are the same objects as the source's, so
	 * changes through one request show in the other.
	 */
	public RequestInformation(RequestInformation src, URLInformation urlInfo) {
		this(src.type, urlInfo, src.headers, src.cookies, src.parameters, null, null, src.lazyInfoFetcher);
	}	
	
	public RequestInformation(RequestInformation src, int requestType, URLInformation urlInfo){
		this(requestType, urlInfo, src.headers, src.cookies, src.parameters, null, null, src.lazyInfoFetcher);
	}
	
	public RequestInformation(RequestInformation src, int requestType, URLInformation urlInfo, Map<String, String[]> params)
	{
		this(requestType, urlInfo, src.headers, src.cookies, params, null, null, src.lazyInfoFetcher);
	}

	/**
	 * Only public constructor taking a body stream and content type; the fetcher stays unset until
	 * setFetcher is called.
	 */
	public RequestInformation(int type, URLInformation urlInfo,
			Map<String, String> headers, List<RequestCookie> cookies,
			Map<String, String[]> params, 
			String contentType, InputStream inputStream) {
		this(type, urlInfo, headers, cookies, params, contentType, inputStream, null);
	}
	
	/**
	 * Every public constructor except the copy constructor ends here; field initializers have
	 * already set the English and US locale defaults.
	 */
	private RequestInformation(int type, URLInformation urlInfo,
			Map<String, String> headers, List<RequestCookie> cookies,
			Map<String, String[]> params, 
			String contentType, InputStream inputStream, RequestInformationFetcher lazyReqInfoFetcher) {
		super();
		this.type = type;
		this.urlInfo = urlInfo;
		this.headers = headers;
		this.cookies = cookies;
		this.parameters = params;
		this.contentType = contentType;
		this.inputStream = inputStream;
		this.lazyInfoFetcher = lazyReqInfoFetcher;
	}
	
	/**
	 * Copies every field, but the maps, list, stream and request context are shared by reference,
	 * not duplicated.
	 */
	public RequestInformation(RequestInformation original){
		this.type = original.type;
		this.urlInfo = original.urlInfo;
		this.headers = original.headers;
		this.cookies = original.cookies;
		this.parameters = original.parameters;
		this.contentType = original.contentType;
		this.inputStream = original.inputStream;
		this.lazyInfoFetcher = original.lazyInfoFetcher;
		this.productLocale = original.productLocale;
		this.contentLocale = original.contentLocale;
		this.loggingContext = original.loggingContext;
		this.bibusRequestHandle = original.bibusRequestHandle;
		this.requestContext = original.requestContext;
		this.currentUserRole = original.currentUserRole;
	}

	public URLInformation getUrlInfo() {
		return urlInfo;
	}

	public void setUrlInfo(URLInformation urlInfo) {
		this.urlInfo = urlInfo;
	}

	public int getType() {
		return type;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public Map<String, String[]> getParameters() {
		return parameters;
	}

	public List<RequestCookie> getCookies() {
		return cookies;
	}

	public String getContentType() {
		return contentType;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public String getQueryString() {
		return getQueryString(parameters);
	}
	
	/**
     * Get the query string.
     * 
     * @return
     */
    public static String getQueryString(Map<String, String[]> parameterMap) {

        // Keys and values are form-encoded, so a space becomes + and & or = inside a value is
        // escaped. Example: {"q": ["a b", "c"]} gives "q=a+b&q=c", and pairs follow the map's
        // iteration order.
        String encoding = "UTF-8";

        StringBuilder queryString = new StringBuilder();

        if (parameterMap != null) {
            String key = null;
            String[] values = null;
            try {
                for (Map.Entry<String, String[]> param : parameterMap.entrySet()) {
                    key = URLEncoder.encode(param.getKey(), encoding);
                    values = param.getValue();
                    for (String value : values) {
                        // The separator goes before every pair except the first, so no leading or
                        // trailing & appears; an empty value array adds nothing for its key.
                        if (queryString.length() > 0)
                            queryString.append('&');
                        queryString.append(key);
                        queryString.append('=');
                        queryString.append(URLEncoder.encode(value, encoding));
                    }
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this is not expected to run; if it
                // did, the pairs built so far would still be returned.
                BUXTraceLogger logger = BUXLoggerFactory.getLogger(RequestInformation.class.getName());
                logger.error(RequestInformation.class.getName(), e.getLocalizedMessage(), e);
            }
        }

        return queryString.toString();
    }
    
    public void setLoggingContext(Object context) {
    	this.loggingContext = context;
	}
	
	public Object getLoggingContext() {
		return this.loggingContext;
	}
	
	/**
	 * Null without a fetcher; otherwise each call asks the fetcher again, with no caching here.
	 */
	public Element getBiBusHeader() {
		Element ret = null;
		if (null != lazyInfoFetcher) {
			ret = lazyInfoFetcher.getBiBusHeader();
		}
		
		return ret;
	}
	
	public Map<String, Object> getRequestContext() {
		return getRequestContext(true);
	}
	
	/**
	 * With create false this returns null until some caller has created the map. Requests built by
	 * the copy constructor share one map with their source.
	 */
	public Map<String, Object> getRequestContext(boolean create ){
		if(this.requestContext == null && create ){
			this.requestContext = new HashMap<String, Object>();
		}
		return this.requestContext;
	}

	public void setProductLocale(Locale productLocale) {
	    this.productLocale = productLocale;
    }
	public Locale getProductLocale() {
	    return productLocale;
    }

	public void setContentLocale(Locale contentLocale) {
	    this.contentLocale = contentLocale;
    }
	public Locale getContentLocale() {
	    return contentLocale;
    }
	
	public void setFetcher(RequestInformationFetcher fetcher) {
		lazyInfoFetcher = fetcher;
	}
	
	/**
	 * Null without a fetcher, so callers must handle a null enumeration as well as an empty one.
	 */
	public Enumeration<RequestPart> getRequestParts() {
		Enumeration<RequestPart> parts = null;
		
		if (null != lazyInfoFetcher) {
			parts = lazyInfoFetcher.getRequestParts();
		}
		
		return parts;
	}
	
	public void setCurrentUserRole(RequestInformation.UserRole userRole){
		this.currentUserRole = userRole;
	}
	
	public RequestInformation.UserRole getCurrentUserRole(){
		return currentUserRole;
	}
	
	public Object getBiBusRequestHandle()
	{
		return this.bibusRequestHandle;
	}
	
	public void setOriginalRequestHandle(Object originalRequestHandle)
	{
		bibusRequestHandle = originalRequestHandle;
	}
	
	/**
	 * True only when the first container value is exactly "mobile"; the comparison is
	 * case-sensitive, so "Mobile" gives false.
	 */
	public boolean isEmbeddedMobileModeOn(){
		String container = getSingleParam("container");
		if(container!=null && "mobile".compareTo(container) == 0){
				return true;
		}
		return false;
	}
		
	/**
	 * Null when there are no parameters, the name is absent or its array is empty; values after
	 * the first are ignored.
	 */
	private String getSingleParam(String paramName){
		String val = null;
		if(parameters!=null){
			String[] entry = parameters.get(paramName);
			if(entry != null && entry.length>0){
				val = entry[0];
			}
		}
		return val;
	}
}
