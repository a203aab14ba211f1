package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.AnonymousVisa;
import com.ibm.norbevia.camaaa.internal.common.Visa;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * This handler is responsible for creating the anonymous identity and targeting the Norbevia namespace on inbound requests.
 * 
 */
public class CreateAnonymousIdentity extends DefaultHandler
{
   
   /**
    * The Norbevia namespace is identified by the empty ID.
    */
   public static final String NORBEVIA_NAMESPACE_ID = "";
   
   public boolean handleMessage(MessageContext theContext) throws SoapFaultException
   {
      // Unboxing fails if the outbound flag is missing from the context.
      boolean outboundDirection = (Boolean)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
      
      if(outboundDirection)
      {
         
         return true;
      }
      else
      {
         // Each inbound request gets a fresh anonymous visa, replacing any visa already in the
         // context.
         Visa visa = new AnonymousVisa();
  
         theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", visa);
         // now set the target namespace to the Norbevia namespace
         theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", NORBEVIA_NAMESPACE_ID);
      }
      
      return true;
   }

}
