/*
 * For inbound requests, fills the response's expired-flag array with one flag per requested
 * passport id, in the same order. A flag is false when PassportManager returns a passport for the
 * id and true otherwise. A null id array yields an empty flag array, and every path returns true.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.HavePassportsExpiredRequest;
import com.ibm.norbevia.camaaa.internal.auth.soap.HavePassportsExpiredResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

public class HavePassportsExpired extends DefaultHandler
{
	public boolean handleMessage(MessageContext theContext) throws SoapFaultException
	{
		boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
		if(outboundDirection)
			return true;
		
		SoapEnvelope reqEnv = (SoapEnvelope)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest") ;
		// Both casts assume the request and response bodies hold the passport-expiry entry types.
		HavePassportsExpiredRequest request = (HavePassportsExpiredRequest) reqEnv.getBody().getBodyEntry();
		
		SoapEnvelope resEnv = (SoapEnvelope)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse") ;
		HavePassportsExpiredResponse response = (HavePassportsExpiredResponse) resEnv.getBody().getBodyEntry();
		
	    PassportManager pm = PassportManager.getInstance();
	    String[] passports = request.getPassportIDs();
	    boolean[] isExpiredValues = null;
	    if (passports!=null) {
	    	isExpiredValues = new boolean[passports.length];
		    for ( int i = 0; i < passports.length; i++ )
		    {
		    	// Each id counts as expired unless a passport is found for it.
		    	isExpiredValues[i] = true;
				final Passport passport = pm.getPassport( passports[i] );
				if ( passport != null )
				{
			    	isExpiredValues[i] = false;
				}
		    }
	    }
	    else {
	    	isExpiredValues = new boolean[0];
	    }
		
		response.setExpiredFlag( isExpiredValues );
		return true;
	}
}
