/*
 * Wraps a search path as a UI object that reports its object class as namespaceFolder and inherits
 * everything else from UiClassImpl.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

/**
 * An implementation of NamespaceFolder.
 * 
 */
public class NamespaceFolderImpl extends UiClassImpl implements NamespaceFolder {

    public NamespaceFolderImpl(SearchPath theSearchPath) {
        super(theSearchPath);
    }

    public String getObjectClass() {
        return "namespaceFolder";
    }
}
