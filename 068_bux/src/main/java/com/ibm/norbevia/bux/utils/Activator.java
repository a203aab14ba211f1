package com.ibm.norbevia.bux.utils;

import com.ibm.norbevia.bux.BUXBaseActivator;

import org.osgi.framework.BundleContext;

/**
 * Activator of the utilities bundle; keeps the bundle's context for the classes that load
 * resources from the bundle (media types, response converters).
 */
public class Activator extends BUXBaseActivator
{
    private static BundleContext context;

    public static BundleContext getContext()
    {
        return context;
    }

    public void start(BundleContext bundleContext) throws Exception
    {
        context = bundleContext;
        super.start(bundleContext);
    }

    public void stop(BundleContext bundleContext) throws Exception
    {
        super.stop(bundleContext);
        context = null;
    }
}
