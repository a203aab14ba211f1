package com.ibm.neo.dataimport.plugin.framework;

import com.ibm.neo.dataimport.plugin.EPluginType;
import com.ibm.neo.dataimport.plugin.IDeployPlugin;
import com.ibm.neo.dataimport.plugin.IPluginContext;
import com.ibm.neo.dataimport.plugin.PluginException;

import java.util.Properties;

/**
 * Base-Implementation for a Deploy plugin. Plugins are discovered as
 * {@code IPlugin} services via {@link java.util.ServiceLoader}.
 *
 */
public class BaseDeployPlugin
    extends BasePlugin
    implements IDeployPlugin
{

    /**
     * Protected so only subclasses are instantiated.
     */
    protected BaseDeployPlugin()
    {
        super();
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Always returns {@link EPluginType#DEPLOY}.
     */
    @Override
    final public EPluginType getType()
    {
        // Final so a subclass cannot leave the deploy chain.
        return EPluginType.DEPLOY;
    }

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
     * Defaults do nothing; overriding hooks must not commit, the caller commits after the chain
     * has run.
     */
    @Override
    public void preDeploy(IPluginContext context)
        throws PluginException
    {
        // default implementation does nothing

    }

    @Override
    public void tableCreated(IPluginContext context)
        throws PluginException
    {
        // default implementation does nothing

    }

    @Override
    public void tableLoaded(IPluginContext context)
        throws PluginException
    {
        // default implementation does nothing

    }

    @Override
    public void postDeploy(IPluginContext context, Throwable failCause)
        throws PluginException
    {
        // default implementation does nothing
    }
}
