/*
 * Contract for extracting the passport cookie, the passport ID, the SOAP header and the request
 * and session contexts from a MessageContext. Only getRequestEnvelopeHeader declares a checked
 * RepositoryException.
 */
package com.ibm.norbevia.cm.repositoryService.messagecontext;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.pogo.pdk.MessageContext;

import javax.servlet.http.Cookie;

import org.dom4j.Element;

public interface MessageContextHelper {

	public abstract Cookie getCamPassportCookie(MessageContext mc);

	public abstract String getCamPassport(MessageContext mc);

	public abstract String getPassportIDFromCookies(MessageContext mc);

	public abstract Element getRequestEnvelopeHeader(MessageContext mc)
			throws RepositoryException;

    public abstract String getRequestContext(MessageContext mc);

    public abstract String getSessionContext(MessageContext mc);

}
