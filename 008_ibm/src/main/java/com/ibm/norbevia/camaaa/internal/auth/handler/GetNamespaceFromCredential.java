/*
 * Selects the target namespace for an inbound request from the single credential stored in the
 * message context. An absent or empty credential array returns false, and more than one credential
 * throws a RuntimeException. When the credential carries no namespace value the result is false. A
 * value outside the available set raises InvalidNamespaceSelectionException; otherwise it is
 * stored as targetNamespace, the header's CAMNamespace form field is consumed, and the result is
 * true.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidNamespaceSelectionException;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.util.Set;

public class GetNamespaceFromCredential extends DefaultHandler
{
    private static final String CAM_NAMESPACE = "CAMNamespace";

    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
        boolean retval = false;
        Credential[] credentials = (Credential[]) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials");
        if (credentials == null || credentials.length==0)
            return false;
        if (credentials.length > 1)
            throw new RuntimeException("Can't have more then one credential at this stage of the request.");
            
        Credential credential = credentials[0];
            String namespaceId = null;
            try
            {
                namespaceId = credential.getCredentialValue("namespace");
            }
            catch (LocalizableException e)
            {
                // A failure to read the credential is wrapped as an internal error, whereas the
                // body-based handler ignores the same exception.
                throw new InternalErrorException(GetNamespaceFromCredential.class.toString(), e);
            }
            if (namespaceId != null)
            {
                // The available set is looked up only once a namespace id exists, so a request
                // without one never touches it.
                @SuppressWarnings("unchecked")
                Set<String> availableNS = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
                if (!availableNS.contains(namespaceId))
                    throw new InvalidNamespaceSelectionException(GetNamespaceFromCredential.class.toString());

                theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", namespaceId);
                SoapEnvelope soapRequest = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
                BiBusHeader biBusHeader = soapRequest.getHeader().getBiBusHeader();
                // The header field is consumed only after the namespace has been validated and
                // stored.
                biBusHeader.consumeFormField(CAM_NAMESPACE);
                retval = true;
            }
        return retval;
    }

}
