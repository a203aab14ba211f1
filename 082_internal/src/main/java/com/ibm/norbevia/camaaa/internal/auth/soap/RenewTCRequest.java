/*
 * Request body whose only added member returns a namespace ID as a string.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface RenewTCRequest extends SoapBodyEntry
{
    /**
     * Should return a namespace.
     */
    public String getNamespaceId();
}
