package com.ibm.norbevia.camaaa.internal.common.soap;

/**
 * A SOAP message made of a header and a body, which can be written out as XML.
 */
public interface SoapEnvelope {
  public SoapHeader getHeader();
  public SoapBody getBody();
  public String toXML();

  /**
   * <code>toLoggableXML</code>
   *
   * @return a <code>String</code> version of the XML for
   * the envelope suitable for logging.  Equivalent to
   * toXML but with ticket IDs masked.
   */
  public String toLoggableXML();
}
