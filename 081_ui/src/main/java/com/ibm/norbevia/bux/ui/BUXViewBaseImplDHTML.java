package com.ibm.norbevia.bux.ui;

import com.ibm.norbevia.bux.BUXViewBaseImpl;

/**
 * Represents a generic BUXViewBaseImpl implementation for the views that
 * produce DHTML web pages.
 */
public abstract class BUXViewBaseImplDHTML extends BUXViewBaseImpl {
	/**
	 * Returns the template of the main page content.
	 * @return  The template of the main page content.
	 */
	public abstract String getMainTemplate();
	
	/**
	 * Returns the name of the service for this implementation. 
	 * (e.g. banner, contentpane, etc. )
	 * Services provide the content of the aggregated page.
	 * @return The name of the service.
	 */
	public abstract String getServiceName();
	
	/**
	 * Return "dhtml" by default
	 */
	public String getViewType() {
		// Subclasses that override this change the view type; the JSON base returns "json"
		// instead, so the type string is what separates the two families of views.
		return "dhtml";
	}
}
