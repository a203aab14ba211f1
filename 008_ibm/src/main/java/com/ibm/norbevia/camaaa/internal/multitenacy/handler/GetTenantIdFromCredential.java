package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.ccl4j.util.CCLStringUtils;
import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.auth.soap.LogonRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

/**
 * Get TenantID from credential and write it to the MessageContext
 * 
 * Once we find a TenantID in the credential we are done.
 * We don't check for uniqueness or validity.
 * 
 * The extracted TenantID will be stored in the MessageContext at 
 *   key="com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID" 
 *
 */
public class GetTenantIdFromCredential extends DefaultHandler
{

    /**
     * Processes TenantID in the credential of a logon request
     * 
     * If the request is a logon request and its credential holds a TenantID,
     * put the TenantID into the MessageContext.
     * 
     * @throws SoapFaultException
     * @param theContext MessageContext 
     * @return boolean true if a TenantID was found in the credential, otherwise false.
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
        String nsId = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
        SoapEnvelope request = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
               
        // The body entry is read without a null check, so a request envelope without a body entry
        // fails here rather than returning false.
        SoapBodyEntry entry = request.getBody().getBodyEntry();
        int requestType = entry.getType();

        // 2 is the logon request type
        if( requestType == 2 )
        {
            // The cast relies on type 2 always being carried by a LogonRequest entry; any other
            // entry class with that type would throw ClassCastException.
            LogonRequest logonRequest = (LogonRequest)entry;
            // The credential is looked up for the target namespace taken from the context; a null
            // namespace id is passed through unchanged.
            Credential credential = logonRequest.getCredential(nsId);
            String tenantID = getCredentialValue( credential, "tenantID" );


            // An empty string still counts as found, so it is trimmed and stored and the method
            // returns true.
            if ((tenantID != null) )
            {
           	    theContext.put("com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID", CCLStringUtils.trimExtraWhiteSpace(tenantID));            	
               	return true;
            }
        }

        return false;
    }

    /**
    * getCredentialValue returns the string value of a credential prompt;
    * or null if anything goes wrong.
    * @param credential The Credential from the Logon Request
    * @param name The name of a credential prompt string to be found
    * @return A string - the value in the credential prompt, or null.
    * 
    */
   private String getCredentialValue( Credential credential, String name )
   {
   	   //The credential may be null
   	   if (credential != null) {
            String[] values = credential.getCredentialValues(name);
            if ((values != null) && (values.length > 0))
            {
                // Only the first value is used; any further values for the same prompt are
                // ignored.
                return values[0];
            }
       }
       // Covers a null credential, a null array and an empty array alike.
       return null;
   }

}
