package com.ibm.norbevia.cm.repositoryService.authorization;

import java.util.ArrayList;

/**
 * Keeps track of every AccessControlCache created so that all of them
 * can be cleared together.
 * 
 */
public class AccessControlCacheManager {
	
	private static final ArrayList<AccessControlCache> instances = new ArrayList<AccessControlCache>();
	
	/**
	 * Every cache must come from here to be reached by clearAll.
	 */
	public synchronized static AccessControlCache getNewCacheInstance() {
		AccessControlCache instance = new AccessControlCache();
		instances.add(instance);
		return instance;
	}
	
	/**
	 * Clears every cache handed out, under the class lock so no cache can be registered halfway
	 * through the loop.
	 */
	public synchronized static void clearAll() {
		for (AccessControlCache instance : instances) {
			instance.clear();
		}
	}
}
