package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface GenerateTCResponse extends SoapBodyEntry
{
  /**
   * Returns a string key that the caller can pass back to logonTC.
   * 
   * @return a token
   */
  public String getCredentialPath();
  
  /**
   * The value set here is what a later logonTC request passes back.
   */
  public void setCredentialPath(String acredentialpath);
}
