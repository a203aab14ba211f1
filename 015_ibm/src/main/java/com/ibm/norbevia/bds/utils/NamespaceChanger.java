/*
 * Rewrites dom4j elements from one namespace URI to another, as a visitor called once per element
 * during an accept walk. Each visit renames a matching element and drops its extra declarations of
 * the old URI.
 */
package com.ibm.norbevia.bds.utils;

import java.util.ListIterator;

import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.VisitorSupport;

/**
 * Visitor support implementation for changing namespaces.
 *
 */
public class NamespaceChanger extends VisitorSupport {
    private String oldURI;
    private Namespace newNamespace;
    
    public NamespaceChanger(final Namespace oldNamespace, final String newUri) {
        super();
        this.oldURI = oldNamespace.getURI();
        // The replacement keeps the old prefix, so only the URI changes.
        this.newNamespace = Namespace.get(oldNamespace.getPrefix(), newUri);
    }

    @Override
    public void visit(final Element node) {
        // Matching is by URI alone, so an element under another prefix bound to the old URI also
        // takes the old prefix.
        if (node.getNamespace().getURI().equals(oldURI)) {
            // change namespace of this element
            node.setQName(new QName(node.getName(), newNamespace));
        }
        // remove any namespace declarations that match the old namespace
        ListIterator<Namespace> it = getNamespaces(node);
        while (it.hasNext()) {
            if (it.next().getURI().equals(oldURI)) {
                it.remove();
            }
        }
    }

    
    private ListIterator<Namespace> getNamespaces(final Element node) {
        return node.additionalNamespaces().listIterator();
    }
    
}
