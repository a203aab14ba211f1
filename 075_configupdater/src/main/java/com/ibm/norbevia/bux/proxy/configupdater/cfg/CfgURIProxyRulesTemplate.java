/*
 * Takes its template from the configuration directory under the platform base path, with a
 * same-named bundle resource as the fallback.
 */
package com.ibm.norbevia.bux.proxy.configupdater.cfg;

import com.ibm.norbevia.bux.proxy.configupdater.BaseProxyRulesTemplate;

import org.osgi.framework.BundleContext;

public class CfgURIProxyRulesTemplate extends BaseProxyRulesTemplate {
	public CfgURIProxyRulesTemplate(BundleContext context) {
		super(context, "configuration/icd/proxy/cfg-proxy-config.xml", "/data/cfg-proxy-config.xml");
	}
}
