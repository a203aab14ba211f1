/*
 * Builds names for datasets, labels, tenant schemas, tables and columns. When a test suffix is set
 * through the TEST_SUFFIX environment variable or the testSuffix system property, it is appended
 * to schema and table names. Table names also embed the current time in milliseconds, so two calls
 * for the same dataset can yield different names.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.dsv.DSVScraperFactory;
import com.ibm.neo.dataimport.nodel.DataItem;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.persist.ion.IONObjectId;

/**
 * Implementation of naming strategy ensures unique names for tests. 
 */
public class TestNamingStrategy implements INamingStrategy {

	/**
	 * The environment variable takes precedence and the system property is the fallback. The
	 * method returns null when neither is set, which callers treat as no suffix.
	 */
	private static String getTestSuffix() {
		String suffix = System.getenv("TEST_SUFFIX");
		if (null == suffix) { // We can't set the environment by executing the java runtime, but can set the properties, so allow that too
			suffix = System.getProperty("testSuffix");
		}
		return suffix;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.neo.dataimport.INamingStrategy#makeDatasetName(com.ibm.neo.dataimport.nodel.ds.DocumentDataSource,
	 *      com.ibm.neo.dataimport.nodel.DocumentSection)
	 */
	@Override
	public String makeDatasetName(DocumentDataSource dataSource, DocumentSection section) {
		// Joins the document title and section path with a single space, for example title "sales"
		// and path "p" give "sales p".
		return String.format("%s %s", section.getDocument().getTitle(), section.getPath());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.neo.dataimport.INamingStrategy#makeDatasetLabel(com.ibm.neo.dataimport.cdf.DocumentType,
	 *      com.ibm.neo.dataimport.nodel.DocumentSection)
	 */
	@Override
	public String makeDatasetLabel(DocumentType documentType, DocumentSection section) {
		// For the delimited-text type, the first of the type's extensions that ends the title is
		// cut off from its last occurrence. For example, "data.csv" becomes "data" when "csv" is
		// listed, and a title with no match is returned whole. Other types use the section name.
		if (DSVScraperFactory.DSV_DOC_TYPE.equals(documentType)) {
			String title = section.getDocument().getTitle();
			for (String extension : documentType.getFileExtensions()) {
				String dotExtension = "." + extension;
				if (title.endsWith(dotExtension)) {
					return title.substring(0, title.lastIndexOf(dotExtension));
				}
			}
			return title;
		} else {
			return section.getName();
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.neo.dataimport.INamingStrategy#makeTenantSchemaName(com.ibm.neo.persist.ion.IONObjectId)
	 */
	@Override
	public String makeTenantSchemaName(IONObjectId tenantId) {
		String suffix = getTestSuffix();
		if (null != suffix) {
			// For example, identifier abc with suffix x gives tenant-abc-x, and without a suffix
			// it gives tenant-abc.
			return String.format("tenant-%s-%s", tenantId.getIdentifier(), suffix);
		}
		return String.format("tenant-%s", tenantId.getIdentifier());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.neo.dataimport.INamingStrategy#makeTableName(com.ibm.neo.dataimport.nodel.Dataset)
	 */
	@Override
	public String makeTableName(Dataset dataset) {
		String suffix = getTestSuffix();
		if (null != suffix) {
			// The format is T_, then the identifier, then the milliseconds, then the suffix. For
			// example, identifier abc, time 5 and suffix x give T_abc_5_x.
			return String
					.format("T_%s_%d_%s", dataset.getId().getIdentifier(), System.currentTimeMillis(), suffix);
		}
		return String.format("T_%s_%d", dataset.getId().getIdentifier(), System.currentTimeMillis());
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.neo.dataimport.INamingStrategy#makeColumnName(com.ibm.neo.dataimport.nodel.DataItem,
	 *      com.ibm.neo.dataimport.nodel.storage.SQLDataType, int)
	 */
	@Override
	public String makeColumnName(DataItem dataItem, SQLDataType dataType, int index) {
		// The name depends only on the index and the type name, for example index 3 with a type
		// named VARCHAR gives C3_VARCHAR.
		return String.format("C%d_%s", index, dataType.toName());
	}
	
}
