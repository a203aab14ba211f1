/*
 * Validates inbound logon requests by logging on once for each credential. Credentials come from
 * the message context or, if absent there, from the LogonRequest body along with its options. Each
 * credential goes in its own derived logon context to the handler bound to 2. The passport that
 * comes back is carried into the next iteration and copied, together with the passport cookie,
 * back to the caller's context. If the request started without a passport, the CREATED_SESSION
 * flag is set. A later fault or the outbound pass then logs the session off by sending a logoff
 * envelope with the passport ID to the handler bound to 4.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.FunctionCallFailedException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * Handles all inbound logon request with credentials, i.e. validates credentials.
 * <p>
 * It invokes logon once for each credential, taken from the message context or
 * from the LogonRequest SOAP body.
 * <p>
 * If the session was created by this handler, all its namespaces are logged off
 * again on a fault and on the outbound request.
 */
public class ProcessLogonWithCredentials extends DefaultHandler
{
	/**
	 * Message context property name, value Boolean.TRUE or Boolean.FALSE.
	 */
	static final String CREATED_SESSION = ProcessLogonWithCredentials.class.getName() + "_CREATED_SESSION";

	/**
	 * Calls an endpoint service to logon to a namespace.
	 */
	private boolean callLogon(MessageContext messageContext) throws SoapFaultException
	{
		HandlerBinding handlerBinding = (HandlerBinding) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
		Handler handler = handlerBinding.getHandler(2);
		
		// The sub-context already holds the caller's response object, so the logon handler writes
		// its result straight into the caller's response.
		handlerBinding.handleRequest(messageContext, handler);

		SoapEnvelope envelope = (SoapEnvelope) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		SoapBodyEntry bodyEntry = envelope.getBody().getBodyEntry();

		// A body entry of type 19 turns into an InternalErrorException; every other type returns
		// true, so failure only ever surfaces as an exception.
		if (bodyEntry.getType() == 19)
		{
			throw new InternalErrorException(ProcessLogonWithCredentials.class.getName());
		}
		return true;
	}

	/**
	 * Destroys the session, i.e. log off all its namespaces if it was just created.
	 */
	private void destroySessionIfNeeded(MessageContext context) throws SoapFaultException
	{
		Boolean createdSession = (Boolean) context.get(CREATED_SESSION);
		// A missing flag and Boolean.FALSE both skip the logoff; only handleInboundRequest sets
		// it, and only to TRUE.
		if (createdSession != null && createdSession.equals(Boolean.TRUE))
		{
			logoffAllNamespaces(context);
		}
	}

	/**
	 * @see com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler#handleFault(com.ibm.norbevia.camaaa.internal.common.handler.MessageContext)
	 */
	public boolean handleFault(MessageContext context) throws SoapFaultException
	{
		destroySessionIfNeeded(context);
		return true;
	}

	/**
	 * Logs on with each credential from the message context or the SOAP body.
	 */
	protected boolean handleInboundRequest(MessageContext context) throws SoapFaultException
	{
		String [] options = null;
		Credential[] credentials = null;		
		// Context credentials take priority; when they are used, options stay null and the logon
		// bodies carry no logonOptions element.
		credentials = (Credential[]) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");

		if (credentials == null)
		{
			SoapEnvelopeRequest envelope = (SoapEnvelopeRequest) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
			// The cast assumes the request body is a LogonRequest; any other body entry makes it
			// throw ClassCastException.
			LogonRequest request = (LogonRequest) envelope.getBody().getBodyEntry(); // if we are processing a logon message
			credentials = request.getCredentials();			
			options = request.getOptions();
		}
		
		Passport passport = (Passport) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
		// The flag is set before any logon runs, so a fault on the first credential still reaches
		// logoffAllNamespaces, which then returns early if no passport was stored yet.
		if (passport == null)
		{
			context.put(CREATED_SESSION, Boolean.TRUE);
		}
		boolean logonSucceeded = true;
		SoapEnvelopeResponse response = (SoapEnvelopeResponse) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		// An empty credential array makes no logon call and returns true.
		for (int i = 0; i < credentials.length; i++)
		{
			// Each credential is sent alone; three credentials mean three logon calls, each with a
			// one-element array.
			Credential[] singleCredential = new Credential[] { credentials[i] };
			MessageContext newContext = makeLogonRequestContext(context, options);
			newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse", response);
			newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials", singleCredential);
            
			// containsKey copies the trusted property even when its stored value is null.
			if(context.containsKey("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted"))
			{
			    // Transfer 'trusted' property if exists
			    newContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted", context.get("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted"));
			}
            

			// On the first pass without a passport the sub-context has none, and the passport
			// produced by the logon is read back below.
			if (passport != null)
			{
				newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", passport);
	        }
			
			logonSucceeded = callLogon(newContext);

			Passport newPassport = (Passport) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
			// A reference comparison: a new passport from the logon replaces the caller's, and
			// later credentials then log on against it, so starting with none, the first logon
			// yields P1 and the second is sent with P1.
			if (passport != newPassport)
			{
				context.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", newPassport);
				passport = newPassport;
			}

			// Hand the passport cookie back to the calling context.
			String cookieValue = (String) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie");
			// The cookie is overwritten on every pass, so the caller keeps the last logon's value,
			// null included.
			context.put("com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie", cookieValue);
		}		
		// The result of the last callLogon, which can only be true when this line is reached.
		return logonSucceeded;
	}

	/**
	 * Closes session before returning response to the caller.
	 */
	protected boolean handleOutboundRequest(MessageContext theContext) throws SoapFaultException
	{
		// Runs after the inbound pass, so it relies on the flag and passport that pass stored in
		// the context.
		destroySessionIfNeeded(theContext);
		return true;
	}

	/**
	 * Closes session, --- logoff from logged in namespaces.
	 */
	private void logoffAllNamespaces(MessageContext context) throws SoapFaultException
	{
		// The existing passport
		Passport passport = (Passport) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
		// Without a passport there is no session ID to log off, so nothing is sent.
		if (passport == null)
		{
			return;
		}
		HandlerBinding binding = (HandlerBinding) context.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");

		Document document = null;
		try
		{
			String strReq = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" ";
			strReq += " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Header><bus:biBusHeader><CAM><CAMPassport/></CAM></bus:biBusHeader>";
			strReq += "</SOAP-ENV:Header><SOAP-ENV:Body><bus:logoff/></SOAP-ENV:Body></SOAP-ENV:Envelope>";
			document = DocumentHelper.parseText(strReq);
		}
		catch (DocumentException e)
		{
			// The envelope text is fixed, so a parse failure can only come from that constant and
			// is wrapped as FunctionCallFailedException.
			throw new FunctionCallFailedException(ProcessLogonWithCredentials.class.toString(), "DocumentHelper.parseText(xmlResponse)", e);
		}
		Element passportIDElement =  (Element)DocumentHelper.selectSingleNode("//CAMPassport", document.getRootElement());
		// The empty CAMPassport element in the header receives the session's passport ID, which
		// tells the logoff which session to close.
		passportIDElement.setText(passport.getID());		
			
		// This context is built directly from the document rather than derived from the caller's
		// context. Only the binding is copied in, so the caller's response and passport objects
		// are not touched.
		MessageContextImpl newContext = new MessageContextImpl(document.getRootElement());
		newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding", binding);		
		HandlerBinding handlerBinding = (HandlerBinding) newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
		// The logoff goes to the handler bound to 4, not the one used for logon.
		Handler handler = handlerBinding.getHandler(4);
		handlerBinding.handleRequest(newContext, handler);
	}


	/**
	 * Creates the message context for a logon request with the given options.
	 */
	private MessageContext makeLogonRequestContext(MessageContext context, String[] optionsArray) throws SoapFaultException
	{
		StringBuffer optionsTLV = new StringBuffer();
		// Null options add nothing; an empty array still adds an empty logonOptions element.
		if (optionsArray != null)
		{
			optionsTLV.append("<bus:logonOptions>");
			for (int i=0; i < optionsArray.length; i++)
			{
				optionsTLV.append("<bus:item>");
				// A null option stays null after escaping, and StringBuffer appends it as the text
				// "null".
				optionsTLV.append(escapeXml(optionsArray[i]));
				optionsTLV.append("</bus:item>");
			}
			optionsTLV.append("</bus:logonOptions>");
		}

		String strReq = "<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">";
		strReq += "<bus:logon>";
		strReq += optionsTLV.toString();
		strReq += "</bus:logon></SOAP-ENV:Body>";

		// Unlike the logoff context, this one is derived from the caller's context through
		// createMessageContextForNewRequest.
		MessageContext newContext = context.createMessageContextForNewRequest(strReq);

		return newContext;
	}

	/**
	 * Escapes text so it can be placed as element content in the request XML.
	 */
	private static String escapeXml(String text)
	{
		// Null passes through unchanged so that the caller decides how to append it.
		if (text == null)
		{
			return null;
		}
		StringBuffer escaped = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				// For example, "a<b&c" becomes "a&lt;b&amp;c".
				case '\'': escaped.append("&apos;"); break;
				// Every character other than the five XML-special ones is copied as is.
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}
}
