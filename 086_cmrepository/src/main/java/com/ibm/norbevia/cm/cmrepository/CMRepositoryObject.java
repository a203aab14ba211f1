package com.ibm.norbevia.cm.cmrepository;

import com.ibm.norbevia.cm.cmrepository.path.FileSystemPath;

import java.io.File;

/**
 * A representation of a single object in the repository.
 *
 */
public class CMRepositoryObject {

	private File dataFile;
	private File metaFile;

	public CMRepositoryObject(String repositoryBase, FileSystemPath path) {
		dataFile = new File(path.getDataFilename(repositoryBase));
		metaFile = new File(path.getMetadataFilename(repositoryBase));
	}

	/**
	 * @return If the object exists.
	 */
	public boolean exists() {
		// An object counts as existing when its metadata file is readable, whether or not its data
		// file is.
		return hasMetadata();
	}

	public boolean hasData() {
		return dataFile.canRead();
	}

	public boolean hasMetadata() {
		return metaFile.canRead();
	}
}
