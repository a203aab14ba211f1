package com.ibm.norbevia.bux.service.atom;

import org.osgi.framework.BundleContext;

/**
 * Starts the BUX Atom service (/atom) and the static toolbox provider.
 */
public class Activator extends AtomProviderBundleActivator
{
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        registerBUXController(context, new AtomService());
        registerAtomProvider(context, new StaticToolboxProvider());
    }
}
