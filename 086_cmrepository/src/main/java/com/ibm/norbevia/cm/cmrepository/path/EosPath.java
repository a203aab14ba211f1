package com.ibm.norbevia.cm.cmrepository.path;

import java.io.File;

/**
 * EOS path scheme
 */
public class EosPath implements FileSystemPath {	
    private String folderPath;
    private final String storeID;
    
    EosPath(String storeID, int depthFactor) {    
    	// Keeps the first character as given and upper-cases the rest, so "i1a2b" becomes "i1A2B".
    	// A null ID, or one no longer than depthFactor, throws here or in createFolderPath.
    	this.storeID = storeID.charAt(0) + storeID.substring(1).toUpperCase();
    	
    	createFolderPath(depthFactor);
    }
    
    /**
     * Builds the folder path from characters 1 to depthFactor of the ID. A "/" follows every
     * second character except the last, so with depth 3, "i1A2B" gives "1A/2".
     */
    private void createFolderPath(int depthFactor) {
        StringBuilder pathBuffer = new StringBuilder();
        
        //Step through the folder depths 1 to depthfactor, skip 0 as this is the root/global directory 
        for (int idx = 1; idx <= depthFactor; idx++) {
        	pathBuffer.append(storeID.charAt(idx)); //Append current character
        	
        	if (idx % 2 == 0 && idx != depthFactor) { //If we're not in the last occurence and the current depth is a multiple of 2, append "/"
        		pathBuffer.append("/");
        	}
        }
                
        folderPath = pathBuffer.toString();
    }
    
    public String getFolderPath() {
    	return folderPath;
    }
	
	public String getMetadataFilename(String repositoryLocation) {
        return getFilename(repositoryLocation, METADATA_SUFFIX );
	}

	public String getDataFilename(String repositoryLocation) {
        return getFilename(repositoryLocation, DATA_SUFFIX );
	}

    /**
     * Gives repositoryLocation, separator, folder path, separator, then storeID plus suffix, for
     * example "<location>/1A/2/i1A2B.meta" on a '/' platform.
     */
    private String getFilename(String repositoryLocation, String suffix) {
        StringBuilder sb = new StringBuilder(repositoryLocation);
        sb.append(File.separatorChar);
        sb.append(getFolderPath());
        sb.append(File.separatorChar);
        sb.append(storeID).append(suffix);
        
        return sb.toString();
    }

	public String getStoreID() {
		return storeID;
	}
}
