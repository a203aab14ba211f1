/*
 * Represents a file with neither a .meta nor a .data suffix; its description quotes the file name,
 * and its size is the file's current length on disk.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.io.File;

public class ForeignItem implements AnalysedItem {
	
	private final static String FOREIGN_LABEL = "\"%1s\" is an unknown file type";
	
	private final File foreignFile;
	
	ForeignItem(String path) {
		foreignFile = new File(path);
	}
	
	public long getSize() {
		return foreignFile.length();
	}
	
	public String getPath() {
		return foreignFile.getPath();
	}
	
	public String getDescription() {
		return String.format(FOREIGN_LABEL, foreignFile.getName());
	}
}
