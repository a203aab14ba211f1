/*
 * Handler that swaps the SOAP request in the message context for a copy built with type 2, the
 * same code HdrLogonRequestImpl.getType returns. This happens only for a
 * LegacySoapEnvelopeRequestImpl whose body type that class marks as transformable. Later handlers
 * reading the request key then see the substituted envelope; other requests pass through
 * unchanged, and the handler always returns true.
 */
package com.ibm.norbevia.camaaa.internal.legacy.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeRequestImpl;

public class TransformIntoLegacyLogonRequest extends DefaultHandler
{

    @Override
    protected boolean handleInboundRequest(MessageContext theContext)
            throws SoapFaultException
    {
        //for request types that should be handled as a logon,
        //create new LegacySoapEnvelopeRequestImpl with a logon request (type 2)
        
        SoapEnvelope reqEnv = (SoapEnvelope) theContext.get(
                "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        int requestType = reqEnv.getBody().getBodyEntry().getType();
        // The instanceof check guards the cast below; the type test alone would let a non-legacy
        // envelope through.
        if(LegacySoapEnvelopeRequestImpl.shouldTransformToLogonRequest(requestType) && 
           reqEnv instanceof LegacySoapEnvelopeRequestImpl)
        {
            LegacySoapEnvelopeRequestImpl newReq = new LegacySoapEnvelopeRequestImpl(
                    (LegacySoapEnvelopeRequestImpl) reqEnv, 2);
            // Overwrites the key the request was read from, so later lookups of that key return
            // the copy instead of the old envelope.
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest", newReq);
            
        }        
        
        return true;
    }
}//TransformIntoLegacyLogonRequest
