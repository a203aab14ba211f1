/*
 * Declares the namespace-setup operations against the CM: reading the top-level directory names,
 * looking up a namespace's format, and adding or removing a namespace. Each method can raise
 * LocalizableException.
 */
package com.ibm.norbevia.camaaa.internal.admin.common;

import com.ibm.norbevia.camaaa.internal.admin.soap.Directory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

public interface QueryCMForNSInitialization
{

    public Directory createAncestorDirectory () throws LocalizableException;

    public String retrieveNamespaceFormatFromCM (String namespaceID) throws LocalizableException;

    public void addNamespaceToCM (String namespaceId, String defaultName, String namespaceFormat, String[] capabilities) throws LocalizableException;

    public void deleteNamespaceFromCM (String namespaceId) throws LocalizableException;

}
