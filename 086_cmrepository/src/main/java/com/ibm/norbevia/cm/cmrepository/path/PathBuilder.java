/*
 * Builds file locations inside a repository. Each filename call creates a new EosPath from the
 * given ID at the shared depth and asks it for the metadata or data filename. The trash path is
 * the repository location joined to the trash folder name. No state is kept between calls, so the
 * single instance from getInstance can be shared.
 */
package com.ibm.norbevia.cm.cmrepository.path;

import java.io.File;

/**
 * Instances defined in here are all strongly typed but multi threadable
 */
public class PathBuilder {

    public static String TRASH_DIR_NAME = ".trash";
    
    //multi threadability with a singleton
    private final static PathBuilder INSTANCE = new PathBuilder(); 

    PathBuilder() {
        // nothing to do here
    }
	
	public FileSystemPath getPath(String storeID) {
		return new EosPath( storeID, FileSystemPath.DEPTH_FACTOR );
	}
    
    public final static PathBuilder getInstance() {
        return INSTANCE;
    }

    public String getMetadataFilename( String repositoryLocation, String objectID ) {
        return new EosPath( objectID, FileSystemPath.DEPTH_FACTOR ).getMetadataFilename( repositoryLocation );
    }
    
    public String getDataFilename( String repositoryLocation, String objectID ) {
        return new EosPath( objectID, FileSystemPath.DEPTH_FACTOR ).getDataFilename( repositoryLocation );
    }
    
    /**
     * With '/' as the separator, "/repo" gives "/repo/.trash".
     */
    public String getTrashDirectoryPath( String repositoryLocation ) {
        StringBuilder sb = new StringBuilder( repositoryLocation );
        sb.append( File.separatorChar );
        sb.append( TRASH_DIR_NAME );

        return sb.toString();
    }
}
