/*
 * A response envelope that stores a fault entry and returns it; setting the fault also takes the
 * handler's MessageContext.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public interface SoapEnvelopeResponse extends SoapEnvelope {
  public void setFaultEntry(SoapFault faultEntry, MessageContext messageContext);
  public SoapFault getFaultEntry();
}
