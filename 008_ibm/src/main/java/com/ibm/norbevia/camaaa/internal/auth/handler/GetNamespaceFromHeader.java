/*
 * Reads the target namespace for an inbound request from the CAMNamespace form field of the BiBus
 * header and, when that namespace is in the available set, stores it as targetNamespace and
 * returns true. Outbound messages return true at once. A missing field value gives false, and a
 * value outside the set raises InvalidNamespaceSelectionException.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidNamespaceSelectionException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.util.Set;

public class GetNamespaceFromHeader extends DefaultHandler
{
    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
        boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
        if (outboundDirection)
            return true;
        
        SoapEnvelope envelope=(SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        Set availableNS = (Set)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
        BiBusHeader bibusHeader = envelope.getHeader().getBiBusHeader();
        String targetNS = null;
        try
        {
            targetNS = bibusHeader.getFormFieldValue("CAMNamespace");
        }
        catch (LocalizableException e)
        {
            // A failure reading the form field is reported as an invalid namespace selection, with
            // the cause attached.
            throw new InvalidNamespaceSelectionException(GetNamespaceFromHeader.class.toString(), e);
        }
        
        // The flag starts at true, so the valid-namespace branch needs no assignment of its own.
        boolean retval = true;
        if (targetNS==null)
        {
            //No namespace was selected in the header.
            retval = false;
        }
        else if (!availableNS.contains(targetNS))
        {
            throw new InvalidNamespaceSelectionException(GetNamespaceFromHeader.class.toString());
        }
        else
        {
            //This is valid namespace id so make it available to the rest of the scenario.
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", targetNS);
        }
        return retval;
    }
}
