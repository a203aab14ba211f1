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
 * The back-pack service that ImportService finds through ServiceLoader. A back pack is an uploaded
 * archive holding a {@value BackPackIndex#INDEX_FILE} index next to its data files; the index
 * names the data files ("data-sources"), the metadata common to them ("metadata"), the report
 * items that go with each data source ("items") and the model that refers to them ("model").
 */
public class BackPackService implements IBackPackService {

	/** Key of the data source's extended field holding the back pack's common metadata. */
	public static final String KEY_BACKPACK_METADATA = "backpack-metadata";

	@Override
	public IBackPackIndex getBackPack(FileResource[] ds, String datasetId) throws IOException {
		// Always returns an index; whether the resources hold an index file is checked later.
		return new BackPackIndex(ds);
	}

	@Override
	public FileResource[] getDataSources(IBackPackIndex idx) throws WAImportException {
		return idx.getDataSources();
	}

	@Override
	public void addMetadata(DocumentDataSource ds, IBackPackIndex idx) throws IOException, WAImportException {
		// A null index means there is nothing to add.
		if (idx != null)
			idx.addMetadata(ds);
	}

	/**
	 * @return the common metadata as a data source of its own, or null when idx is no back pack.
	 */
	@Override
	public UploadDataSource loadCommonMetadata(IBackPackIndex idx) throws Exception {
		JSONObject metadata = commonMetadata(idx);
		if (metadata == null)
			return null;
		BackPackMetadata dataSource = new BackPackMetadata(metadata);
		// A "name" that is not a string fails this cast.
		dataSource.setName((String) metadata.get("name"));
		return dataSource;
	}

	@Override
	public void loadCommonMetadata(IBackPackIndex idx, DocumentDataSource ds) throws IOException {
		JSONObject metadata = commonMetadata(idx);
		// Stored as JSON text under KEY_BACKPACK_METADATA; nothing is added when there is no back
		// pack.
		if (metadata != null)
			ds.getExtendedFields().put(KEY_BACKPACK_METADATA, metadata.serialize());
	}

	/**
	 * The modelling service that dereferences a model's groups and teams is the host's; none runs in
	 * this process.
	 */
	@Override
	public List<? extends IModelAsset> callModelService(JSONObject model) throws Exception {
		throw new UnsupportedOperationException("No modelling service is available to dereference the back pack's model");
	}

	private static JSONObject commonMetadata(IBackPackIndex idx) throws IOException {
		// Only a BackPackIndex that found an index file has common metadata; any other
		// implementation gives null.
		if (!(idx instanceof BackPackIndex) || !((BackPackIndex) idx).isBackPack())
			return null;
		// Reads and parses the index file again on each call; a "metadata" entry that is not an
		// object counts as none.
		Object metadata = JSONObject.parse(idx.getDatasourceMetadatafile()).get("metadata");
		return metadata instanceof JSONObject ? (JSONObject) metadata : null;
	}
}
