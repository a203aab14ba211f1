package com.ibm.norbevia.bux.osgibridge.delegate;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the BiBusResponse interface that deals with the string-based version.
 *
 */
public class BiBusResponseBase implements BiBusResponse
{
	/**
	 * The trailing semicolon is part of the default value as sent; change it with care.
	 */
	private static final String DEFAULT_CONTENT_TYPE = "text/html;";
	private static final String BLANK = "";

    private String contentType = DEFAULT_CONTENT_TYPE;
    private String exceptionMsgCode = BLANK;
    private String exceptionMsgDetail = BLANK;
    private Throwable exception = null;
    /**
     * Starts as STATUS_ERROR, not NOTSTARTED, so a response that never calls setCompletedStatus
     * reads as failed.
     */
    private int status = BiBusResponse.STATUS_ERROR;
    private int httpStatusCode;
    /**
     * The initial capacity of 10 is only a size hint; the list grows as needed.
     */
    private final List<BiBusRequestCookie> cookies = new ArrayList<BiBusRequestCookie>(10);
    private final Map<String, List<String>> httpRequestHeaders = new HashMap<String, List<String>>();
    private InputStream responsePayload;

    /**
     * Creates a new instance of <code>BiBusResponseBase</code>.
     */
    public BiBusResponseBase()
    {
        // HTTP 200 OK
        httpStatusCode = 200;
        // A null payload means no body has been set yet; callers must check for it.
        responsePayload = null;
    }

    /** @see BiBusResponse#getContentType() */
    public String getContentType()
    {
        return contentType;
    }

    /** @see BiBusResponse#getException() */
    public Throwable getException()
    {
        return exception;
    }

    /** @see BiBusResponse#getExceptionMessageCode() */
    public String getExceptionMessageCode()
    {
        return exceptionMsgCode;
    }

    /** @see BiBusResponse#getExceptionMessageDetail() */
    public String getExceptionMessageDetail()
    {
        return exceptionMsgDetail;
    }

    /** @see BiBusResponse#getStatus() */
    public int getStatus()
    {
        return status;
    }

    /** @see BiBusResponse#setCompletedStatus() */
    public void setCompletedStatus()
    {
        status = BiBusResponse.STATUS_COMPLETED;
    }

    /** @see BiBusResponse#setContentType(String) */
    public void setContentType(String theContentType)
    {
        contentType = theContentType;
    }

    /** @see BiBusResponse#setExceptionStatus(String, String, Throwable) */
    public void setExceptionStatus(String msgCode, String msgDetail, Throwable ex)
    {
        exceptionMsgCode   = msgCode;
        exceptionMsgDetail = msgDetail;
        exception          = ex;
        // The status becomes ERROR even if it was already COMPLETED; the last call wins.
        status             = BiBusResponse.STATUS_ERROR;
    }

    /** @see BiBusResponse#addCookie(BiBusRequestCookie) */
    public void addCookie(BiBusRequestCookie cookie)
    {
        cookies.add(cookie);
    }
    
    /** @see BiBusResponse#addHttpRequestHeader(String, String) */
    public void addHttpRequestHeader(String header, String value)
    {
        // Header names are matched exactly, so "Content-Type" and "content-type" end up as
        // separate entries.
        List<String> values = httpRequestHeaders.get(header);

        if (null == values)
        {
        	values = new ArrayList<String>(10);
        }

		// Adds to any existing values, so the same header name can carry several values in
		// insertion order. For example, calling this twice with "X" gives a list of two values.
		values.add(value);
		httpRequestHeaders.put(header, values);
    }

    /**
     * Get the map of HTTP headers.
     * @return the map of HTTP headers.
     */
    public Map<String, List<String>> getHttpRequestHeaders()
    {
        // Returns the live map, not a copy; callers' changes affect this response.
        return httpRequestHeaders;
    }

    /**
     * Get the list of cookies.
     * @return the list of cookies.
     */
    public List<BiBusRequestCookie> getCookies()
    {
        // Returns the live list, not a copy.
        return cookies;
    }

    /** @see BiBusResponse#getHTTPStatusCode() */
    public int getHTTPStatusCode()
    {
        return httpStatusCode;
    }

    /** @see BiBusResponse#setHTTPStatusCode(int) */
    public void setHTTPStatusCode(int theHttpStatusCode)
    {
        this.httpStatusCode = theHttpStatusCode;
    }

    /** @see BiBusResponse#getResponsePayload() */
    public InputStream getResponsePayload()
    {
        return responsePayload;
    }

    /** @see BiBusResponse#setResponsePayload(InputStream) */
    public void setResponsePayload(InputStream theResponsePayload)
    {
        this.responsePayload = theResponsePayload;
    }
}
