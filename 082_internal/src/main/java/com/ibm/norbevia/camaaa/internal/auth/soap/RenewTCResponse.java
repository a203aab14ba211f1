/*
 * Response body with setters only: a credential path, a namespace, and validated and updated
 * flags. No getters are declared in this interface.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;

public interface RenewTCResponse extends SoapBodyEntry
{
    public void setCredentialPath(String acredentialpath);
    public void setNamespace(String namespace);
    public void setValidated(boolean flag);
    public void setUpdated(boolean flag);
}
