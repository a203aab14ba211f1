package com.ibm.norbevia.smd.kb;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * provides a way to retrieve extensions (e.g. from file, resource, repository)
 */
public abstract class ExtensionProvider {	

	/**
	 * retrieves the time stamp of the extension, from a source determined by this provider.
	 */
	public abstract Date getLastModifiedDate(String sourceID);
	
	/**
	 * returns the extension in the stream
	 */
	public abstract InputStream getExtension(String sourceID);
	
	/**
	 * provides the specified extensions source with error information to be persisted for appropriate discovery to the user
	 * the default implementation does nothing
	 */
	public void reportError(String sourceID, String err) {
		// Deliberately a no-op; providers that can persist errors override it.
		return;
	}
	
	/**
	 * optional facility for providers with multiple sources to enumerate unique identifiers
	 */
	public List<String> getExtensionIds() {
		// Returns null by default, so only providers that override this can be used as a
		// repository provider.
		return null;
	}
}
