/*
 * Registers one ProxyDelegateAtomProvider when the bundle starts and keeps the bundle's context in
 * a static field that other classes reach through getContext.
 */
package com.ibm.norbevia.bux.service.atom.provider.proxydelegate;

import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;

import org.osgi.framework.BundleContext;

/**
 * ProxyDelegateAtomProvider Bundle Activator
 */
public class Activator extends AtomProviderBundleActivator 
{
	private static BundleContext bundleContext;

	@Override
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		// Register the ProxyDelegate AtomProvider
		ProxyDelegateAtomProvider remoteAtomProvider = new ProxyDelegateAtomProvider();
		registerAtomProvider(context, remoteAtomProvider);
		
		bundleContext = context;
	}
	
	/**
	 * Returns null until start has run.
	 */
	public static BundleContext getContext() 
	{
		return bundleContext;
	}
	
}
