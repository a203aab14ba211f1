package com.ibm.norbevia.bux.osgibridge.delegate;

import java.io.InputStream;

/**
 * Encapsulates all the HTTP response information that may need to be returned.
 */
public interface BiBusResponse
{
    /**
     * Negative codes are failures and positive codes are progress; STATUS_NOTSTARTED is 0.
     */
    public static final int STATUS_ABORTED    = -2;

    public static final int STATUS_ERROR      = -1;

    public static final int STATUS_NOTSTARTED = 0;

    public static final int STATUS_WORKING    = 1;

    public static final int STATUS_COMPLETED  = 2;

    /**
     * Sets the HTTP response input stream.
     *
     * @param theResponsePayload An input stream containing the response payload.
     */
    public void setResponsePayload(InputStream theResponsePayload);

    /**
     * Gets the response payload.
     *
     * @return An input stream containing the response payload.
     */
    public InputStream getResponsePayload();

    /**
     * Get the request status.
     * @return The request status.
     */
    public int getStatus();

    /**
     * Get the HTTP status code.
     * @return the HTTP status code.
     */
    public int getHTTPStatusCode();

    /**
     * Set the HTTP status code.
     * @param statusCode the HTTP status code.
     */
    public void setHTTPStatusCode(int statusCode);

    /**
     * Get exception message code.
     *
     * @return exception message code.
     */
    public String getExceptionMessageCode();

    /**
     * Get exception message detail.
     *
     * @return exception message detail.
     */
    public String getExceptionMessageDetail();

    /**
     * Get throwable object.
     * @return throwable object or null if none.
     */
    public Throwable getException();

    /**
     * Get content type.
     * @return content type.
     */
    public String getContentType();

    /**
     * Set request status to completed.
     */
    public void setCompletedStatus();

    /**
     * Set request status to error with message code, detail and throwable object.
     *
     * @param msgCode   message code.
     * @param msgDetail message detail.
     * @param ex        throwable object or null if none.
     */
    public void setExceptionStatus(String msgCode, String msgDetail, Throwable ex);

    /**
     * Set content type.
     *
     * @param theContentType content type.
     */
    public void setContentType(String theContentType);

    /**
     * Add HTTP header.
     * @param name   request header name.
     * @param value  header value.
     */
    public void addHttpRequestHeader(String name, String value);

    /**
     * Add cookie to response context.
     * @param cookie to add.
     */
    public void addCookie(BiBusRequestCookie cookie);
}
