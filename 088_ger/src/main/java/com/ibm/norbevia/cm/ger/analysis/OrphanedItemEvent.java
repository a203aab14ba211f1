/*
 * Event carrying an OrphanedItem built by the analyser for a store ID that is missing from the
 * content store or lacks a .meta file.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.EventObject;

public class OrphanedItemEvent extends EventObject {

	private static final long serialVersionUID = -6408417483480501664L;
	
	private final OrphanedItem item;

	OrphanedItemEvent(Object source, OrphanedItem item) {
		super(source);
		
		this.item = item;
	}
	
	public OrphanedItem getItem() {
		return item;
	}
}
