package com.ibm.neo.dataimport.plugin;

/**
 * Remove plugin
 *
 */
public interface IRemovePlugin
    extends IPlugin
{
    /**
     * Context entry key for the {@link IDataSource} being removed.
     * <b>May be {@code null}</b>.
     */
    public final static String CONTEXT_DATA_SOURCE = "dataSource";

    /**
     * Context entry key for the current {@link AbstractDataset} being removed.
     * <b>May be {@code null}</b>.
     */
    public final static String CONTEXT_DATASET = "dataset";

    /**
     * Context entry key for the current {@link Database} being removed.
     * <b>May be {@code null}</b>.
     */
    public final static String CONTEXT_DATABASE = "database";

    /**
     * Context entry key for the current {@link Table} being removed.
     * <b>May be {@code null}</b>.
     */
    public final static String CONTEXT_TABLE = "table";

    /**
     * Context entry key for the current {@link ReplaceHint} ({@code Boolean}
     * object) being removed. <b>May be {@code null}</b>.
     */
    public final static String CONTEXT_REPLACE_HINT = "replaceHint";

    /**
     * Called on a plugin chain after a table has been removed.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void tableDropped(IPluginContext context)
        throws PluginException;

    /**
     * Called on a plugin chain after a dataset has been removed.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void datasetRemoved(IPluginContext context)
        throws PluginException;

    /**
     * Called on a plugin chain after a data source ({@link IDataSource}) has
     * been removed.
     * 
     * @param context
     *            the plugin context
     * @throws PluginException
     */
    void dataSourceRemoved(IPluginContext context)
        throws PluginException;

}
