package com.ibm.norbevia.cm.ger.analysis;

import java.io.File;

/**
 * A storeID whose .meta file the content store does not know, or a .data file with no matching
 * .meta file. It always covers both file paths, even if only one exists.
 */
public class OrphanedItem implements AnalysedItem {
		
	private final String storeID;
	private final File metaFile;
	private final File dataFile;
	
	private final static String ORPHAN_LABEL = "\"%1s\" does not exist in the content store";
	
	/**
	 * Create an OrphanedItem using the rules of standard GER storage 
	 * 
	 * @param storeID The storeID of the item, therefore the .meta & .data filenames will be derived from it
	 * @param directory The directory where the items are located
	 * @param provider The FileProvider used to resolve the .meta & .data files
	 */
	public OrphanedItem(String storeID, String directory, FileProvider provider) {
		
		this.storeID = storeID;
		metaFile = provider.getFile(directory, storeID + ".meta");
		dataFile = provider.getFile(directory, storeID + ".data");
	}
	
	public String getStoreID() {
		return storeID;
	}
	
	public long getSize() {
		// A missing file adds 0, so an orphan made from a lone .data file counts only the data.
		return metaFile.length() + dataFile.length();
	}
	
	public String getPath() {
		// Returns the .meta path even when only the .data file exists.
		return metaFile.getPath();
	}
	
	public String getDataPath() {
		return dataFile.getPath();
	}
	
	/**
	 * Delete both the meta and data file for the orphaned item
	 *  
	 * @return true if the files were successfully deleted, false otherwise.
	 */
	public boolean delete() {
		
		// Both flags start true, so a file that is already absent counts as deleted.
		boolean dataSuccess = true;
		boolean metaSuccess = true;
		
		if (metaFile.exists()) {
			metaSuccess = metaFile.delete();
		}
		
		if (dataFile.exists()) {
			// The .data file is still attempted even if deleting .meta failed.
			dataSuccess = dataFile.delete();
		}
		
		if (metaSuccess && dataSuccess) {
			return true;
		}
		
		return false;
	}
	
	public String getDescription() {
		return String.format(ORPHAN_LABEL, storeID);
	}
}
