/*
 * Records a file whose content-store check failed, using the server's reason text as its
 * description; size is read from disk on each call.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.io.File;

public class FailedItem implements AnalysedItem {
	
	private final File failedItem;
	private final String reason;
	
	FailedItem(String path, String reason) {
		this.failedItem = new File(path);
		this.reason = reason;
	}
	
	public long getSize() {
		return failedItem.length();
	}
	
	public String getPath() {
		return failedItem.getPath();
	}
	
	public String getDescription() {
		return reason; 
	}
}
