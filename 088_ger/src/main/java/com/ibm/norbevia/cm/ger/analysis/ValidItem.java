/*
 * Describes a store ID confirmed present in the content store by pairing its .meta and .data files
 * in the same directory. The reported size is their combined current length, and the path is that
 * of the .meta file.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.io.File;

public class ValidItem implements AnalysedItem {
	
	private final String storeID;
	private final File metaFile;
	private final File dataFile;
	
	private final static String VALID_LABEL = "\"%1s\" valid";
	
	public ValidItem(String storeID, String directory, FileProvider provider) {
		this.storeID = storeID;
		metaFile = provider.getFile(directory, storeID + ".meta");
		dataFile = provider.getFile(directory, storeID + ".data");
	}
	
	public String getDescription() {
		return String.format(VALID_LABEL, storeID);
	}

	public long getSize() {
		return metaFile.length() + dataFile.length();
	}

	public String getPath() {
		return metaFile.getPath();
	}
}
