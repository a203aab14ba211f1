package com.ibm.norbevia.internal.hts.deployment.imports.fixup;

import java.util.HashMap;
import java.util.Map;

/**
 * The content store references read from an archive: the store id that the exporting system
 * knew each object by, with the object's search path, so that the id can be found again by path
 * on the importing system.
 */
public class DeploymentSearchpathTranslations
{
	private final Map<String, String> searchPaths = new HashMap<String, String>();

	public void addTranslation(String id, String searchPath)
	{
		// A repeated id keeps the search path given last.
		searchPaths.put(id, searchPath);
	}

	/**
	 * The search path recorded for the id, or null.
	 */
	public String getSearchPath(String id)
	{
		return searchPaths.get(id);
	}

	public int size()
	{
		// Counts distinct ids, so repeated ids are counted once.
		return searchPaths.size();
	}
}
