// Stand-in for the BI platform's JSON BI bus SOAP client (com.ibm.bi.soap.services): the caller's side of a call: the CAM
// passport of its request, extra HTTP headers, a security blob and message trust.
package com.ibm.bi.soap.services;

import java.util.LinkedHashMap;
import java.util.Map;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

public class SoapContext {
    private final String passport;
    private final Map<String, String> requestHeaders = new LinkedHashMap<>();
    private String securityBlob;

    public SoapContext(HttpServletRequest request) {
        String p = null;
        Cookie[] cookies = request == null ? null : request.getCookies();
        if (cookies != null) {
            for (Cookie c : cookies) {
                if ("cam_passport".equals(c.getName())) {
                    p = c.getValue();
                }
            }
        }
        this.passport = p;
    }

    public String getPassport() {
        return passport;
    }

    /** Whether calls carry this service's message trust (signed with {@link #setMessageTrust}). */
    public boolean isTrusted() {
        return false;
    }

    /** @return the request bytes as they are sent; a trusted context signs them */
    public byte[] setMessageTrust(byte[] request) {
        return request;
    }

    /** The security blob sent in the SOAP header in place of the passport's credentials. */
    public void setSecurityBlobInSoapHeader(String securityBlob) {
        this.securityBlob = securityBlob;
    }

    public String getSecurityBlob() {
        return securityBlob;
    }

    public void setRequestHeader(String name, String value) {
        requestHeaders.put(name, value);
    }

    public Map<String, String> getRequestHeaders() {
        return requestHeaders;
    }
}
