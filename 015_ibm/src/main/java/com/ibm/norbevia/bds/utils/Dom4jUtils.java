package com.ibm.norbevia.bds.utils;

import org.dom4j.Element;
import org.dom4j.Namespace;

/**
 * Dom4jUtils provides static utility methods for working with dom4j
 * elements.
 *
 */

public class Dom4jUtils{

    /**
     * Changes the namespace of the node and all of elements of it's decendents.
     * @param element the element to change.
     * @param oldNS the old namespace of the target.
     * @param newUri the new namespace URI.
     */
    public static void changeNamespaceURI(final Element element,
            final Namespace oldNS, final String newUri) {
        // Visits the element itself and every descendant element; attributes keep their namespace.
        element.accept(new NamespaceChanger(oldNS, newUri));
    }
}
