/*
 * Starts and stops services described by XML as providers are added and removed, taking the
 * engine, configuration and dispatcher services from the provider given to
 * setDispatcherServicesProvider, which must be set before either call. Adding parses the
 * provider's stream into a service and starts it through the dispatcher. Removing stops the named
 * service, drops it from the engine and unregisters its MBeans.
 */
package com.ibm.norbevia.pogo.pdk.osgi.impl;

import com.norbevia.pogo.config.XMLConfigurator;
import com.norbevia.pogo.monitoring.jmx.utils.PogoMBeanRemover;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.PogoConfigException;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.Service;
import com.norbevia.pogo.services.DispatcherServices;
import com.norbevia.pogo.util.PogoLogger;
import com.ibm.norbevia.pogo.pdk.osgi.DispatcherServicesProvider;
import com.ibm.norbevia.pogo.pdk.osgi.XmlServiceProvider;

import java.io.InputStream;

public class XmlServiceHookup
{
    private static final PogoLogger log = PogoLogger.getLogger();

    /**
     * One remover per hookup, used to unregister the JMX MBeans kept under a removed service's
     * name.
     */
    private PogoMBeanRemover pogoMBeanRemover = new PogoMBeanRemover();
    
    /**
     * Every private getter below reads through this, so it must not be null when a provider is
     * added or removed.
     */
    private DispatcherServicesProvider dispatcherServicesProvider;
    
    public void setDispatcherServicesProvider(DispatcherServicesProvider dsp)
    {
        dispatcherServicesProvider = dsp;
    }
    
    public void addXmlServiceProvider(XmlServiceProvider xmlServiceProvider)
    {
        Service service;
        XMLConfigurator configurator = new XMLConfigurator(xmlServiceProvider.getClassLoader());
        InputStream is = xmlServiceProvider.getInputStream();
        String serviceDescriptionName = xmlServiceProvider.getServiceDescriptionName();
            
        // Only configuration failures are caught and logged, leaving no service started; any
        // runtime exception from configuring or starting reaches the caller.
        try
        {
            service = configurator.configureFile(getPogoEngine(),is, serviceDescriptionName);
            this.startservice(service);
            // Runs only after startservice returns, so a start that throws skips this message.
            log.debug(new Object[]{"Starting service: ",service.getName()});
        }
        catch(PogoConfigException e)
        {
            log.error("Unable to start service "+ xmlServiceProvider.getServiceName(), e);
        }
    }
    
    private void startservice(Service service)
    {       
        Configuration conf = getConfiguration();  
        // The engine and configuration are fetched from the provider at call time, so a
        // reconfigure made earlier is used here.
        getDispatcherServices().startInitialService(service, getPogoEngine(), conf);
    }
    
    public void removeXmlServiceProvider(XmlServiceProvider xmlServiceProvider) 
    {
        Service service;
        String serviceName = xmlServiceProvider.getServiceName();
        // If the lookup gives null, stopservice throws NullPointerException before the engine or
        // MBeans are touched.
        service = getDispatcherServices().getService(serviceName);
        stopservice(service);
        getPogoEngine().removeService(serviceName);
        removeMBeans(serviceName);

        log.debug(new Object[]{"Stopping service: ",service.getName()});       
    }

    private void removeMBeans(String serviceName)
    {
        pogoMBeanRemover.removeService(serviceName);
    }

    private void stopservice(Service service)
    {
        service.stop();   
    }
    
    private DispatcherServices getDispatcherServices()
    {
        return dispatcherServicesProvider.getDispatcherServices();
    }
    
    private PogoEngine getPogoEngine()
    {
        return dispatcherServicesProvider.getPogoEngine();
    }
    
    private Configuration getConfiguration()
    {
        return dispatcherServicesProvider.getConfiguration();
    }
}
