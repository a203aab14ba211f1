/*
 * Base holder for a view type's OSGi bundle, service reference, MIME content type and view type
 * name. Subclasses fix the last two in their constructors. The bundle and service reference can be
 * set only once.
 */
package com.ibm.norbevia.bux.content;

import com.ibm.norbevia.bux.Messages;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;

public class BUXViewTypeImpl implements BUXViewType {

	private ServiceReference serviceReference;
	private Bundle bundleReference;
	private String contentType;
	private String viewType;

	public BUXViewTypeImpl() {
	}

	public Bundle getBundleReference() {
		return bundleReference;
	}
	
	/**
	 * While nothing is stored, this stores the argument, even null; once a bundle is set, a null
	 * argument is ignored and a non-null one throws IllegalArgumentException with a localized
	 * message naming the bundle.
	 */
	public void setBundleReference(Bundle osgiBundle) {
		if (null == bundleReference) {
			bundleReference = osgiBundle;
		} else if (null != osgiBundle) {
			throw new IllegalArgumentException(Messages.CANNOT_SET_BUNDLE_ERROR.format(new Object[]{osgiBundle.getSymbolicName()}));
		}
	}

	/**
	 * Same set-once rule as setBundleReference.
	 */
	public void setServiceReference(ServiceReference sr) {
		if (null == serviceReference) {
			serviceReference = sr;
		} else if (null != sr) {
			throw new IllegalArgumentException(Messages.CANNOT_SET_SERVICE_REFERENCE_ERROR.format(new Object[]{sr.toString()}));
		}		
	}

	public ServiceReference getServiceReference() {
		return serviceReference;
	}

	public String getContentType() {
		return contentType;
	}


	public void setContentType(String newContentType) {
		contentType = newContentType;
	}
	
	public String getViewType() {
		return viewType;
	}

	public void setViewType(String newViewType) {
		viewType = newViewType;
	}

}
