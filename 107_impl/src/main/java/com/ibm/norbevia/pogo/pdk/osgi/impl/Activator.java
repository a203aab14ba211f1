package com.ibm.norbevia.pogo.pdk.osgi.impl;

import com.ibm.norbevia.pogo.pdk.osgi.DispatcherServicesProvider;
import com.ibm.norbevia.pogo.pdk.osgi.GenericServiceProvider;
import com.ibm.norbevia.pogo.pdk.osgi.XmlServiceProvider;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The activator of the bundle 107_impl (eclipse/plugins): plugs the services that bundles describe
 * in XML into the dispatcher. Each XmlServiceProvider registered as an OSGi service is added through
 * an XmlServiceHookup on the dispatcher's DispatcherServicesProvider (the dispatcher service
 * XmlServiceHookupHandler), and removed again when it is unregistered. The bundle imports this
 * package from the system bundle, so this class is the dispatcher's own and sees that handler.
 * The bundle is a provider itself: its com.ibm.norbevia.services/service.xml describes the service
 * "dispatcherServicesProvider".
 */
public class Activator extends GenericServiceProvider implements BundleActivator
{
    private static DispatcherServicesProvider s_provider;

    private ServiceTracker<XmlServiceProvider, XmlServiceProvider> m_providers;

    /** The provider of the running dispatcher, or null when none runs. */
    static synchronized void setDispatcherServicesProvider(DispatcherServicesProvider provider)
    {
        s_provider = provider;
    }

    private static synchronized DispatcherServicesProvider getDispatcherServicesProvider()
    {
        return s_provider;
    }

    /** Without a running dispatcher (a framework started on its own) there is nothing to plug into. */
    @Override
    public void start(final BundleContext context)
    {
        super.start(context);
        final DispatcherServicesProvider provider = getDispatcherServicesProvider();
        if (provider == null)
            return;
        final XmlServiceHookup hookup = new XmlServiceHookup();
        hookup.setDispatcherServicesProvider(provider);
        m_providers = new ServiceTracker<XmlServiceProvider, XmlServiceProvider>(context, XmlServiceProvider.class, null)
        {
            @Override
            public XmlServiceProvider addingService(ServiceReference<XmlServiceProvider> reference)
            {
                XmlServiceProvider xmlServiceProvider = context.getService(reference);
                hookup.addXmlServiceProvider(xmlServiceProvider);
                return xmlServiceProvider;
            }

            @Override
            public void removedService(ServiceReference<XmlServiceProvider> reference, XmlServiceProvider xmlServiceProvider)
            {
                // when the dispatcher shuts down, it has stopped the service before the framework stops
                if (provider.getDispatcherServices().getService(xmlServiceProvider.getServiceName()) != null)
                    hookup.removeXmlServiceProvider(xmlServiceProvider);
                context.ungetService(reference);
            }
        };
        m_providers.open();
        context.registerService(XmlServiceProvider.class, this, null);
    }

    public void stop(BundleContext context)
    {
        if (m_providers != null)
            m_providers.close();
        m_providers = null;
    }

    public String getServiceName()
    {
        return "dispatcherServicesProvider";
    }
}
