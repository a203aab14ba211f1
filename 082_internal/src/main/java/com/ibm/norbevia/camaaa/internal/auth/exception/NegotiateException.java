/*
 * A SystemRecoverableException with its own error code string "camAuthNegotiate", carrying a
 * message and security context bytes; it shares the numeric code -37 with
 * SystemRecoverableException.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class NegotiateException extends SystemRecoverableException {
   
   public static final Integer    ERROR_CODE        = new Integer(-37);
   public static final String     ERROR_CODE_STRING = "camAuthNegotiate";
   
   private static final long serialVersionUID = 6510354239068216679L;

   public NegotiateException(String theFaultActor, LocalizableMessage theMessage, byte[] theSecurityContext) {
      super(theFaultActor, theMessage, theSecurityContext, ERROR_CODE, ERROR_CODE_STRING);
   }
}
