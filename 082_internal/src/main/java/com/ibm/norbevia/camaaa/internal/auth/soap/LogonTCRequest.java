package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

/**
 * Request using the credential path issued by generateTC.
 */
public interface LogonTCRequest extends SoapBodyEntry
{
  /**
   * Returns the credentialpath that was originally sent back from the generateTC request.
   */
  public String[] getCredentialPath();
}
