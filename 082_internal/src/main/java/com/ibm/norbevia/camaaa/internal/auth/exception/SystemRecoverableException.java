/*
 * Client fault raised during authentication that carries either security context bytes or
 * requested variable names, plus hidden display objects. Constructors taking security context
 * bytes leave requestedVars null, and those taking variable names leave securityContext null. All
 * pass "Client" as the fault code, no caption, and the message as error detail, and each creates
 * an empty display object list.
 */
package com.ibm.norbevia.camaaa.internal.auth.exception;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.util.ArrayList;

public class SystemRecoverableException extends AuthenticationException {

   /**
    * NegotiateException uses the same -37; the two differ in the error code string.
    */
   public static final Integer    ERROR_CODE        = new Integer(-37);
   public static final String     ERROR_CODE_STRING = "camAuthSystemRecoverable";

   private static final long serialVersionUID = 5755821938943519658L;

   private final String[] requestedVars;
   private final byte[]   securityContext;
   private final ArrayList displayObjects;

   public SystemRecoverableException(String theFaultActor, LocalizableMessage theMessage, byte[] theSecurityContext) {
      this(theFaultActor, theMessage, theSecurityContext, ERROR_CODE, ERROR_CODE_STRING);
   }
   
   /**
    * Unlike the protected form, this one always uses this class's codes and records the cause.
    */
   public SystemRecoverableException(String theFaultActor, LocalizableMessage theMessage, byte[] theSecurityContext, Exception theCause) {
      super("Client", SoapFaultException.CLIENT_FAULT_STRING, theFaultActor, ERROR_CODE, ERROR_CODE_STRING, null, theMessage, theCause);
      requestedVars = null;
      securityContext = theSecurityContext;
      displayObjects = new ArrayList();
   }

   /**
    * Protected so subclasses such as NegotiateException can pass their own error code and string.
    */
   protected SystemRecoverableException(String theFaultActor, LocalizableMessage theMessage, byte[] theSecurityContext, Integer errorCode, String errorCodeString) {
      super("Client", SoapFaultException.CLIENT_FAULT_STRING, theFaultActor, errorCode, errorCodeString, null, theMessage);
      requestedVars = null;
      securityContext = theSecurityContext;
      displayObjects = new ArrayList();
   }

   /**
    * Wraps the single variable name in a one-element array.
    */
   public SystemRecoverableException(String theFaultActor, LocalizableMessage theMessage, String theRequestedVars) {
      this(theFaultActor, theMessage, new String[]{theRequestedVars});
   }
   
   public SystemRecoverableException(String theFaultActor, LocalizableMessage theMessage, String[] theRequestedVars) {
      super("Client", SoapFaultException.CLIENT_FAULT_STRING, theFaultActor, ERROR_CODE, ERROR_CODE_STRING, null, theMessage);
      requestedVars = theRequestedVars;
      securityContext = null;
      displayObjects = new ArrayList();
   }
   
   public SystemRecoverableException(String theFaultActor, LocalizableMessage theMessage, String[] theRequestedVars, Exception theCause) {
      super("Client", SoapFaultException.CLIENT_FAULT_STRING, theFaultActor, ERROR_CODE, ERROR_CODE_STRING, null, theMessage, theCause);
      requestedVars = theRequestedVars;
      securityContext = null;
      displayObjects = new ArrayList();
   }

   /**
    * Accepts only HiddenDisplayObject, so no other display type enters through this method.
    */
   public void addDisplayObject(HiddenDisplayObject theDisplayObject) {
      displayObjects.add(theDisplayObject);
   }

   /**
    * Returns an empty array, not null, when nothing was added, unlike getCaptions.
    */
   @Override
   public DisplayObject[] getDisplayObjects() {
      DisplayObject[] array = new DisplayObject[displayObjects.size()];
      return (DisplayObject[]) displayObjects.toArray(array);
   }

   public String[] getRequestedVars() {
      return requestedVars;
   }

   public byte[] getSecurityContext() {
      return securityContext;
   }
}
