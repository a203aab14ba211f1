/*
 * Runs an auth handler chain forward and combines each handler's outcome with its control flag
 * into a single result. A handler that is not an AuthHandler counts as requisite.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerChain;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.ListIterator;

import org.dom4j.QName;

public class AuthHandlerChain extends HandlerChain
{
 private static final QName AUTH_HANDLER_CHAIN = 
 QName.get("auth-handler-chain", "http://developer.norbevia.com/schemas/CAM/AAA/2/");
 
 
 
 
 public AuthHandlerChain ()
 {
 }
 
 protected QName getElementQName()
 {
  return AUTH_HANDLER_CHAIN;
 }
 
 // handlers that are not auth handlers are treated as requisite
 private int getHandlerType(final Handler theHandler)
 {
  int retval = AuthHandler.REQUISITE_HANDLER_TYPE;
  
  if (theHandler instanceof AuthHandler)
  {
   retval = ((AuthHandler)theHandler).getHandlerType();
  }
  
  return retval;  
 }
 
 /**
  * Example: a required handler fails, then a sufficient one succeeds; the loop stops there, but
  * the required failure makes the result false. An empty chain, or one where every handler fails
  * without a requisite stop, returns false because at least one success is needed. A failed
  * optional or unknown-type handler adds nothing.
  */
 protected boolean invokeHandlersForward(final ListIterator it, 
                                         final MessageContext theContext)
 throws SoapFaultException
 {
  int nbHandlerSucceeded = 0;
  int nbRequiredHandlerFailure = 0;
  boolean retval = true;

  while (it.hasNext())
  {	
   final Handler handler = (Handler)it.next();
   final int handlerType = this.getHandlerType(handler);
   
   final boolean continueProcessing = handler.handleMessage(theContext);
   
   if (continueProcessing)
   {
    nbHandlerSucceeded++;
    
    if (handlerType == AuthHandler.SUFFICIENT_HANDLER_TYPE)
    {
     // a successful sufficient handler ends the chain
     break;
    }
   }
   else
   {    
    if (handlerType == AuthHandler.REQUIRED_HANDLER_TYPE)
    {     	
     nbRequiredHandlerFailure++;
    }    
    else if (handlerType == AuthHandler.REQUISITE_HANDLER_TYPE)
    {
     // A failed requisite handler ends the chain at once, so later handlers never run.
     retval = false;
     break;
    } 
   }   
  }
  
  if (retval == true)
  {
   retval = (nbRequiredHandlerFailure == 0 && nbHandlerSucceeded > 0);
  }
  
  return retval;
 }
 
}
