/*
 * Supplies the XML document that the proxy rules are built from.
 */
package com.ibm.norbevia.bux.proxy.configupdater;

import org.w3c.dom.Document;

public interface ProxyRulesTemplate {
	public abstract Document getProxyRulesDocument();
}
