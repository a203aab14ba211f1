/*
 * Picks the target namespace for an inbound request from its SOAP body and, when that namespace is
 * in the available set, stores it in the message context under the targetNamespace key.
 * handleMessage passes outbound messages through with true, then calls getTargetNamespace, which
 * branches on the body entry's type code. A logon request takes its namespace from its single
 * credential through getNSFromCredential, while the other two handled types read a namespace id
 * field. A null result makes handleMessage return false, and an id outside the available set
 * raises InvalidNamespaceSelectionException.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidNamespaceSelectionException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.auth.soap.RenewTCRequest;
import com.ibm.norbevia.camaaa.internal.auth.soap.RetrieveCredentialRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.util.Set;

public class GetNamespaceFromBody extends DefaultHandler
{
    private static final String CAM_NAMESPACE = "CAMNamespace";

    /**
     * Reads the "namespace" value of the first credential; the caller has already checked that
     * there is exactly one. Only when that value is in the available set is the header's
     * CAMNamespace form field consumed. If the read throws, null is returned; if consuming the
     * field throws, the value already read is still returned.
     */
    private String getNSFromCredential(SoapEnvelope envelope, Set<String> availableNS, Credential[] credentials)
    {
        String targetNS = null;
        try
        {
            targetNS = credentials[0].getCredentialValue("namespace");
            if (targetNS != null && availableNS.contains(targetNS))
            {
                BiBusHeader biBusHeader = envelope.getHeader().getBiBusHeader();
                biBusHeader.consumeFormField(CAM_NAMESPACE);
            }
        }
        catch (LocalizableException e)
        {
            //We ignore this exception so we can continue on and
            //let some other handler take care of it.
        }
        return targetNS;
    }

    private String getTargetNamespace(SoapEnvelope envelope, Set<String> availableNS) throws InvalidNamespaceSelectionException
    {
        String targetNS = null;
        SoapBodyEntry bodyEntry = envelope.getBody().getBodyEntry();
        // Type code 2 is handled as a logon request, 6 as a retrieve-credential request and 24 as
        // a renew request. Any other type falls out of the switch and yields null; each cast
        // relies on the type code matching the entry's class.
        int type = bodyEntry.getType();
        switch (type)
        {
        case 2:
            LogonRequest request = (LogonRequest) bodyEntry;
            Credential[] credentials = request.getCredentials();
            if (credentials == null)
            {
                //A logon request without credentials carries no namespace.
                break;
            }

            // For example, two credentials raise the exception, while a null array gives null and
            // later a false result.
            if (credentials.length != 1)
            {
                //Exactly one credential is required to select the namespace.
                throw new InvalidNamespaceSelectionException(GetNamespaceFromBody.class.getName());
            }
            // A namespace read here that is not in the available set is still returned, so
            // handleMessage rejects it.
            targetNS = getNSFromCredential(envelope, availableNS, credentials);
            break;
        case 6:
            RetrieveCredentialRequest req = (RetrieveCredentialRequest) bodyEntry;
            targetNS = req.getNamespaceID();
            // Unlike a logon request, a missing namespace id here is an error rather than a false
            // result.
            if (targetNS == null)
                throw new InvalidNamespaceSelectionException(GetNamespaceFromBody.class.toString());
            break;
        case 24:
            RenewTCRequest renewReqest = (RenewTCRequest) bodyEntry;
            targetNS = renewReqest.getNamespaceId();
            if (targetNS == null)
                throw new InvalidNamespaceSelectionException(GetNamespaceFromBody.class.toString());
            break;
        }
        return targetNS;
    }

    public boolean handleMessage(MessageContext theContext) throws SoapFaultException
    {
        // The outbound flag must be present in the context because it is unboxed directly.
        boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
        if (outboundDirection)
            return true;
        boolean retval = false;
        SoapEnvelope envelope = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");

        @SuppressWarnings("unchecked")
        Set<String> availableNS = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
        String targetNS = getTargetNamespace(envelope, availableNS);

        if (targetNS == null)
        {
            //No namespace was selected in the request body.
            retval = false;
        }
        else if (!availableNS.contains(targetNS))
        {
            // This catches both an unknown namespace id from the body and a credential namespace
            // that getNSFromCredential returned without consuming the header field.
            throw new InvalidNamespaceSelectionException(GetNamespaceFromBody.class.toString());
        }
        else
        {
            //This is valid namespace id so make it available to the rest of the scenario.
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", targetNS);
            retval = true;
        }

        return retval;
    }
}
