/*
 * Runs a logon request through a custom trusted signon provider. processLogonRequest takes the
 * BiBus header from the SOAP request stored in the message context and wraps it, with the context,
 * in an ITrustedSignonRequestAdapter. It then calls the provider with the thread's context class
 * loader switched to the provider loader, and restores the old loader afterwards. Provider
 * exceptions become SoapFaultException; on a normal return the request changes are pushed and the
 * CAMNamespace form field is consumed.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.auth;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceTrustedSignonProvider;
import com.norbevia.CAM_AAA.authentication.SystemRecoverableException;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.norbevia.CAM_AAA.authentication.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;
import com.ibm.norbevia.camaaa.internal.common.util.CustomProviderProxyAdapter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.SystemRecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UnrecoverableExceptionConverter;
import com.ibm.norbevia.camaaa.internal.customLegacy.exception.UserRecoverableExceptionConverter;

/**
 * Adapts a custom Java trusted signon provider to the namespace adapter.
 */

public class TrustedSignonProviderAdapter extends NamespaceAdapter{
	
	/**
	 * Form field that is consumed after a successful logon, and also the name passed when
	 * converting system-recoverable faults.
	 */
	private static final String CAM_NAMESPACE = "CAMNamespace";
	
	public TrustedSignonProviderAdapter(INamespace theNamespace, String theNamespaceId) {
		super(theNamespace, theNamespaceId);
	}

	public void processLogonRequest(MessageContext theContext)throws SoapFaultException {
		SoapEnvelopeRequest requestEnv = (SoapEnvelopeRequest) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		BiBusHeader biBusHdr = requestEnv.getHeader().getBiBusHeader(); 
		 
		ITrustedSignonRequestAdapter signonRequest = new ITrustedSignonRequestAdapter(biBusHdr,theContext);
		// Saved here so the finally block puts back the caller's loader whether the provider
		// returns or throws.
		ClassLoader currentThreadClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			// Set the thread class loader to the one obtained from CustomProviderProxyAdapter 
			Thread.currentThread().setContextClassLoader( CustomProviderProxyAdapter.getProviderClassLoader());
			
			((INamespaceTrustedSignonProvider)this.getNamespace()).processLogonRequest(signonRequest);
		} catch (SystemRecoverableException e){
			// System-recoverable faults take their namespace id from the context's target
			// namespace, while user-recoverable ones below use this adapter's own id with the
			// label "logonAs".
			throw SystemRecoverableExceptionConverter.convertException(e, (String)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace"), CAM_NAMESPACE);
		} catch (UserRecoverableException e){
			throw UserRecoverableExceptionConverter.convertException(e,this.getNamespaceId(), "logonAs"); 
		} catch (UnrecoverableException e){
			throw UnrecoverableExceptionConverter.convertException(e);
		} finally {
			// Always restore the thread class loader!
			Thread.currentThread().setContextClassLoader( currentThreadClassLoader);
		}
		// Reached only on a normal provider return, because every caught exception is rethrown
		// above, so a failed logon pushes no changes.
		signonRequest.pushChanges();
		biBusHdr.consumeFormField(CAM_NAMESPACE);
	}
}
