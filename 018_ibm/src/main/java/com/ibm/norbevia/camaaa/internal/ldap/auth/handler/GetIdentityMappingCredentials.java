package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
* This handler obtains the passport containing credentials for an identity mapping.
* 
*/
public class GetIdentityMappingCredentials  extends DefaultHandler
{
  /**
   * The user lookup for this namespace comes from GenerateDnOrSearchFilter, so this handler adds
   * nothing.
   */
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {  
    // No handling required for the ldap namespace; the user lookup is
    // set by another handler.
    // Return false so the default behavior does not occur
    return false;  
  }
}
