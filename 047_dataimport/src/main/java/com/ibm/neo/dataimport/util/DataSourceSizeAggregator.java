package com.ibm.neo.dataimport.util;

import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.persist.AggregationPipelineBuilder;
import com.ibm.neo.persist.EReadPreference;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Aggregates the stored content sizes of all user data sources.
 */
public class DataSourceSizeAggregator {
	private static final Logger LOG = LoggerFactory.getLogger(DataSourceSizeAggregator.class);

	private DataSourceSizeAggregator() { }

	/**
	 * Returns the sum of all data sources 'content-size' values.
	 *
	 * @param ps
	 *            The persistence service.
	 * @return The total, or 0 if the aggregation yields no usable result.
	 */
	public static long sumDataSourceSizes(PersistenceService ps) throws PersistenceException {
		IDocumentCollection dsCol = ImportPersistence.getUserDataSourceCollection(ps).getDocumentCollection();
		AggregationPipelineBuilder apb = new AggregationPipelineBuilder();
        IONObject sumOp = new IONObjectBuilder().put("$sum", "$content-size").toDocument();
        String totalSizeField = "totalSize";
        // A null _id groups every document into one result, so the pipeline yields at most one row
        // holding the total.
        apb.group(new IONObjectBuilder().put("_id", null).put(totalSizeField, sumOp).toDocument());

        IONArray results = dsCol.aggregate(apb.toIONDocuments(), EReadPreference.SECONDARY_PREFERRED);
        // With no data sources the aggregation returns no rows, and 0 is returned without a
        // warning.
        if (results.size() == 1) {
        	IONObject result = results.getIONObject(0);
        	if ((result != null) && result.containsKey(totalSizeField)) {
        		// Documents without content-size do not add to the total.
        		return result.getLong(totalSizeField);
			}
        	LOG.warn("Expecting a '{}' field when aggregating all data source content sizes.", totalSizeField);
		}
		return 0;
	}
}
