/*
 * Request body whose only added member returns an array of passport ID strings.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface HavePassportsExpiredRequest extends SoapBodyEntry
{
  public String[] getPassportIDs();

}
