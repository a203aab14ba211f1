package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

/**
 * Access to the request and response values carried with a SOAP call: passport, security blob,
 * session, cookies, environment variables and form fields.
 */
public interface BiBusHeader {

    public String getCAMPassportID();

    public String getCAMSecurityBlob();

    public String getUserSessionID();

    /**
     * The CAM-specific part of the header; several getters and setters here have matching methods
     * on CamSection.
     */
    public CamSection getCamSection();

    public String getSecureState();

    public String getSessionContext();

    /**
     * Takes only a domain, so it sets the cookie attributes for the passport rather than its
     * value.
     */
    public void setCamPassportCookieInfo(String domain);

    /**
     * The Boolean may be null, as it is an object rather than a primitive; how null is handled is
     * up to the implementation.
     */
    public void setCAMPassportId(String camPassportId,
                                 Boolean returnedFromGateway);

    public void setCAMSecurityBlob(String token);

    public void setUserSessionID(String iSessionID);

    /**
     * <code>setCookie</code> sets a cookie in the HTTP headers of the SOAP response
     *
     * @param name the cookie name
     * @param value the cookie value
     * @param maxAge the maximum age in seconds for the cookie to live > 0 means
     *               set the cookie to not persist after the max age elapses.
     * @param path the path for which the cookie is valid
     * @param domain the domain for which the cookie is valid
     * @param secure true if the cookie should only be sent over secure channels
     */
    public void setCookie(String name,
                          String value,
                          int maxAge,
                          String path,
                          String domain,
                          Boolean secure);

    /**
     * <code>getCookieValue</code> retrieves the value of a cookie passed
     *     in the SOAP request as MIME/multi-part or URL parameter item
     * @param name a <code>String</code> value
     * @return a <code>String</code> value
     * @exception LocalizableException if an error occurs
     */
    public String getCookieValue(String name)
        throws LocalizableException;

    /**
     * <code>getCookieValues</code> return an array containing the values of a cookie
     *
     * @param name a <code>String</code> value
     * @return a <code>String[]</code> value
     */
    public String[] getCookieValues(String name);

    /**
     * <code>getEnvVarValue</code> retrieves the value of a environment variable passed
     *     in the SOAP request as MIME/multi-part or URL parameter item
     * @param name a <code>String</code> value
     * @return a <code>String</code> value
     * @exception LocalizableException if an error occurs
     */
    public String getEnvVarValue(String name)
        throws LocalizableException;

    /**
     * <code>getEnvVarValues</code> return an array containing the values of a environment variable
     *
     * @param name a <code>String</code> value
     * @return a <code>String[]</code> value
     */
    public String[] getEnvVarValues(String name);

    /**
     * <code>getFormFieldValue</code> retrieves the value of a form field passed
     *     in the SOAP request as MIME/multi-part or URL parameter item
     * @param name a <code>String</code> value
     * @return a <code>String</code> value
     * @exception LocalizableException if an error occurs
     */
    public String getFormFieldValue(String name) 
        throws LocalizableException;

    /**
     * <code>getFormFieldValues</code> return an array containing the values of a form field
     *
     * @param name a <code>String</code> value
     * @return a <code>String[]</code> value
     */
    public String[] getFormFieldValues(String name);

    /**
     * <code>getSetCookieValue</code> gets the value of a cookie set in the
     * response HTTP headers
     *
     * @param name a <code>String</code> value
     * @return a <code>String</code> value
     * @exception LocalizableException if an error occurs
     */
    public String getSetCookieValue(String name)
        throws LocalizableException;

    /**
     * <code>getSetCookieValues</code> returns an array of the values for the
     * specified cookie in the response HTTP headers
     *
     * @param name a <code>String</code> value
     * @return a <code>String[]</code> value
     */
    public String[] getSetCookieValues(String name);

    /**
     * <code>removeNonPropagatableResponseElements</code> removes response
     * cookies and environment variables from the generated SOAP headers
     * that are norbevia specific.
     */
    public void removeNonPropagatableResponseElements();

    /**
     * Takes no arguments, so it can only switch on a fixed gateway-check state.
     */
    public void setCAMCheckGateway();

   public void setSecureState(String secureState);

   public void setSessionContext(String sessionContext);

   /**
     * <code>consumeFormField</code> removes a form parameter from the list
     * so that subsequent calls to get form parameter values will not include
     * this parameter
     *
     * @param name a <code>String</code> value
     */
   public void consumeFormField(String name);
}
