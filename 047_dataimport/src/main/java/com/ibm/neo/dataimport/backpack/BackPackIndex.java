/*
 * Finds the back pack's index file among the uploaded resources and reads it on demand. It then
 * answers which resources are data sources and which metadata goes with each. The constructor
 * picks the index file once, by name. The index is parsed on first use by index() and reused
 * afterwards. getDataSources and addMetadata both read through that cached parse, so a bad index
 * fails either call the same way, with INVALID_BACKPACK.
 */
package com.ibm.neo.dataimport.backpack;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.resource.FileResource;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * The index of the uploaded resources: a back pack when one of them is the index file.
 */
public class BackPackIndex implements IBackPackIndex {

	/** Name of the index file of a back pack. */
	public static final String INDEX_FILE = "backpack.json";

	private final FileResource[] mResources;
	private final FileResource mIndexFile;
	/**
	 * Null until index() first parses the file; later calls reuse it.
	 */
	private JSONObject mIndex;

	BackPackIndex(FileResource[] resources) {
		mResources = resources == null ? new FileResource[0] : resources;
		FileResource indexFile = null;
		// The loop does not stop at a match, so if two resources are named the index file, the
		// last one is used.
		for (FileResource res : mResources) {
			if (res != null && INDEX_FILE.equalsIgnoreCase(res.getName()))
				indexFile = res;
		}
		mIndexFile = indexFile;
	}

	boolean isBackPack() {
		return mIndexFile != null;
	}

	@Override
	public boolean isBackPack(FileResource[] ds) {
		return mIndexFile != null && ds != null && Arrays.asList(ds).contains(mIndexFile);
	}

	/**
	 * @return the resources that the index names under "data-sources", in its order.
	 */
	@Override
	public FileResource[] getDataSources() throws WAImportException {
		List<FileResource> dataSources = new ArrayList<>();
		for (Object name : array(index(), "data-sources")) {
			FileResource found = null;
			for (FileResource res : mResources) {
				// A name matches on the exact resource name or on a path suffix after '/': "a.csv"
				// matches "x/a.csv" but not "xa.csv". When several resources match, the last one
				// wins.
				if (res != null && (name.equals(res.getName()) || res.getPath().endsWith("/" + name)))
					found = res;
			}
			// One listed name without a resource fails the whole call; no partial list is
			// returned.
			if (found == null)
				throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.INVALID_BACKPACK)
						.withMessage(NeoImportError.NEOIMPORTBACKPACK_ERR_NO_DATA_FILE, String.valueOf(name)).build();
			dataSources.add(found);
		}
		return dataSources.toArray(new FileResource[dataSources.size()]);
	}

	/**
	 * Puts the report items of the data source (the entry of "items" under its name) into its
	 * extended fields and keeps the back pack's model as its model metadata.
	 */
	@Override
	public void addMetadata(DocumentDataSource dataSource) throws IOException, WAImportException {
		if (!isBackPack())
			return;
		JSONObject index = index();
		// Items are looked up under the data source's name. A missing or non-object "items" gives
		// null, and nothing is copied.
		Object items = index.get("items") instanceof JSONObject ? ((JSONObject) index.get("items")).get(dataSource.getName()) : null;
		if (items instanceof Map) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) items).entrySet()) {
				Object value = e.getValue();
				// Nested objects and arrays are stored as JSON text; scalar values are kept as
				// they are.
				dataSource.getExtendedFields().put(String.valueOf(e.getKey()),
						value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value);
			}
		}
		if (index.get("model") instanceof JSONObject)
			dataSource.setModelMetadata(((JSONObject) index.get("model")).serialize());
	}

	@Override
	public String getDatasourceMetadatafile() throws IOException {
		if (mIndexFile == null)
			return null;
		try (InputStream in = mIndexFile.openInputStream()) {
			return IOUtils.toString(in, StandardCharsets.UTF_8);
		}
	}

	private JSONObject index() throws WAImportException {
		if (mIndex == null) {
			try {
				mIndex = JSONObject.parse(getDatasourceMetadatafile());
			} catch (IOException | RuntimeException ex) {
				throw WAImportException.newBuilder().withConditionCode(EImportMessageCode.INVALID_BACKPACK).withCause(ex).build();
			}
		}
		return mIndex;
	}

	private static List<?> array(JSONObject obj, String key) {
		// A missing or non-array key yields an empty list, so getDataSources then returns no
		// resources.
		return obj.get(key) instanceof JSONArray ? (JSONArray) obj.get(key) : new JSONArray();
	}
}
