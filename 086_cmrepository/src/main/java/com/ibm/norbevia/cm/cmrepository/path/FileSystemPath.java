/*
 * Declares the folder count, the folder depth derived from it, and the file suffixes that path
 * implementations use to place a store's files.
 */
package com.ibm.norbevia.cm.cmrepository.path;

public interface FileSystemPath {

    public static final int NUMBER_OF_FOLDERS = 4096;
    /**
     * 4096 is "1000" in hex, four characters long, so the depth works out to 3.
     */
    public static final int DEPTH_FACTOR = Integer.toHexString( NUMBER_OF_FOLDERS ).length() - 1;

    public static final String METADATA_SUFFIX = ".meta";
    public static final String DATA_SUFFIX = ".data";
	
    public String getFolderPath();
    
	public String getMetadataFilename(String repositoryLocation);

	public String getDataFilename(String repositoryLocation);
	
	public String getStoreID();
}
