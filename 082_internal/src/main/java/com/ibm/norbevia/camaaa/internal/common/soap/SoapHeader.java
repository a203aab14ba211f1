/*
 * A SOAP header gives access to its BiBusHeader, which carries passport, session and cookie data.
 */
package com.ibm.norbevia.camaaa.internal.common.soap;

public interface SoapHeader {

    public BiBusHeader getBiBusHeader();


}
