/*
 * A data item that finds its data provider through the "providerType" connection parameter of its
 * model's data source and the provider manager of its container's query logical storage, then
 * hands stats and value fetches to that provider. Stats are fetched on the first call and cached
 * in mStats, while values are fetched anew on every call. A provider can only be found once a
 * container with a non-null QLS is set, else a RuntimeException is thrown.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.query.provider.IDataProvider;
import com.ibm.norbevia.aurora.api.query.provider.IProviderManager;

/**
 * A data item that delegates fetching of its statistics and values to the data provider
 * matching the provider type of its data source.
 */
@Deprecated
public class ProviderDataItem extends AbstractDataItem
{
    /**
     * Stays null until the first getStats call; after that the cached stats are returned, so later
     * changes seen by the provider are not reflected.
     */
    private IDataItemStats mStats = null;

    public ProviderDataItem()
    {
        super();
    }

    public ProviderDataItem(String name, IDataType dataType)
    {
        super(null, name, dataType);
    }

    public ProviderDataItem(IDataContainer container, String name, IDataType dataType)
    {
        super(container, name, dataType);
    }

    @Override
    @Deprecated
    public IDataItemStats getStats()
    {
        if (null == mStats)
        {
            mStats = getDataProvider().fetchDataItemStats(this);
        }
        return mStats;
    }

    @Override
    @Deprecated
    public IValueIterator fetchValues(long limit)
    {
        // False asks the provider for all values, while fetchUniqueValues passes true for distinct
        // ones; the limit is forwarded unchanged.
        return getDataProvider().fetchDataItemValues(this, false, limit);
    }

    @Override
    @Deprecated
    public IValueIterator fetchUniqueValues(long limit)
    {
        return getDataProvider().fetchDataItemValues(this, true, limit);
    }

    public IDataProvider getDataProvider()
    {
        // The data source is looked up before the container checks below, so this chain runs even
        // when the container is unset.
        IDataSource ds = getPhysicalMetadata().getModel().getDataSource();
        IConnectionSpec connSpec = ds.getConnectionSpec();
        String providerType = connSpec.getParameterStringValue("providerType");

        if (null == getContainer())
        {
            throw new RuntimeException("DataContainer was not set");
        }
        IQueryLogicalStorage qls = getContainer().getQLS();
        if (null == qls)
        {
            throw new RuntimeException("QLS was not set");
        }
        IProviderManager providerManager = qls.getProviderManager();
        IDataProvider provider = providerManager.getDataProvider(providerType);
        // A null from the provider manager means no provider is registered under this type string,
        // and the error message carries that string.
        if (null == provider)
        {
            throw new RuntimeException("Unsupported provider type:" + providerType);
        }
        return provider;
    }
}
