package com.ibm.norbevia.cm.ger.analysis;

import java.io.File;

// Resolves files relative to a parent directory
class FileProvider {

	File getFile(String parentPath, String name) {
		return new File(parentPath, name);
	}
	
	boolean fileExists(String parentPath, String name) {
		File f = new File(parentPath, name);
		
		return f.exists();
	}
}
