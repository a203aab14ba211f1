/*
 * Resolves plugin resource names by prefixing a fixed folder and asking the engine context for a
 * stream.
 */
package com.ibm.norbevia.cm.repositoryService;

import com.norbevia.cm.repositoryPluginFramework.IPluginResourceLoader;
import com.norbevia.pogo.pdk.PogoEngineContext;

import java.io.InputStream;

/**
 * A PDK resource loader that loads plugin resources from the /WEB-INF/repositories folder
 * using com.norbevia.pogo.pdk.PogoEngineContext's getResourceAsStream method.
 *
 */
public class RepositoryServiceResourceLoader implements IPluginResourceLoader {

	private PogoEngineContext context_ = null;

	public RepositoryServiceResourceLoader(PogoEngineContext context) {
		this.context_ = context;
	}

	@Override
	public InputStream getResourceInputStream(String resourceName) {

		InputStream inStream = null;

		// Without a context, every lookup returns null.
		if (context_ != null) {
			// The name is appended as given, so "cm.xml" is read from
			// "/WEB-INF/repositories/cm.xml".
			inStream = context_.getResourceAsStream("/WEB-INF/repositories/" + resourceName);
		}

		return inStream;
	}

	@Override
	public String[] listResourceNames(String path) {
		// Listing is not supported: every path gives null, so callers must handle a null array.
		return null;
	}

}
