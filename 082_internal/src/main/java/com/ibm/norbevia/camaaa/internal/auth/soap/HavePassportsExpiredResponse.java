/*
 * Response body carrying a boolean array of expiry flags, which is read and written through a
 * single getter and setter.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface HavePassportsExpiredResponse extends SoapBodyEntry
{
  public boolean[] getExpiredFlag();
  
  public void setExpiredFlag(boolean[] expiredFlag);
}
