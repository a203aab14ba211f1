/*
 * Event wrapping a ForeignItem built from the path of a file with an unrecognised suffix.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.EventObject;

public class ForeignItemEvent extends EventObject {

	private static final long serialVersionUID = -1019605378093238637L;
	
	private final ForeignItem item;

	ForeignItemEvent(Object source, String path) {
		super(source);
		item = new ForeignItem(path);
	}
	
	public ForeignItem getItem() {
		return item;
	}
}
