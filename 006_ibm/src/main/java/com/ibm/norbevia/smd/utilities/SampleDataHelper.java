/*
 * Caches sample data per container and serves it per data item as value iterators, sample counts
 * and distinct-value sets. Every public read goes through getSampleData, which uses the cached
 * sample if there is one. Otherwise it uses the container's own sample, or else asks the provider
 * for at most SAMPLE_MAX_ROW rows, and caches the result for later calls. Calls with several items
 * first resolve one shared container through getDataContainer.
 */
package com.ibm.norbevia.smd.utilities;

import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.ISampleData;
import com.ibm.norbevia.aurora.api.model.ISampleDataProvider;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.smd.SmdReqContext;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SampleDataHelper {

    /**
     * Read from the "dataSample" section, key "maxRows", with 100 as the default; it only matters
     * when a container carries no sample of its own.
     */
    private static final int SAMPLE_MAX_ROW = SmdConfig.getInstance().getValue("dataSample",
            "maxRows", 100);

    private ISampleDataProvider mSampleProvider;

    /**
     * Keyed by container, so lookups depend on the container's equals and hashCode; a null sample
     * stored here is fetched again on the next call, since get then returns null.
     */
    private Map<IDataContainer, ISampleData> mSamples = new HashMap<>();

    public SampleDataHelper() {

    }

    public SampleDataHelper(SmdReqContext requestContext) {
        // When the request context supplies no provider, LegacySampleDataProvider is used instead.
        mSampleProvider = requestContext.getSampleProvider();
        if (null == mSampleProvider) {
            mSampleProvider = new LegacySampleDataProvider();
        }
    }

    public SampleDataHelper(ISampleDataProvider aProvider) {
        ToolBox.Assert(aProvider != null, "Expecting a valid sample data provider");
        mSampleProvider = aProvider;
    }

    public IValueIterator[] getSampleTuples(IDataItem... dataItems) {
        IDataContainer dc = getDataContainer(dataItems);
        ISampleData sampleSet = getSampleData(dc);
        IValueIterator[] outValues = new IValueIterator[dataItems.length];

        for (int idx = 0; idx < dataItems.length; ++idx) {
            // A result of -1 means the sample has no column for this item; that slot gets an empty
            // iterator, so the output array stays aligned with the arguments.
            int diIdx = sampleSet.indexOfDataItem(dataItems[idx]);
            if (diIdx == -1) {
                outValues[idx] = new IValueIterator() {

                    @Override
                    public boolean hasNext() {
                        return false;
                    }

                    @Override
                    public IValue next() {
                        return null;
                    }

                    public void reset() {
                        // Nothing to do

                    }

                    @Override
                    public void close() {
                        // nothing to do

                    }
                };
            } else {
                outValues[idx] = sampleSet.valueIterator(diIdx);
            }
        }
        return outValues;
    }

    public long sampleSize(IDataItem... dataItems) {
        IDataContainer dc = getDataContainer(dataItems);
        ISampleData sampleSet = getSampleData(dc);
        // The count covers the whole container sample, not any single item.
        return sampleSet.numSamples();
    }

    public ISampleData getSampleData(IDataContainer dc) {
        ISampleData sampleSet = mSamples.get(dc);
        if (sampleSet == null) {
            // A sample held by the container takes precedence over the provider.
            if (dc.getSampleData() != null) {
                sampleSet = dc.getSampleData();
            } else {
                sampleSet = mSampleProvider.getSample(dc, SAMPLE_MAX_ROW);
            }
            mSamples.put(dc, sampleSet);
        }
        return sampleSet;
    }

    /**
     * 
     * @param dataItem
     *            data item for which samples needs to be returned
     * @param doLimitSize
     *            limit the sample size based on DataItemExtension.calculateSampleSize
     * @return the distinct sample values of the data item
     */
    public Set<IValue> getSampleValues(IDataItem dataItem, boolean doLimitSize) {

        IDataContainer dc = dataItem.getContainer();
        ISampleData sampleSet = getSampleData(dc);
        int diIdx = sampleSet.indexOfDataItem(dataItem);
        if (diIdx == -1) {
            return Collections.emptySet();
        }
        // Without a limit, the distinct set from the sample is returned as is.
        Set<IValue> sampleValues = sampleSet.distinctValues(diIdx);
        if (!doLimitSize) {
            return sampleValues;
        }
        // The limit depends on the item itself, and the set's iteration order decides which values
        // are kept.
        int sampleSize = DataItemExtension.calculateSampleSize(dataItem);
        Set<IValue> out = new HashSet<>(sampleSize);
        int sixe = 0;

        for (IValue v : sampleValues) {
            out.add(v);
            if (++sixe > sampleSize) {
                break;
            }
        }

        return out;
    }

    private IDataContainer getDataContainer(IDataItem[] dataItems) {
        // At least one item is required, since the container of the first item is the one every
        // other item is checked against.
        IDataContainer dc = dataItems[0].getContainer();
        ToolBox.Assert(dc != null, "Expecting a valid data container for data item:", dataItems[0].getName());
        for (int idx = 1; idx < dataItems.length; ++idx) {
            ToolBox.Assert(dc != null, "Expecting a valid data container for data item:", dataItems[idx].getName());
            ToolBox.Assert(dc.equals(dataItems[idx].getContainer()), "Data Samples can be asked only for dataitems from a single container");
        }
        return dc;
    }
}
