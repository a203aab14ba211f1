package com.ibm.norbevia.smd.kb;

import java.io.InputStream;
import java.util.Date;

/**
 * extension provider from resource files
 */
public final class ExtensionProviderResource extends ExtensionProvider {

	/**
	 * return a constant date to indicate that it's coming off of a resource
	 */
	@Override
	public Date getLastModifiedDate(String sourceID) {
		// A constant date means a resource, once loaded, is always reused from the cache and never
		// reloaded.
		return new Date(1000);
	}

	@Override
	public InputStream getExtension(String sourceID) {
		// Resolved relative to this class, so paths without a leading slash resolve against this
		// package.
		InputStream str=getClass().getResourceAsStream(sourceID);
		if (str==null) {
			throw new RuntimeException("unable to access the extension source:" + sourceID);
		}
		return str;
	}
	

}
