package com.ibm.neo.dataimport.backpack;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.resource.FileResource;

import java.io.IOException;

/**
 * Interface for Backpack Indexer.
 */
public interface IBackPackIndex {

	/**
	 * retrieve the datasources from the Backpack.
	 * @return the datasources as a {@link FileResource} array
	 * @throws WAImportException
	 *             if there is a failure querying the BackPack Index.
	 */
	FileResource[] getDataSources() throws WAImportException;

	/**
	 * Adds backpack report items and all report-owned object metadata to the asset.
	 * @param dataSource
	 * @throws IOException
	 */
	void addMetadata(DocumentDataSource dataSource) throws IOException, WAImportException;

	/**
	 * @return the datasource metadata file.
	 * @throws IOException
	 *             if there is a failure reading or decompressing the getObjects
	 *             data
	 */
	String getDatasourceMetadatafile() throws IOException;

	/**
	 * Test if index represents a Backpack.
	 * @param ds
	 * @return true if the backpack belongs to the given data sources.
	 */
	boolean isBackPack(FileResource[] ds);
}
