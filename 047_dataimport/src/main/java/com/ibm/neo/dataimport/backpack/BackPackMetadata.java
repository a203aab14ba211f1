package com.ibm.neo.dataimport.backpack;

import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;

/**
 * This data source represents the metadata found in BackPacks.
 * BackPacks are zip files resulting from BackPack backup operation.
 */
public class BackPackMetadata extends UploadDataSource {

	/**
	 * Held by reference as passed in; the constructor takes no copy, so later changes to the JSON
	 * object show through getMetadataFile.
	 */
	private final JSONObject metadata;

	/**
	 * Constructor.
	 * @param spec
	 *            the uploaded metadata
	 */
	BackPackMetadata(final JSONObject spec) {
		// A null spec is accepted as is; nothing here checks it.
		metadata = spec;
	}

	/**
	 * @return the JSON Object representation of the metadata file.
	 */
	public JSONObject getMetadataFile() {
		return metadata;
	}
}
