/*
 * Request body that provides separate write and read tenant ID strings.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface SelectTenantsRequest extends SoapBodyEntry
{
  String getWriteTenantID();
  String getReadTenantID();
}
