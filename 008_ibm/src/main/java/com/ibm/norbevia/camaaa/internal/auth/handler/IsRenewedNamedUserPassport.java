package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

/**
 * Handler to check if named user logged in again using a different ID.
 */
public class IsRenewedNamedUserPassport extends DefaultHandler
{
	/*
	 * (non-Javadoc)
	 * @see 
	 * 	com.ibm.cognos.camaaa.internal.common.handler.DefaultHandler
	 * 	#handleInboundRequest(com.ibm.cognos.camaaa.internal.common.handler.MessageContext)
	 * 
	 * If previous passport ID exists and is not equal to new passport and new passport is not
	 * an anonymous passport then indicate that this is a named user renewing her passport
	 * 
	 */
	public boolean handleInboundRequest(MessageContext theContext)
	throws SoapFaultException
	{
		boolean namedUserPassport = false;
		BiBusHeader requestHdr = null;
		
		Passport passport = (Passport) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
		// Without a new passport there is nothing to compare, so this is never a renewal.
		if(passport == null)
		{
			return namedUserPassport;
		}

		SoapEnvelope requestEnv = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		if ( requestEnv != null && requestEnv.getHeader() != null)
		{
			requestHdr = requestEnv.getHeader().getBiBusHeader();
		}

		// Missing envelope, header or bus header all mean no previous passport ID, giving false.
		if(requestHdr != null)
		{
			String oldPassportID = requestHdr.getCAMPassportID();
			PassportManager passportMgr = PassportManager.getInstance();
			// check for conditions where we think the given passport is that of a named user renewing
			// request's passport
			if( 
				//new passport is that of a named user not anonymous
				!passportMgr.isAnonymousPassportID( passport.getID() ) && 
				//old passport exists on the request
				(oldPassportID != null ) && 
				// old passport ID is not the same as newly generated passport
				!(passport.getID().equals(oldPassportID))
			)
			{
				namedUserPassport = true;
			}
		}
		return namedUserPassport;
	}


}
