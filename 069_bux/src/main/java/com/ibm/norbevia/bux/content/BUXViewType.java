/*
 * Contract for a view type descriptor: the constants name the views (dhtml, html, xml, atom,
 * json), and implementations pair one of them with a content type and with the OSGi bundle and
 * service reference that supply it.
 */
package com.ibm.norbevia.bux.content;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

public interface BUXViewType {
	public static final String VIEWTYPE_DHTML = "dhtml";
	public static final String VIEWTYPE_HTML = "html";
	public static final String VIEWTYPE_XML = "xml";
	public static final String VIEWTYPE_ATOM = "atom";
        // JSON response type
        public static final String VIEWTYPE_JSON ="json";

	public Bundle getBundleReference();
	public void setBundleReference(Bundle osgiBundle);
	public void setServiceReference(ServiceReference serviceReference);
	public ServiceReference getServiceReference();
	public void setContentType(String newContentType);
	public String getContentType();
	public void setViewType(String viewType);
	public String getViewType();
}
