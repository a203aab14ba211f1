/*
 * Sends a signed identity-setting request to the content manager for each inbound message. init,
 * or the test constructor, supplies the CM accessor and a trusted session, and both are needed
 * before handleInboundRequest runs. createTrustedRequest reads the account, the passport identity,
 * the request context and the CAM header section from the message context. buildRequest wraps a
 * set-identity body in a CM request built from the SOAP response, and the signed XML goes to the
 * accessor's invoke. Crypto, encoding and document errors surface as InternalErrorException.
 */
package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.TrustedRequestSession;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.CMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.ICMAccessor;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.handler.SetIdentityRequestBuilder;
import com.ibm.norbevia.camaaa.internal.common.soap.CamSection;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;

import java.io.UnsupportedEncodingException;
import java.util.Set;

import org.dom4j.DocumentException;
import org.dom4j.Element;

/**
 * This message handler sends a trusted request that sets the user's identity
 * in Norbevia Content Manager
 */

public class SetIdentityOnCM extends DefaultHandler {
	/**
	 * Charset alias used both to encode the request and to decode the signed bytes, so the round
	 * trip keeps the same encoding.
	 */
	private static final String UTF8 = "UTF8";

	/**
	 * One accessor and one session are reused for every request this handler instance processes.
	 */
	private ICMAccessor cm;
	private TrustedRequestSession session;

	/**
	 * Fields are set in init; this constructor alone leaves them null.
	 */
	public SetIdentityOnCM() {
	}

	/*
	 * Test constructor
	 */
	protected SetIdentityOnCM(ICMAccessor cmAccessor, TrustedRequestSession trustedSession) {
		this.cm = cmAccessor;
		this.session = trustedSession;
	}

	public void init(HandlerInfo theConfig) throws LocalizableException {
		this.cm = CMAccessor.getInstance();

		// The factory must be in the handler config under this key; a failure to create the
		// session aborts init.
		CAMFactory camf = (CAMFactory) theConfig.get("com.norbevia.accman.jcam.crypto.CAMFactory");
		try {
			session = camf.createTrustedSession();
		} catch (CAMCryptoException e) {
			throw new InternalErrorException(getClass().toString(), e);
		}
	}

	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
		String trustedRequest = this.createTrustedRequest(theContext);
		// The value from invoke is not inspected; the handler returns true once invoke returns
		// without throwing.
		cm.invoke(trustedRequest);

		return true;
	}

	/**
	 * Expects the user info result to hold the Account first, plus a passport and a SOAP response
	 * on the context.
	 */
	private String createTrustedRequest(MessageContext theContext) throws InternalErrorException {
		QueryResult userInfoQueryResult = (QueryResult)	theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
		BaseClass[] baseObjects = userInfoQueryResult.getAll();
		// An empty result array throws ArrayIndexOutOfBoundsException and a non-Account first
		// element throws ClassCastException; neither is wrapped.
		Account userObject = (Account) baseObjects[0];
		Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
		// This identity set comes from the passport, not from the logon identity keys other
		// handlers put on the context.
		Set<String> identity = passport.getIdentity();
		RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
		SoapEnvelopeResponse soapEnvResponse = (SoapEnvelopeResponse) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
		// The CAM section comes from the response envelope's header, not the request's.
		CamSection cam = soapEnvResponse.getHeader().getBiBusHeader().getCamSection();
		Element newRequest = buildRequest(userObject, identity, requestContext, soapEnvResponse, cam);
		try {
			// The request is signed for CAMSASVC as UTF-8 bytes and converted back to a string
			// with the same encoding.
			return new String(session.setMessageTrust("CAMSASVC",
					newRequest.asXML().getBytes(UTF8)), UTF8);
		} catch (CAMCryptoException e) {
			throw new InternalErrorException(getClass().toString(), e);
		} catch (UnsupportedEncodingException e) {
			throw new InternalErrorException(getClass().toString(), e);
		}
	}

	protected Element buildRequest(Account userObject, Set<String> identity,
			RequestContext requestContext, SoapEnvelopeResponse soapEnvResponse, CamSection cam) throws InternalErrorException {
		// The builder combines account, identity, CAM section and request context into the
		// set-identity body element.
		Element requestBody = SetIdentityRequestBuilder.createRequestBodyForSetIdentity(userObject, identity,
				cam, requestContext);
		try {
			// The response envelope supplies the rest of the outgoing CM request around the body;
			// a DocumentException here becomes InternalErrorException.
			Element newRequest = CMAccessor.createCMRequest(requestBody, soapEnvResponse);
			// Request elements that must not be propagated are removed before the request is
			// signed and sent to CM.
			SoapEnvelopeRequestImpl.removeNonPropagatableRequestElements(newRequest);
			return newRequest;
		} catch (DocumentException e) {
			throw new InternalErrorException(getClass().toString(), e);
		}
	}
}
