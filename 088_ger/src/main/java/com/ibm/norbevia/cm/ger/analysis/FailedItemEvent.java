/*
 * Event carrying a FailedItem, which it builds itself from the file path and failure reason passed
 * by the analyser.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.EventObject;

public final class FailedItemEvent extends EventObject {

	private static final long serialVersionUID = 3595220280747162453L;
	
	private final FailedItem item;
	
	FailedItemEvent(Object source, String filePath, String reason) {
		super(source);
		item = new FailedItem(filePath, reason);
	}
	
	public FailedItem getItem() {
		return item;
	}

}
