package com.ibm.neo.dataimport.plugin.framework;

import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IPluginContext;
import com.ibm.neo.dataimport.plugin.IRemovePlugin;
import com.ibm.neo.dataimport.plugin.PluginException;

import java.util.Properties;

/**
 * Base-Implementation for a Remove plugin. Plugins are discovered as
 * {@code IPlugin} services via {@link java.util.ServiceLoader}.
 *
 */
public class BaseRemovePlugin
    extends BasePlugin
    implements IRemovePlugin
{

    /**
     * Protected so only subclasses are instantiated.
     */
    protected BaseRemovePlugin()
    {
        super();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Always returns {@link EPluginType#REMOVE}.
     */
    @Override
    final public EPluginType getType()
    {
        // Final so a subclass cannot leave the remove chain.
        return EPluginType.REMOVE;
    }

    /**
     * Context entries for remove callbacks may all be null, so overriding hooks should check each
     * entry before use.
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
     * Default implementation does nothing.
     */
    @Override
    public void tableDropped(IPluginContext context)
        throws PluginException
    {
        // nothing to do
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation does nothing.
     */
    @Override
    public void datasetRemoved(IPluginContext context)
        throws PluginException
    {
        // nothing to do
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Default implementation does nothing.
     */
    @Override
    public void dataSourceRemoved(IPluginContext context)
        throws PluginException
    {
        // nothing to do
    }

}
