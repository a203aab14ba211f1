/*
 * Builds an in-memory sample of a data container's table by asking a tabular provider, picked by
 * the data source's "providerType" parameter, for a row-level sample of chosen columns. Data items
 * tied to synthetic nodes are dropped first, and the remaining items give the column names, with
 * schema and table taken from the first item. The sampling rate comes from the container's
 * "rowCount" property when it is set, and the provider's tuple iterator is drained into the sample
 * and then closed.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IConnectionSpec;
import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.ISampleData;
import com.ibm.norbevia.aurora.api.model.ISampleDataProvider;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ESampleAlgorithm;
import com.ibm.norbevia.aurora.api.query.provider.tabular.ITabularDataProvider;
import com.ibm.norbevia.aurora.core.util.collection.Filters;
import com.ibm.norbevia.aurora.core.util.collection.IFilter;

import java.util.List;

/**
 * Provides sample data from a tabular provider.
 * <p>
 * The sampling rate is derived from the "rowCount" property of the {@link IDataContainer}, if present:
 * the full table is used when the row count does not exceed the sample size, otherwise the rate is
 * sampleSize / rowCount with a minimum of 0.01. Without a "rowCount" property a rate of 0.5 is used.
 */
public class TabularSampleDataProvider implements ISampleDataProvider
{
    /**
     * Rate used when the container has no "rowCount" property.
     */
    private static final double DEFAULT_SAMPLE_RATE = 0.5;

    private final IQueryLogicalStorage mQLS;

    public TabularSampleDataProvider(IQueryLogicalStorage qls)
    {
        mQLS = qls;
    }

    @SuppressWarnings("unchecked")
    @Override
    public ISampleData getSample(IDataContainer dataContainer, int sampleSize)
    {
        IDataSource dataSource = dataContainer.getModel().getPhysicalModel().getDataSource();
        IConnectionSpec connSpec = dataSource.getConnectionSpec();
        String providerType = connSpec.getParameterStringValue("providerType");
        // The cast assumes the provider registered for this type is tabular; any other kind fails
        // here with a ClassCastException.
        final ITabularDataProvider provider = (ITabularDataProvider) mQLS.getProviderManager().getDataProvider(providerType);
        // Synthetic nodes are collected once, outside the filter, so the check for each data item
        // reuses the same list.
        final List<INode> syntheticNodes = Filters.filterList(dataContainer.getNodes(), NodeFilters.isSynthetic());

        List<IDataItem> dataItems = Filters.filterList(dataContainer.getDataItems(), new IFilter<IDataItem>()
        {
            @Override
            public boolean passes(IDataItem di)
            {
                // A data item is excluded when a synthetic node references it directly or, for a
                // synthetic node without its own data item, when any of that node's attribute
                // nodes references it; ids are compared, not objects.
                for (INode n : syntheticNodes)
                {
                    IDataItem aDI = n.getDataItem();
                    if (aDI == null)
                    {
                        // exclude the DataItem if one of the attribute children references it
                        for (INode attr : NavigationHelper.getAttributeNodes(n))
                        {
                            if (attr.getDataItem().getId().equals(di.getId()))
                            {
                                return false;
                            }
                        }
                        continue;
                    }
                    if (aDI.getId().equals(di.getId()))
                    {
                        return false;
                    }
                }
                return true;
            }
        });

        // The sample is created before the empty check, so a container with no remaining items
        // gets an empty sample without querying the provider.
        InMemorySampleData sampleData = new InMemorySampleData(dataItems.toArray(new IDataItem[dataItems.size()]));
        if (dataItems.isEmpty())
        {
            return sampleData;
        }

        // Schema and table come only from the first item, so all remaining items are expected to
        // be columns of one table.
        String schemaName = RelationalDataItems.getSchemaName((dataItems.get(0)));
        String tableName = RelationalDataItems.getTableName(dataItems.get(0));
        String[] columnNames = new String[dataItems.size()];
        double sampleRate = DEFAULT_SAMPLE_RATE;
        for (int i = 0; i < dataItems.size(); i++)
        {
            columnNames[i] = RelationalDataItems.getColumnName(dataItems.get(i));
        }
        if (dataContainer.getProperty("rowCount") != null)
        {
            long expectedRowCount = dataContainer.getProperty("rowCount").longValue();
            // Example: rowCount 50 with sampleSize 100 gives rate 1.0; rowCount 1000 gives
            // 100/1000 = 0.1; rowCount 1,000,000 gives 0.0001, which is raised to the 0.01 floor.
            if (expectedRowCount <= sampleSize)
            {
                sampleRate = 1.0;
            }
            else
            {
                sampleRate = Math.max(0.01, (double) sampleSize / expectedRowCount);
            }
        }
        // sampleSize is passed as well as the rate, so the provider also receives a cap on the
        // number of rows.
        IValueTupleIterator iter = provider.querySampleData(dataSource, schemaName, tableName, columnNames,
            ESampleAlgorithm.ROW_LEVEL, sampleRate, sampleSize);
        try
        {
            while (iter.hasNext())
            {
                sampleData.addSampleTuple(iter.next());
            }
        }
        finally
        {
            // Closing in finally releases the provider iterator even when reading or adding a
            // tuple throws.
            iter.close();
        }
        return sampleData;
    }

}
