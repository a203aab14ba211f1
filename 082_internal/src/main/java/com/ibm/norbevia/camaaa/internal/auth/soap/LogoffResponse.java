/*
 * SOAP body entry type for a logoff response that declares no members.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface LogoffResponse extends SoapBodyEntry
{


}
