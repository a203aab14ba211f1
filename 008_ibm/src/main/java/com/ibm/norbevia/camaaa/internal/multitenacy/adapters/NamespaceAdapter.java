/*
 * Exposes a Namespace through the INamespace interface by passing capability and format queries on
 * to the wrapped object held by the UiClassAdapter base.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.adapters;

import com.norbevia.CAM_AAA.authentication.INamespace;
import com.norbevia.CAM_AAA.authentication.INamespaceConfiguration;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;

/**
 * Adapter class for Namespace.
 */
public class NamespaceAdapter extends UiClassAdapter implements INamespace {

    /**
     * Does nothing, so destroying the adapter leaves the wrapped Namespace untouched.
     */
    public void destroy() {};
    
    public NamespaceAdapter(Namespace theNamespace) {
        super(theNamespace);
    }
    
    /**
     * The cast relies on the base object being the Namespace given to the constructor.
     */
    private Namespace getBaseObjectAsNamespace() {
        return (Namespace) getBaseObject();
    }
    @Override
    public String[] getCapabilities() {
        return getBaseObjectAsNamespace().getCapabilities();
    }
    @Override
    public String getNamespaceFormat() {
        return getBaseObjectAsNamespace().getNamespaceFormat();
    }
    /**
     * Configuration and format changes are accepted and ignored, so the wrapped Namespace keeps
     * its own values.
     */
    public void init(INamespaceConfiguration theNamespaceConfiguration) throws UnrecoverableException {/* Not implemented by Adapter. */}
    public void setNamespaceFormat(String theNamespaceFormat) throws UnrecoverableException {/* Not implemented by Adapter. */}
}
