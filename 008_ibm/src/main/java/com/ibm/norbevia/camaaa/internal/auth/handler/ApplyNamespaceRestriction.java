/*
 * Narrows the request's available namespaces to those named by the CAMNamespace environment values
 * in the bibus header. It changes the shared set in the message context in place, so later
 * handlers reading that entry see the narrowed set, and it flags the request as bounded to
 * namespaces.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.util.Arrays;
import java.util.Set;

public class ApplyNamespaceRestriction extends DefaultHandler
{
 
 
 
 public ApplyNamespaceRestriction ()
 {
 }
 
 protected boolean handleInboundRequest(final MessageContext theContext)
 throws SoapFaultException
 {
  final SoapEnvelope envelope = 
  (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
 
  final Set availableNS = 
  (Set)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.availableNamespaces");
  
   
  final BiBusHeader bibusHeader = envelope.getHeader().getBiBusHeader();
  final String[] camNS = bibusHeader.getEnvVarValues("CAMNamespace");
  
  // With no CAMNamespace values, the set is left as it is and no flag is set; processing always
  // continues.
  if (camNS != null)
  {
   // Intersection: available {A, B, C} with header values {B, D} leaves {B}, and disjoint values
   // leave the set empty.
   availableNS.retainAll(Arrays.asList(camNS));
   
   theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.requestIsBoundedToNamespaces", Boolean.TRUE);
  }
  
  return true;
 }
 
}
