package com.ibm.neo.dataimport.plugin.framework;

import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IAnalyzePlugin;
import com.ibm.neo.dataimport.plugin.IPluginContext;
import com.ibm.neo.dataimport.plugin.PluginException;

import java.util.Properties;

/**
 * Base implementation for an analyze plugin. Plugins are discovered as
 * {@code IPlugin} services via {@link java.util.ServiceLoader}.
 *
 */
public class BaseAnalyzePlugin
    extends BasePlugin
    implements IAnalyzePlugin
{

    /**
     * Protected so only subclasses are instantiated.
     */
    protected BaseAnalyzePlugin()
    {
        super();
    }

    /**
     * Override hooks only as needed; every default here leaves the context untouched.
     */
    @Override
    public void initialize(Properties configuration)
        throws PluginException
    {
        // default implementation does nothing
    }

    @Override
    public void dispose()
        throws PluginException
    {
        // default implementation does nothing
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Always returns {@link EPluginType#ANALYZE}.
     */
    @Override
    final public EPluginType getType()
    {
        // Final so a subclass cannot move itself into another chain.
        return EPluginType.ANALYZE;
    }

    @Override
    public void preAnalyze(IPluginContext context)
        throws PluginException
    {
        // default implementation does nothing
    }

    @Override
    public void datasetPlanned(IPluginContext context)
        throws PluginException
    {
        // default implementation does nothing
    }

    @Override
    public void postAnalyze(IPluginContext context, Throwable failCause)
        throws PluginException
    {
        // default implementation does nothing
    }
}
