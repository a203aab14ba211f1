/*
 * Ensures the passport holds credentials for the request's target namespace before the request
 * goes further. When it holds none, an anonymous session is refused with a fault, and any other
 * session runs a nested logon request through the handler binding. Faults are reported by placing
 * a fault entry, tagged with the target namespace as a hidden CAMNamespace field, in the response
 * envelope in the context, and then throwing InternalErrorException. For an anonymous session, a
 * request with a non-empty cam_passport cookie gets a system-recoverable fault, and one without it
 * gets a user-recoverable fault.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.EnvironmentSecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlobManager;
import com.ibm.norbevia.camaaa.internal.auth.TrustedToken;
import com.ibm.norbevia.camaaa.internal.auth.TrustedTokenManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeResponseImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

public class AuthenticateToNamespaceIfRequired extends DefaultHandler
{
 /**
  * Fixed SOAP body for a logon call with the IgnoreAnonymous option; it becomes the body of the
  * nested request in logonToNamespace.
  */
 private static final String LOGON_REQUEST = 
 
 "<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding\"> <bus:logon><logonOptions xsi:type=\"SOAP-ENC:Array\" SOAP-ENC:arrayType=\"bus:logonOptionEnum[]\"><item xsi:type=\"bus:logonOptionEnum\">IgnoreAnonymous</item></logonOptions></bus:logon></SOAP-ENV:Body>";
 
 //Header part
 private static final String CAM_PASSPORT = "cam_passport";
 /**
  * Field name for the hidden display object that carries the target namespace in each fault built
  * here.
  */
 private static final String CAM_NAMESPACE = "CAMNamespace";
 /**
  * The only environment variable requested in the security blob of the system-recoverable fault.
  */
 private static final String CAM_ENV_NAME = "REMOTE_USER";
 /**
  * Field name for the hidden display object whose value is logonAs in the user-recoverable fault.
  */
 private static final String CAM_ACTION = "h_CAM_action";
 
/**
 * Adds the hidden display object to the given exception and returns that same object, so callers
 * use the result as the fault to set.
 */
private SoapFaultException addHiddenDisplayObjet(String targetNS, SystemRecoverableException bodyException) {
HiddenDisplayObject newObject = new HiddenDisplayObject(CAM_NAMESPACE,
  targetNS);
 bodyException.addDisplayObject(newObject);
 return bodyException;
}

 protected boolean handleInboundRequest(final MessageContext theContext)
 throws SoapFaultException
 {
  final Passport passport = 
  (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
  final String targetNS = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace");
  final String sessID = (String) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passportID");
  
  // If the passport already has an entry for the target namespace, nothing is done and processing
  // continues.
  if (passport.get(targetNS) == null){
  	// Anonymity is judged from the passport id in the context, not from the passport object.
  	if (isAnonymousPassport(sessID)) {
  		throwExceptionNotAutoSwitchFromAnonymousToNamedUser(theContext,targetNS);
  	} else
  		logonToNamespace(theContext,targetNS);
  }
  
  return true;
 }

 /**
  * A cookie lookup that throws is handled as if no cookie were present, and so is an empty cookie
  * value.
  */
 private boolean hasFullHeader(final MessageContext theContext) {
  final SoapEnvelope envelope = 
  (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
  final BiBusHeader bibusHeader = envelope.getHeader().getBiBusHeader();
  
  String camCookie;
  try {
   camCookie = bibusHeader.getCookieValue(CAM_PASSPORT);
  } catch (LocalizableException e) {
   e.printStackTrace();
   camCookie = null;
  }
  
  if (camCookie != null && camCookie.length() != 0 ){ //cam_passport exist
   return true;
  } else {
   return false;
  }
 }

 private boolean isAnonymousPassport(final String passportID) {
  return PassportManager.getInstance().isAnonymousPassportID(passportID);
 }


 private void logonToNamespace(final MessageContext theContext, final String targetNS)
 throws SoapFaultException {
  // The nested context is built from the logon body and shares the outer response envelope, so its
  // outcome can be read back from that entry.
  final MessageContext newMC = theContext.createMessageContextForNewRequest(LOGON_REQUEST);
  newMC.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse",theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse"));
  
  final HandlerBinding handlerBinding = (HandlerBinding) newMC.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
  final Handler handler = handlerBinding.getHandler(2);
  
  handlerBinding.handleRequest(newMC, handler);
  
  SoapEnvelopeResponse soapEnvelope = (SoapEnvelopeResponse) newMC.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
  SoapBodyEntry bodyEntry = null;
  // A legacy envelope gives its fault through getFaultEntry, and other envelopes give it through
  // the body entry. A null envelope, or an entry of another type, lets the method return normally.
  if (soapEnvelope instanceof LegacySoapEnvelopeResponseImpl) {
   bodyEntry = ((LegacySoapEnvelopeResponseImpl) soapEnvelope).getFaultEntry();
  } else if (soapEnvelope instanceof SoapEnvelopeResponse){
   bodyEntry = soapEnvelope.getBody().getBodyEntry();
  }

  // 19: system recoverable exception
  if (bodyEntry != null && bodyEntry.getType() == 19) {
   //set Fault Entry
   modifyException(theContext, targetNS, soapEnvelope, bodyEntry);
   // The envelope with the amended fault is put on the outer context before the throw, so the
   // outer response carries that fault.
   theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse",soapEnvelope);
   throw new InternalErrorException(AuthenticateToNamespaceIfRequired.class.getName());
  } 
 }

 /**
  * Changes only a SystemRecoverableException entry inside a SoapEnvelopeResponse; anything else is
  * left unchanged.
  */
 private void modifyException(final MessageContext theContext,
  final String targetNS, final SoapEnvelope soapEnvelope,
  final SoapBodyEntry bodyEntry) {
  if (bodyEntry instanceof SystemRecoverableException) {
   SystemRecoverableException systemException = (SystemRecoverableException) bodyEntry;
   SoapFaultException bodyException = addHiddenDisplayObjet(targetNS, systemException);
   if (soapEnvelope instanceof SoapEnvelopeResponse) {
    SoapEnvelopeResponse soapEnv = (SoapEnvelopeResponse) soapEnvelope;
    soapEnv.setFaultEntry(bodyException, theContext);
   }
  }
 }
 
 /**
  * If the context's response is not a SoapEnvelopeResponse, no fault is set, but the callers still
  * throw.
  */
 private void setFalutEntry(MessageContext theContext, SoapFaultException authException){
  final SoapEnvelope soapEnvelope = (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
  if (soapEnvelope instanceof SoapEnvelopeResponse) {
   SoapEnvelopeResponse soapEnv = (SoapEnvelopeResponse) soapEnvelope;
   soapEnv.setFaultEntry(authException, theContext);
  }
 }
 
  
  private void throwExceptionNotAutoSwitchFromAnonymousToNamedUser(final MessageContext theContext, final String targetNS) 
  throws InternalErrorException {
   //Determine which kind of exception to throw
   if (!hasFullHeader(theContext)){
    throwUserRecoverableException(theContext,targetNS);
   } else {
    //throw a system recoverable exception
    throwSystemRecoverableException(theContext, targetNS);
   }
  }
 
  /**
   * The fault carries the raw data of an environment blob that requests REMOTE_USER and is tied to
   * a newly created trusted token id. For any blob type other than 1, nothing is thrown and the
   * request continues.
   */
  private void throwSystemRecoverableException(MessageContext theContext, String nsID) 
  throws InternalErrorException {
   String[] requestVars = {CAM_ENV_NAME};
   //create a trusted Token
   TrustedToken trustedToken = TrustedTokenManager.getInstance().createTrustedToken();
   SecurityBlob securityBlob = SecurityBlobManager.createSecurityBlob(requestVars, trustedToken.getID());
   // 1: environment blob
   if (securityBlob.getBlobType() == 1) {
    EnvironmentSecurityBlob envBlob = (EnvironmentSecurityBlob)securityBlob;
    SystemRecoverableException systemEx = new SystemRecoverableException(AuthenticateToNamespaceIfRequired.class.getName(),
     new Message("AAA_AUT_AUTHENTICATION_REQUIRED"),
     envBlob.getEnvironmentRawData().getBytes());
    SoapFaultException soapFaultEx = addHiddenDisplayObjet(nsID, systemEx);
    setFalutEntry(theContext,soapFaultEx);
    throw new InternalErrorException(AuthenticateToNamespaceIfRequired.class.getName());
   }
  }
 
  /**
   * The fault carries two messages and two hidden fields: CAMNamespace set to the target
   * namespace, and h_CAM_action set to logonAs.
   */
  private void throwUserRecoverableException(final MessageContext theContext, final String nsID) 
  throws InternalErrorException {
   UserRecoverableException userRecoverableEx = new UserRecoverableException(AuthenticateToNamespaceIfRequired.class.getName(),
    new Message("AAA_AUT_AUTHENTICATION_REQUIRED"), 
    new Message ("AAA_AUT_REQUEST_INCOMPLETE"));
   
   HiddenDisplayObject camAction = new HiddenDisplayObject(CAM_ACTION, "logonAs");
   DisplayObject camNS = new HiddenDisplayObject(CAM_NAMESPACE, nsID);
   userRecoverableEx.addDisplayObject(camNS);
   userRecoverableEx.addDisplayObject(camAction);   
   setFalutEntry(theContext,userRecoverableEx);
   throw new InternalErrorException(AuthenticateToNamespaceIfRequired.class.getName());
  }
}
