/*
 * Builds a proxy rules template by passing the bundle context and two fixed XML paths for the lc
 * proxy configuration to the base class.
 */
package com.ibm.norbevia.bux.proxy.configupdater.lc;

import com.ibm.norbevia.bux.proxy.configupdater.BaseProxyRulesTemplate;

import org.osgi.framework.BundleContext;

public class LCProxyRulesTemplate extends BaseProxyRulesTemplate {
	public LCProxyRulesTemplate(BundleContext context)
	{
		super(context,"configuration/icd/proxy/lc-proxy-config.xml","/data/lc-proxy-config.xml");
	}
}
