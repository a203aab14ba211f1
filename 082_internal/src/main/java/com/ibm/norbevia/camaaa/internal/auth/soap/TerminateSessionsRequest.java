/*
 * Request body whose only added member returns a SearchExpression from the admin SOAP package.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface TerminateSessionsRequest extends SoapBodyEntry
{
  public SearchExpression getSearchExpression();
}
