package com.ibm.norbevia.pogo.pdk.osgi.impl;

/**
 * The dispatcher service (dispatcher-services.properties, ahead of the BUX service that starts the
 * OSGi framework) whose engine and configuration the 107_impl bundle's XmlServiceHookup uses: while
 * it runs, it is the bundle activator's DispatcherServicesProvider.
 */
public class XmlServiceHookupHandler extends DispatcherServicesProviderHandler
{
    public void start()
    {
        Activator.setDispatcherServicesProvider(this);
    }

    public void stop()
    {
        // Clearing it on stop keeps the activator from handing out a handler that no longer runs.
        Activator.setDispatcherServicesProvider(null);
    }
}
