package com.ibm.norbevia.smd.importer.enterprise;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.IDataContainer;

/**
 * Base class for all metadata readers from enterprise data sources.
 * 
 * Currently we have only one implementor for PMC dump.
 */
public abstract class DataSourceReader {
	
	public static final String DS_TYPE_PMC_DUMP = "PMC-DUMP";
	
	/**
	 * Factory method.
	 * 
	 * @param connectionStr
	 * @param sourceType
	 * @return instance of concrete datasource reader implementation
	 */
	public static DataSourceReader create(String connectionStr, String sourceType) {
		// The type is matched exactly and is case sensitive. A null or unknown type throws and
		// does not return null.
		if (DS_TYPE_PMC_DUMP.equals(sourceType)) {
			return new PMCDumpReader(connectionStr);
		} else {
			// ImportException is thrown here and not returned, so callers never get a null reader.
			throw new ImportException("Could not find an enterprise data source reader of type: " + sourceType);
		}
		
	}

	/**
	 * Default constructor.
	 */
	protected DataSourceReader() {
	}
	
	// to be filled by concrete subclass
	/**
	 * Build model for this Enterprise Data Source type.
	 * @param container
	 */
	public abstract void buildModel(IDataContainer container);

}
