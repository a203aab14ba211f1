package com.ibm.neo.dataimport.plugin;

/**
 * Analyze plugin
 *
 */
public interface IAnalyzePlugin
    extends IPlugin
{
    /**
     * Context entry key for the {@link IDataSource} being planned.
     */
    public final static String CONTEXT_DATA_SOURCE = "dataSource";

    /**
     * Context entry key for the {@link List} of {@link AbstractDataset}s
     * being planned.
     */
    public final static String CONTEXT_DATASETS = "datasets";

    /**
     * Context entry key for the current {@link AbstractDataset} being planned.
     */
    public final static String CONTEXT_DATASET = "dataset";

    /**
     * Called on a plugin chain before analyzing is started.
     * <p/>
     * The plugin can use this method to perform some preprocessing.
     * <p/>
     * If the {@code dataSource} context entry is modified then the
     * {@code datasets} context entry <b>must also</b> be updated.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void preAnalyze(IPluginContext context)
        throws PluginException;

    /**
     * Can be used by plugins to influence the planning phase.
     * <p/>
     * This is called when a {@code IDataset} is planned (see {@code dataset},
     * {@code datasets} and {@code dataSource} context entries).
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void datasetPlanned(IPluginContext context)
        throws PluginException;

    /**
     * Invoked on the plugin chain once analyzing has finished. If
     * anything failed during the process, then {@code failCause} shall
     * contain the cause, otherwise it is {@code null}.
     * <p/>
     * The plugin can use this method to perform some postprocessing.
     * 
     * @param context
     *            the plugin context
     * @param failCause
     *            the cause of failure or null if everything went fine
     * @throws PluginException
     */
    void postAnalyze(IPluginContext context, Throwable failCause)
        throws PluginException;
}
