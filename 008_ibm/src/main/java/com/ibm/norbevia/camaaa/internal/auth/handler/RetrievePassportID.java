/*
 * Checks that a request carries a passport ID and records it for the rest of the message
 * processing. On inbound messages it reads the ID from the request's SOAP header and its BiBus
 * header and stores it in the message context; on outbound messages it requires that stored ID to
 * still be present.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

public class RetrievePassportID extends DefaultHandler
{

    // ///////////////////////////////////////////////////////////////
    // Overrides DefaultHandler
    // ///////////////////////////////////////////////////////////////

    /**
     * Handle message.
     * 
     * @param theContext
     *            the the context
     * 
     * @return true, if successful
     * 
     * @throws SoapFaultException
     *             the soap fault exception
     */
    @Override
    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
	boolean retval = true;

	boolean outboundDirection = (Boolean) theContext
		.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");

	// Inbound: a missing SOAP header, BiBus header or passport ID each leave passportId null, so
	// the handler returns false and stores nothing.
	if (!outboundDirection)
	{

	    SoapEnvelope soapEnv = (SoapEnvelope) theContext
		    .get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");

	    SoapHeader soapHeader = null;
	    BiBusHeader bibusHeader = null;
	    String passportId = null;

	    soapHeader = soapEnv.getHeader();

	    if (soapHeader != null)
	    {
		bibusHeader = soapHeader.getBiBusHeader();
	    }

	    if (bibusHeader != null)
	    {
		passportId = bibusHeader.getCAMPassportID();
	    }

	    // Can't validate the passport if it was not set
	    if (passportId == null)
	    {
		retval = false;
	    }
	    else
	    {
		theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passportID", passportId);
	    }
	}
	else
	{
	    // Outbound: the ID stored on the inbound pass must still be in the context; otherwise an
	    // UnrecoverableException with the AAA_AUT_AUTHENTICATION_REQUIRED message is thrown.
	    Object passportId = theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passportID");

	    if (passportId == null)
	    {
		throw new UnrecoverableException(getClass().getName(),
			new Message("AAA_AUT_AUTHENTICATION_REQUIRED"),
			new Message("AAA_AUT_AUTHENTICATION_REQUIRED"));
	    }
	}

	return retval;
    }

}
