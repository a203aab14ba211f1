/*
 * Exposes a SOAP NamespaceFolder as an INamespaceFolder, inheriting all name, description and
 * ancestor lookups from UiClassAdapter without adding any behaviour.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.adapters;

import com.norbevia.CAM_AAA.authentication.INamespaceFolder;
import com.ibm.norbevia.camaaa.internal.admin.soap.NamespaceFolder;

/**
 * Adapter class for NamespaceFolder.
 */
public class NamespaceFolderAdapter extends UiClassAdapter implements INamespaceFolder {

    public NamespaceFolderAdapter(NamespaceFolder namespaceFolder) {
        super(namespaceFolder);
    }

}
