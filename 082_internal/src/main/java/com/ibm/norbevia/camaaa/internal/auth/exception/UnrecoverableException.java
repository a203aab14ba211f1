/*
 * Defines the authentication fault for errors the user cannot recover from. Every instance has the
 * fault code "Client", the standard client fault string, error code -38 and the code string
 * "camAuthUnrecoverable". Only the fault actor, caption, message and, in the second constructor,
 * the cause come from the caller.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

public class UnrecoverableException extends AuthenticationException {
  private static final long serialVersionUID = 231532292113266569L;

  /**
   * Shared by both constructors, so the number alone tells this fault apart from
   * UserRecoverableException's -36.
   */
  public static final Integer ERROR_CODE = new Integer(-38);
  public static final String ERROR_CODE_STRING = "camAuthUnrecoverable";
  
  public UnrecoverableException(String theFaultActor, LocalizableMessage theCaption, LocalizableMessage theMessage) {
    super("Client", SoapFaultException.CLIENT_FAULT_STRING, theFaultActor, ERROR_CODE, ERROR_CODE_STRING, theCaption, theMessage);
  }
  
  public UnrecoverableException(String theFaultActor, LocalizableMessage theCaption, LocalizableMessage theMessage, Exception theCause) {
    super("Client", SoapFaultException.CLIENT_FAULT_STRING, theFaultActor, ERROR_CODE, ERROR_CODE_STRING, theCaption, theMessage, theCause);
  }
}
