/*
 * Logon request built from the legacy bibus header of a SOAP header, reporting type 2 and no role
 * selection. Credential lookups are delegated to that header. An action of logonAs, compared
 * without case, makes it a named-user logon whose only option is IgnoreAnonymous.
 */
package com.ibm.norbevia.camaaa.internal.legacy.soap;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import org.dom4j.Element;

public class HdrLogonRequestImpl implements LogonRequest
{

    private final boolean namedUserLogon;
    private final LegacyBiBusHeader legacyBiBusHeader;
    
    HdrLogonRequestImpl(Element soapHeader) throws SoapFaultException
    {
        this.legacyBiBusHeader = LegacyBiBusHeaderImpl.getLegacyBiBusHeader(
                        soapHeader);
        String action = legacyBiBusHeader.getAction(); 
        // A null action, or any other value, gives an ordinary logon with no options.
        if(action != null && action.equalsIgnoreCase("logonAs"))
        {
            namedUserLogon = true;
        }
        else
        {
            namedUserLogon = false;
        }
       
    }
    
    @Override
    public Credential getCredential(String theNamespaceID)
    {
        
        return this.legacyBiBusHeader.getCredential(theNamespaceID);
    }//getCredential

    @Override
    public Credential[] getCredentials()
    {
        return this.legacyBiBusHeader.getCredentials();
    }//getCredentials()

    /**
     * If action is "logonAs", return "IgnoreAnonymous" option.
     *
     */
    @Override
    public String[] getOptions()
    {
        String[] retval = null;
        if(namedUserLogon)
        {
            retval = new String[] {"IgnoreAnonymous"};
        }
        else
        {
            // When the logon is not named-user the result is null, not an empty array.
            retval = null;
        }
        return retval;         
    }//getOptions

    
    public String[] getRoleSelection()
    {       
        return null;
    }//getRoleSelection

    @Override
    public int getType()
    {
        return 2;
    }//getType

}//HdrLogonRequestImpl
