/*
 * Retrieve-credential request that parses the legacy bibus header once at construction and answers
 * the namespace ID from it. It reports type 6 and carries no security blob.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.RetrieveCredentialRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import org.dom4j.Element;

public class HeaderRetrieveCredentialRequestImpl 
    implements RetrieveCredentialRequest
{

    private final Element header;
    private final LegacyBiBusHeader legacyBiBusHeader;

    HeaderRetrieveCredentialRequestImpl(Element theHeader) throws SoapFaultException
    {
        header = theHeader;
        legacyBiBusHeader = LegacyBiBusHeaderImpl.getLegacyBiBusHeader(header);
    }
    
    @Override
    public String getNamespaceID()
    {
        String retval = null;
        // If getLegacyBiBusHeader returned null, the namespace ID is null as well.
        if(legacyBiBusHeader != null)
        {
            retval = legacyBiBusHeader.getNamespaceID();
        }
        return retval;
    }

    public byte[] getSecurityBlob()
    {
        // This request never carries a security blob.
        return null;
    }

    @Override
    public int getType()
    {
        return 6;
    }
}//HeaderRetrieveCredentialRequestImpl
