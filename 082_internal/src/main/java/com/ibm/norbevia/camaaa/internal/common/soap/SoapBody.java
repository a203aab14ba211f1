/*
 * A SOAP body exposes one body entry, whose getType tells its kind.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

public interface SoapBody {
  public SoapBodyEntry getBodyEntry();
}
