/*
 * Rewrites an identity response on inbound messages so that it reflects the passport in the
 * message context. It replaces the self identities and the tenancy and leaves every other response
 * type alone.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.IdentityResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

/**
 * Fills the identity response of an inbound message from the passport.
 */
public class PopulateIdentity extends DefaultHandler
{
	/**
	 * @see com.ibm.norbevia.camaaa.internal.common.handler.Handler#handleMessage(com.ibm.norbevia.camaaa.internal.common.handler.MessageContext)
	 */
	public boolean handleMessage(MessageContext messageContext) throws SoapFaultException
	{
		boolean outboundDirection = ((Boolean) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
		// Outbound messages pass through untouched; the handler returns true in both directions.
		if (!outboundDirection)
		{
			SoapEnvelope env = (SoapEnvelope) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
			SoapBodyEntry bodyEntry = env.getBody().getBodyEntry();
			// Only an IdentityResponse body is rewritten; any other body entry type falls through
			// unchanged.
			if (bodyEntry instanceof IdentityResponse)
			{
				IdentityResponse response = (IdentityResponse) bodyEntry;
				Passport passport = (Passport) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
				// The reset clears earlier identity values, so the response ends up holding only
				// what this passport provides.
				response.resetIdentity();
				// A passport must be present here; sizing the array to the identity count lets
				// toArray fill it in place, so three identities give a three-element array.
				String[] theCAMIDs = new String[passport.getIdentity().size()];
				passport.getIdentity().toArray(theCAMIDs);	
				response.setIdentitySelf(theCAMIDs);
				response.setIdentityTenancy(passport.getTenancyInfo());
			}
		}
		return true;
	}
}
