package com.ibm.neo.persist.local.fs;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts the document files of a container directory: plain files named "&lt;identifier&gt;.json".
 */
class DocumentFilter implements FileFilter {

	private static final String DOT_JSON = ".json";

	@Override
	public boolean accept(File file) {
		// The suffix check is case-sensitive: "a.JSON" is rejected, and so is a directory named
		// "x.json".
		return file.isFile() && file.getName().endsWith(DOT_JSON);
	}
}
