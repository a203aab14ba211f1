package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.soap.Credential;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;

/**
* This handler retrieves user Credentials
* This handler will perform the following tasks:
* <ul>
*   <li>generate the trusted credential from the visa in the message context</li>
*   <li>store it in the message context as the user credentials</li>
* </ul>
* 
*/
public class GetUserCredentials  extends DefaultHandler
{
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {
    // Get the visa and generate the trusted credential for it
    LDAPVisa visa = (LDAPVisa)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa");
    Credential trustedCredential = null;
    // Without a visa, the credentials array still has one element, and that element is null.
    if (visa != null)
      trustedCredential = visa.generateTrustedCredential();
    theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.credentials",
      new Credential[] {trustedCredential});
    // The trusted flag is set whether or not a visa was found.
    theContext.put("com.ibm.norbevia.camaaa.internal.auth.soap.credential.trusted", new Boolean(true));
    
    return true;  
  }
}
