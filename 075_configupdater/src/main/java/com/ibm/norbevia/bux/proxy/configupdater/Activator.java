package com.ibm.norbevia.bux.proxy.configupdater;

import com.ibm.norbevia.bux.BUXBaseActivator;
import com.ibm.norbevia.bux.proxy.configupdater.lc.LCProxyRulesTemplate;
import com.ibm.norbevia.bux.proxy.configupdater.lc.LCURLListFetcher;

import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle. Populates the trusted
 * URLs from some business logic, and uses the XML config file as the template
 * to populate these URLs and register a service with the runtime to populate
 * the proxy configuration rules.
 */
public class Activator extends BUXBaseActivator {
	private ProxyRulesImpl lcProxyRules = null;
	private ProxyRulesImpl cfgProxyRules = null;
	private final boolean enabledCfgProxyRules = false;
	@Override
	public void start(BundleContext context) throws Exception {
		// The constructor already builds the rules from the template and fetched URLs and adds a
		// configuration listener, so the service below is registered with rules already present.
		lcProxyRules = new ProxyRulesImpl(context, new LCProxyRulesTemplate(context), new LCURLListFetcher());
		lcProxyRules.registerService();
		super.start(context);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Each holder is unregistered and cleared before super.stop, so a repeated stop finds null
		// and does nothing.
		if(lcProxyRules != null){
			lcProxyRules.unregister();
			lcProxyRules = null;
		}
		if(cfgProxyRules != null){
			cfgProxyRules.unregister();
			cfgProxyRules = null;
		}
		super.stop(context);
	}
}
