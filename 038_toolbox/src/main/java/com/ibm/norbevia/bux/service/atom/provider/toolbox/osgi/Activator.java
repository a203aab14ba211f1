/*
 * Creates and registers a ToolboxAtomProvider on bundle start. It exposes both the running
 * activator, through a static instance, and that activator's provider to other classes.
 */
package com.ibm.norbevia.bux.service.atom.provider.toolbox.osgi;

import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.service.atom.provider.toolbox.ToolboxAtomProvider;

import org.osgi.framework.BundleContext;

public class Activator extends AtomProviderBundleActivator
{   
    private static Activator instance = null;
    
    private ToolboxAtomProvider toolboxProvider;
    
    @Override
    public void start(BundleContext context) throws Exception
    {
        super.start(context);
        
        // Set before the provider is created, so getToolboxProvider on this instance can return
        // null while start is still running.
        instance = this;
        
        toolboxProvider = new ToolboxAtomProvider();
        registerAtomProvider(context, toolboxProvider);
    }
    
    public static Activator getInstance()
    {
        return instance;
    }
    
    public ToolboxAtomProvider getToolboxProvider()
    {
        return toolboxProvider;
    }

    @Override
    public void stop(BundleContext context) throws Exception
    {
        super.stop(context);
    }
}
