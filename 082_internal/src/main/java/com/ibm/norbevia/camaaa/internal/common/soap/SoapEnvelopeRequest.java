/*
 * A request envelope that can build a new envelope for a given SOAP namespace.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

public interface SoapEnvelopeRequest extends SoapEnvelope {

  public SoapEnvelope createNewRequest(String soapNamespace);
}
