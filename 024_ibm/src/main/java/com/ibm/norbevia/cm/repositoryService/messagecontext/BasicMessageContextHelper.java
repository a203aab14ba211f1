/*
 * Reads authentication and request data from named properties of a MessageContext. The passport
 * value comes from the "auth.passportid" property and is wrapped as a "cam_passport" Cookie;
 * getPassportIDFromCookies then parses it through CAMCookieFactory. The SOAP Header element and
 * the request and session contexts all come from the BIBusEnvelope stored under
 * "request.envelope". The class holds no state, and getInstance builds a new object on each call.
 */
package com.ibm.norbevia.cm.repositoryService.messagecontext;

import com.norbevia.ccl4j.bibus.CAMCookie;
import com.norbevia.ccl4j.bibus.CAMCookieFactory;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceErrors;

import javax.servlet.http.Cookie;

import org.dom4j.Element;

public class BasicMessageContextHelper implements MessageContextHelper {
	
	BasicMessageContextHelper() {}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryService.messagecontext.MessageContextHelper#getPassportIDFromCookies(com.norbevia.pogo.pdk.MessageContext)
	 */
	@Override
	public String getPassportIDFromCookies(MessageContext mc) {
        // Chain: getCamPassport reads the value of the Cookie from getCamPassportCookie, which
        // builds it from the context property.
        String passportIDCookieValue = getCamPassport(mc);
        if (passportIDCookieValue != null) {
        	String camPassportID = getCAMPassportID(passportIDCookieValue);
            return camPassportID;
        }
        // If we get here, we couldn't find a cam cookie value, and there's no support for reading it from the url
        throw new UnsupportedOperationException("There is no support from obtaining the cam cookie from the URL");
    }

    @Override
	public String getCamPassport(MessageContext mc) {
    	Cookie passportCookie = getCamPassportCookie(mc);
        return passportCookie == null ? null : passportCookie.getValue();
    }

    @Override
    public Cookie getCamPassportCookie(MessageContext mc) {
        // A null context gives null rather than an exception, and getCamPassport passes that null
        // on.
        if (mc != null) {
            final String value = getProperty(mc, "auth.passportid");
            if (value != null) {
                // The cookie is built from the context property, not read from the HTTP request.
                return new Cookie("cam_passport", value);
            }
        }
        return null; 
    }

    @Override
	public Element getRequestEnvelopeHeader(MessageContext mc)
			throws RepositoryException {
        // Unlike getCamPassportCookie, a null context fails here with a NullPointerException,
        // outside the try.
        BIBusEnvelope originalEnvelope = getProperty(mc, "request.envelope");
        
        Element envelopeHeader;
        try {
            // A null at any step (no envelope property, no document, no root) is caught and
            // treated the same as a missing Header, so all of these become invalidSOAPRequest.
            envelopeHeader = originalEnvelope.getAsDocument().getRootElement().element("Header");
        } catch (NullPointerException exception) {
            envelopeHeader = null;
        }

        if (envelopeHeader == null) {
            throw new RepositoryException(RepositoryServiceErrors.REPS_CM.invalidSOAPRequest);
        }
        return envelopeHeader;
	}
    
    private static String getCAMPassportID(String cookieValue) {
        CAMCookie aCookie = CAMCookieFactory.createCAMCookie(cookieValue);
        return aCookie.getPassportID();
    }

    /**
     * The constructor is package-private, so code outside the package gets helpers only through
     * this method.
     */
    public static MessageContextHelper getInstance(){
    	return new BasicMessageContextHelper();
    }
    
    public String getRequestContext(MessageContext mc) {    	
        // There is no null check, so a missing envelope property throws NullPointerException.
        BIBusEnvelope originalEnv = getProperty(mc, "request.envelope");
        String requestID = originalEnv.getRequestContext();
        return requestID;
    }

    public String getSessionContext(MessageContext mc) {
        BIBusEnvelope originalEnv = getProperty(mc, "request.envelope");
        String sessionID = originalEnv.getSessionContext();
        return sessionID;
    }
    
    @SuppressWarnings("unchecked")
	private static <T> T getProperty(MessageContext mc, String name) {
        // The cast is unchecked and T is inferred from the assignment, so a wrong property type
        // fails with ClassCastException at the caller.
        return (T) mc.getProperty(name);
    }    
}
