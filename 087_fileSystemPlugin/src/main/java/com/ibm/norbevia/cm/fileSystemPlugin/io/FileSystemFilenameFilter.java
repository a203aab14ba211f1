/*
 * Accepts a file name only when it contains the given output ID and does not end with the
 * descriptor suffix "_desc.xml.gz".
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import java.io.File;
import java.io.FilenameFilter;

public class FileSystemFilenameFilter implements FilenameFilter {
	
	private String outputID;
	
	public FileSystemFilenameFilter (String outputID) {
		this.outputID = outputID;
	}

	public boolean accept(File dir, String name) {
		return isValidExtension(name) && name.contains(outputID);
	}

	private boolean isValidExtension(String fileName) {
		return !fileName.endsWith("_desc.xml.gz"); //$NON-NLS-1$
	}
}
