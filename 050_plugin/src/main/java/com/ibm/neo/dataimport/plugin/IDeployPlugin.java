package com.ibm.neo.dataimport.plugin;

/**
 * Deploy plugin
 *
 */
public interface IDeployPlugin
    extends IPlugin
{
    /**
     * Context entry key for the {@link IDataSource} being deployed.
     */
    public final static String CONTEXT_DATA_SOURCE = "dataSource";

    /**
     * Context entry key for the current {@link AbstractDataset} being deployed.
     */
    public final static String CONTEXT_DATASET = "dataset";

    /**
     * Context entry key for the current {@link Database} being deployed.
     */
    public final static String CONTEXT_DATABASE = "database";

    /**
     * Context entry key for the current {@link Table} being deployed.
     * <b>Can also be {@code null}</b>, indicating that the plugin can decide
     * which table to apply to, for example in a {@link #preDeploy(IPluginContext)}.
     */
    public final static String CONTEXT_TABLE = "table";

    /**
     * Context entry key for the current {@link ReplaceHint} ({@code Boolean}
     * object) being deployed.
     */
    public final static String CONTEXT_REPLACE_HINT = "replaceHint";

    /**
     * Context entry key for a {@link ISampleProvider} being used to
     * acquire samples from the {@link #CONTEXT_DATA_SOURCE data file(s)}
     * of a {@link Database}.
     */
    public final static String CONTEXT_SAMPLE_PROVIDER = "sampleProvider";

    /**
     * Called on a plugin chain before deploy is started.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void preDeploy(IPluginContext context)
        throws PluginException;

    /**
     * Called on a plugin chain after the {@code Table} has been created.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void tableCreated(IPluginContext context)
        throws PluginException;

    /**
     * Called on a plugin chain after the {@code Table} has been loaded.
     * <p/>
     * Note that plugins <em>must not</em> commit any changes, the calling instance
     * will do this.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void tableLoaded(IPluginContext context)
        throws PluginException;

    /**
     * Called on a plugin chain after deploy has finished. If anything failed
     * during the process, then {@code failCause} shall contain the cause,
     * otherwise it is {@code null}.
     * <p/>
     * Note that plugins <b>must not</b> commit any changes, the calling instance
     * will do this.
     * 
     * @param context
     *            the plugin context
     * @param failCause
     *            the cause of failure or null if everything went fine
     * @throws PluginException
     */
    void postDeploy(IPluginContext context, Throwable failCause)
        throws PluginException;
}
