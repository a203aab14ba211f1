package com.ibm.neo.persist.local.fs;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the sub-directories of a container directory, which hold its child containers.
 */
class DirectoryFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		// Any directory is accepted, whatever its name.
		return file.isDirectory();
	}
}
