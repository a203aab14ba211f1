/*
 * Holds a proxy rules DOM node and hands the same node back through ProxyConfigRules without
 * copying or parsing it.
 */
package com.ibm.norbevia.bux.contributor.impl;

import com.ibm.norbevia.bux.ext.proxy.ProxyConfigRules;

import org.w3c.dom.Node;

/**
 * Toolbox implementation of the ProxyConfigRules interface
 */

public class ProxyConfigRulesImpl implements ProxyConfigRules
{
    private final Node proxyRules;

    public ProxyConfigRulesImpl(Node proxyRulesDocument)
    {
        proxyRules = proxyRulesDocument;
    }

    @Override
    public Node getProxyRules()
    {
        return proxyRules;
    }
}
