/*
 * Abstract SOAP fault base for authentication failures that also keeps a stack of localizable
 * captions. Both constructors pass the fault fields to SoapFaultException, create the empty stack,
 * then add the given caption through addCaption, so a null caption leaves the stack empty. More
 * captions can be added later; getCaptions copies them out in insertion order.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.util.Stack;

public abstract class AuthenticationException extends SoapFaultException {

   private static final long serialVersionUID = 1L;
   
   /**
    * Created in each constructor before the first addCaption call, so it is never null.
    */
   private final Stack<LocalizableMessage> captions;

   public AuthenticationException(String theFaultCode, LocalizableMessage theFaultString, String theFaultActor, Integer theErrorCode, String theErrorCodeString, LocalizableMessage theCaption, LocalizableMessage theErrorDetail) {
      super(theFaultCode, theFaultString, theFaultActor, theErrorCode, theErrorCodeString, theErrorDetail);
      captions = new Stack<LocalizableMessage>();
      addCaption(theCaption);
   }
   public AuthenticationException(String theFaultCode, LocalizableMessage theFaultString, String theFaultActor, Integer theErrorCode, String theErrorCodeString, LocalizableMessage theCaption, LocalizableMessage theErrorDetail, Exception theCause) {
      super(theFaultCode, theFaultString, theFaultActor, theErrorCode, theErrorCodeString, theErrorDetail, theCause);
      captions = new Stack<LocalizableMessage>();
      addCaption(theCaption);
   }

   public void addCaption(LocalizableMessage theCaption) {
      if (theCaption!=null) {
         captions.add(theCaption);
      }
   }
   
   public LocalizableMessage[] getCaptions() {
      LocalizableMessage[] array = null;
      // Returns null, not an empty array, when no caption was added.
      if (!captions.empty()) {
         array = new LocalizableMessage[captions.size()];
         captions.toArray(array);
      }
      return array;
   }
}
