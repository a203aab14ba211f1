/*
 * Event carrying a ValidItem built by the analyser when the content store answers 200 for a store
 * ID.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.EventObject;

public class ValidItemEvent extends EventObject {

	private static final long serialVersionUID = -4042526408128405468L;

	private final ValidItem item;
	
	ValidItemEvent(Object source, ValidItem item) {
		super(source);
		this.item = item;
	}
	
	public ValidItem getItem() {
		return item;
	}
	
}
