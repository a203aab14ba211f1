/*
 * Contract for tenancy state keyed by TenancyType. Values are set, added and read either one at a
 * time or as arrays, and most multi-value calls can throw SoapFaultException. A change indicator
 * is queried with hasStateChanged and cleared with resetChangeIndicator. Unset and impersonation
 * flags sit alongside it. Because it extends Externalizable, implementations must write and read
 * their own state and need a public no-argument constructor.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.io.Externalizable;

public interface TenancyInfo extends Externalizable, Cloneable {
  public static enum TenancyType {
    TENANTID(),
    READ_TENANTID(),
    WRITE_TENANTID(),
    INVALID_TENANTID();
  }

  /**
   * Redeclared public so that code outside an implementation can copy an instance, since
   * Object.clone itself is protected.
   */
  public Object clone() throws CloneNotSupportedException;

  public void addTenancies(TenancyType tenancyType, String[] ids) throws SoapFaultException;

  public String getTenancy(TenancyType tenancyType) throws SoapFaultException;
  public String[] getTenancies(TenancyType tenancyType) throws SoapFaultException;

  public boolean hasStateChanged();
  public boolean isUnset();
  public boolean isImpersonating();

  public void setIsImpersonating(boolean isImpersonating);
  public void resetChangeIndicator();

  public void setTenancy(TenancyType tenancyType, String id);
  public void setTenancies(TenancyType tenancyType, String[] ids) throws SoapFaultException;
}
