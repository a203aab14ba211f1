/*
 * Serves extensions from file system paths: the source ID is used as a file path, the timestamp
 * comes from File.lastModified and the content is a new FileInputStream.
 */
package com.ibm.norbevia.smd.kb;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

/**
 * extension provider from files
 */
public final class ExtensionProviderFile extends ExtensionProvider {

	@Override
	public Date getLastModifiedDate(String sourceID) {
		File aSource=new File(sourceID);
		// File.lastModified returns 0 for a missing file, so the date becomes the epoch.
		return new Date(aSource.lastModified());
	}

	/**
	 * sourceID is treated here as a file path
	 */
	@Override
	public InputStream getExtension(String sourceID) {
		try {
			// The caller owns the returned stream and must close it; a missing file surfaces as an
			// unchecked RuntimeException.
			return new FileInputStream(new File(sourceID));
		} 
		catch (IOException ioe) {
			throw new RuntimeException(ioe);
		}
	}
}
