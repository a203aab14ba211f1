package com.ibm.norbevia.cm.repositoryplugincommon.io;

import org.dom4j.Node;

/**
 * A simple callback that can get a property value from a dom4j node.
 * This can be used when special treatment must be done to a node in the metadata descriptor.
 * 
 */
public interface PropertyReader {
    /**
     *
     * @param node node containing some property markup (xml)
     * @return a non canonical representation of a property value
     */
    String getPropertyValue(Node node);
}
