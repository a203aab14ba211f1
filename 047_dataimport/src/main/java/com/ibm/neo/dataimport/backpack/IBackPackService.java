package com.ibm.neo.dataimport.backpack;

import com.ibm.norbevia.aurora.api.asset.IModelAsset;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.resource.FileResource;

import java.io.IOException;
import java.util.List;

/**
 * Each method takes the IBackPackIndex returned by getBackPack, so callers obtain that index first
 * and pass it to the rest.
 */
public interface IBackPackService {

	/**
	 * The datasetId ties the opened index to one dataset; the files in ds are what the index is
	 * built from.
	 */
	IBackPackIndex getBackPack(FileResource[] ds, String datasetId) throws IOException;

	/**
	 * Returns the datasource nodes within the Back Pack.
	 *
	 * @return the set of files within the BackPack's getObjects data which
	 *         match the list of data source file names on the file master
	 *         list. If the back pack does not reference any data source, an
	 *         array of size zero will be returned.
	 *
	 * @throws WAImportException
	 *             if the information could not be retrieved.
	 */
	FileResource[] getDataSources(IBackPackIndex idx) throws WAImportException;

	/**
	 * Adds report items and report-owned metadata from idx into ds, mirroring
	 * IBackPackIndex.addMetadata.
	 */
	void addMetadata(DocumentDataSource ds, IBackPackIndex idx) throws IOException, WAImportException;

	/**
	 * Returns the shared metadata as an UploadDataSource, such as a BackPackMetadata wrapping the
	 * JSON.
	 */
	UploadDataSource loadCommonMetadata(IBackPackIndex idx) throws Exception;

	/**
	 * Same loading as the overload above, but writes into the given document data source instead
	 * of returning one.
	 */
	void loadCommonMetadata(IBackPackIndex idx, DocumentDataSource ds) throws IOException;

	/**
	 * Invoke model service to dereference group and team.
	 * @param model
	 * @return the List<? extends IModelAsset> from the model
	 * @throws Exception
	 *             if anything goes wrong
	 */
	List<? extends IModelAsset> callModelService(JSONObject model) throws Exception;

}
