/*
 * On the fault path, replaces a UserRecoverableException fault with an UnrecoverableException that
 * wraps it, so the caller gets a final authentication failure rather than a retryable one. Legacy
 * envelopes hold the fault as a fault entry, and other envelopes hold it as the body entry, so the
 * two are checked separately. Any other fault is left as it is.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * 
 * This handler is responsible for changing any UserRecoverableException to an UnrecoverableException.
 * 
 */
public class ConvertToUnrecoverable extends DefaultHandler
{


   public boolean handleFault(MessageContext theContext) throws SoapFaultException
   {
      SoapEnvelopeResponse envResponse = (SoapEnvelopeResponse)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
      
      // The instanceof test picks where the fault lives: for the legacy envelope it is read and
      // replaced through the fault entry, otherwise through the response body.
      if(envResponse instanceof LegacySoapEnvelopeResponseImpl)
      {
         SoapFault fault = ((LegacySoapEnvelopeResponseImpl)envResponse).getFaultEntry();
         // convert the user recoverable to unrecoverable
         if( fault instanceof UserRecoverableException )
         {
            envResponse.setFaultEntry(convertException(fault), theContext);
         }
      }
      else
      {
         // convert the user recoverable to unrecoverable
         SoapBodyResponse body = (SoapBodyResponse)envResponse.getBody();
         SoapBodyEntry bodyEntry = body.getBodyEntry();
         
         if( bodyEntry instanceof UserRecoverableException )
         {
            body.setFaultBodyEntry( convertException( (UserRecoverableException)bodyEntry) );
         }
      }
      
      // Returns true even after converting, so the remaining fault handlers still run.
      return true;
   }

   /**
    * Converts the UserRecoverableException to an UnrecoverableException instance.
    */

   private UnrecoverableException convertException(SoapFault fault)
   {
      // The original exception is kept as the cause, while the caller sees the
      // could-not-authenticate and invalid-credentials messages.
      return new UnrecoverableException(this.getClass().toString(), new Message("AAA_CAP_COULD_NOT_AUTHENTICATE_USER"), new Message("AAA_AUT_CREDENTIALS_INVALID"), (UserRecoverableException)fault);
   }
}
