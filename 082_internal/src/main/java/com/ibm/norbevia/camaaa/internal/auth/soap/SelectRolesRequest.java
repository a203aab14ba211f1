package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

/**
 * Request carrying the roles to select, in the form the caller gave.
 */
public interface SelectRolesRequest extends SoapBodyEntry
{
  /**
   * Returns a roleSelection array. Note that if any of the roleSelections are
   * namespace qualified, they will be returned to Java in their qualified
   * forms. Namespaces will NOT be qualified automatically in the java facade.
   */
  public String[] getRoleSelection();
}
