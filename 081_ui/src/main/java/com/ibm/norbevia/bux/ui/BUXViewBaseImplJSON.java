package com.ibm.norbevia.bux.ui;

import com.ibm.norbevia.bux.BUXViewBaseImpl;

/**
 * Base for views that answer with JSON rather than a DHTML page; subclasses map a service to the
 * file path of its content.
 */
public abstract class BUXViewBaseImplJSON extends BUXViewBaseImpl {
	/**
	 * For a given service, this method will return the corresponding file path mapping.
	 * @return The mapped content path.
	 */
	public abstract String getMappedContentPath();
	
	/**
	 * Return "json" by default
	 */
	public String getViewType() {
		// Fixed tag for this family; the DHTML base returns "dhtml".
		return "json";
	}
}
