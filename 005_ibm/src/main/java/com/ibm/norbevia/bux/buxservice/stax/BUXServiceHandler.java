/*
 * Bridges bus envelopes and the service. It supplies the request body handler, builds
 * BiBusRequestImpl objects carrying the caller's role, maps capabilities to roles and access, and
 * turns service output into response envelopes. Normal and fault responses are both new stax
 * envelopes with a BUXResponseBodyHandler and a copy of the request's bus header; faults add a
 * body fault built from the given code and texts. processCookies moves cookies from a service
 * response into an envelope header as set-cookie entries, and getBiBusContext carries the
 * envelope's request and session contexts.
 */
package com.ibm.norbevia.bux.buxservice.stax;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.common.BodyFault;
import com.norbevia.pogo.pdk.common.BodyFaultException;
import com.norbevia.pogo.pdk.common.BodyFaultMessage;
import com.norbevia.pogo.pdk.common.BodyHandler;
import com.norbevia.pogo.pdk.common.BodyHandlerFactory;
import com.norbevia.pogo.pdk.common.Envelope;
import com.norbevia.pogo.pdk.common.SetCookieVar;
import com.norbevia.pogo.pdk.common.SetCookieVars;
import com.norbevia.pogo.pdk.common.UserCapabilityCache;
import com.norbevia.pogo.pdk.stax.StaxBodyFault;
import com.norbevia.pogo.pdk.stax.StaxEnvelope;
import com.norbevia.pogo.pdk.stax.StaxEnvelopeFactory;
import com.ibm.norbevia.bux.buxservice.BUXServiceBaseHandler;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequest;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestContextParameters;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusRequestCookie;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusResponseBase;

import java.util.List;

import utils.BUXUtils;

public class BUXServiceHandler extends BUXServiceBaseHandler implements BodyHandlerFactory {	
	public BUXServiceHandler(){
	}	
	

	/*-----------------------------------------------------------------
	 * BodyHandlerFactory methods.
	 *-----------------------------------------------------------------
	 */
	public BodyHandler createBodyHandler() {
		// Each call returns a new handler, and that handler discards the request body.
		return new BUXRequestBodyHandler();
	}
	
	
	/*-----------------------------------------------------------------
	 * BUXServiceBaseHandler overrides
	 *-----------------------------------------------------------------
	 */
	
	@Override
	protected Envelope createResponse(MessageContext mc) {
		BIBusEnvelope requestEnvelope = getRequestEnvelope(mc);
		return createStaxResponse(requestEnvelope);
	}
	
	@Override
	protected BiBusRequest getBiBusRequestImpl(MessageContext mc){
		// The gateway URL comes from the global configuration and both locales from the message
		// context. The role taken from the request envelope's capability cache is stored on the
		// request before it is returned.
		BiBusRequestImpl request = new BiBusRequestImpl(mc, getGlobalConfig().getGatewayURL(), getProductLocale(mc), getContentLocale(mc));
		
		// Cache the current user's role in the BiBusRequest.
		request.setCurrentUserRole(getCurrentUserRole(getRequestEnvelope(mc)));
		return request;
	}

	@Override
	protected BiBusRequest.BiBusUserRole getCurrentUserRole(BIBusEnvelope requestEnvelope){
		// The checks run from most to least capable. A user with both the advanced and interactive
		// capabilities gets ASSEMBLE, and a user with neither stays CONSUME.
		BiBusRequest.BiBusUserRole userRole = BiBusRequest.BiBusUserRole.CONSUME;		
		UserCapabilityCache cache = requestEnvelope.getBiBusHeader().getUserCapabilityCache();
		if (cache.hasItem("canUseAdvancedDashboardFeatures")){
			userRole = BiBusRequest.BiBusUserRole.ASSEMBLE;
		}else if (cache.hasItem("canUseInteractiveDashboardFeatures") ) {
			userRole = BiBusRequest.BiBusUserRole.INTERACT;
		}else { //CONSUME USER
			userRole = BiBusRequest.BiBusUserRole.CONSUME;
		}
	  return userRole;
	}
	
	@Override
	protected boolean hasCapability(BIBusEnvelope envelope){
		// Access depends only on the canUseDashboardViewer capability.
		return envelope.getBiBusHeader().getUserCapabilityCache().hasItem("canUseDashboardViewer");
	  }
	
	@Override
	protected void processCookies(BiBusResponseBase response, Envelope envelope){
		// BiBusCookie to Gateway cookie
		List<BiBusRequestCookie> cookies = response.getCookies();
		// A null cookie list copies nothing.
		if(cookies != null){
			SetCookieVars setCookieVars = envelope.getBiBusHeader().getHdrSession().getSetCookieVars();

			for(BiBusRequestCookie cookie : cookies){
				// The set-cookie entry is created by name with value and max age, then fetched
				// back by the same name to set its domain and path.
				setCookieVars.setSetCookie(cookie.getName(), cookie.getValue(), cookie.getMaxAge());
				SetCookieVar scv = setCookieVars.getSetCookie(cookie.getName());
				scv.setDomain(cookie.getDomain());
				scv.setPath(cookie.getPath());
				
				// Secure is switched on only when the entry has no explicit secure value and
				// isCookieSecure returns true. An existing value is left as it is.
				if (scv.getOptionalSecure() == null){
					if (isCookieSecure ())
						scv.setSecure(true);					
				}			
			}
		}
	}
	
	@Override
	protected BiBusContext getBiBusContext(BIBusEnvelope envelope){
		BiBusRequestContextParameters details = new BiBusRequestContextParameters();
		// The envelope's request and session contexts become the request and session IDs of the
		// context.
		details.setRequestID(envelope.getRequestContext());
		details.setSessionID(envelope.getSessionContext());
		return new BiBusContext(details);
	}

	/*-----------------------------------------------------------------
	 * Helper methods
	 *-----------------------------------------------------------------
	 */
	private Envelope createStaxResponse(BIBusEnvelope requestEnvelope){
		BUXResponseBodyHandler responseBodyHandler = new BUXResponseBodyHandler();
		StaxEnvelope response = StaxEnvelopeFactory.createStaxEnvelope(responseBodyHandler);
		// The response gets a copy of the request's bus header. The body handler adds no content.
		requestEnvelope.copyBiBusHeaderTo(response);
		return response;
	}

	@Override
	protected BIBusEnvelope createBusFaultResponseEnvelope(BIBusEnvelope requestEnvelope, String faultCodeText, String msgCode, String msgDetail,
			Throwable exceptionObj) {
		
		// With no request envelope there is no header to copy, so null is returned and no fault
		// envelope is built.
		if (null == requestEnvelope)
		{
			return null;
		}
		BUXResponseBodyHandler responseBodyHandler = new BUXResponseBodyHandler();
		StaxEnvelope responseEnvelope = StaxEnvelopeFactory.createStaxEnvelope(responseBodyHandler);
		requestEnvelope.copyBiBusHeaderTo(responseEnvelope);
		
		BodyFault bodyFault = new StaxBodyFault();
		bodyFault.setFaultCode(faultCodeText);
		bodyFault.setFaultString(msgDetail);

		// The fault holds one exception whose error code is msgCode. msgDetail serves as both the
		// fault string and the first message, at nesting level 1.
		BodyFaultException bfex = bodyFault.getDetail().createAndAddException();
		bfex.setErrorCode(msgCode);

		BodyFaultMessage msg = bfex.createAndAddMessage();
		msg.setNestingLevel(1);
		msg.setMessageString(msgDetail);

		// When a throwable is given, its text from BUXUtils.stringifyThrowable becomes a second
		// message, also at nesting level 1.
		if (exceptionObj != null) {
			msg = bfex.createAndAddMessage();
			msg.setNestingLevel(1);
			msg.setMessageString(BUXUtils.stringifyThrowable(exceptionObj));
		}
		
		responseEnvelope.setBodyFault(bodyFault);
		return responseEnvelope;
	}
}
