/*
 * Supplies proxy rules as a DOM node.
 */
package com.ibm.norbevia.bux.ext.proxy;

import org.w3c.dom.Node;

public interface ProxyConfigRules {
    public Node getProxyRules();
}
