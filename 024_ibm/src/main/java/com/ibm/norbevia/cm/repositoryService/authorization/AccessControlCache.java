package com.ibm.norbevia.cm.repositoryService.authorization;

import org.apache.commons.collections.map.ReferenceMap;

/**
 *  Reference cache for determining if the user has previously been granted
 *  access to the object.
 */
@SuppressWarnings("unchecked")
public class AccessControlCache extends ReferenceMap {

	/**
	 * Creates a cache with hard references to the passportIDs and soft
	 * references to the objects they have been allowed to access.
	 */
	AccessControlCache() {
		// Keys are held strongly and values softly, so a cached grant may vanish under memory
		// pressure and the next check falls back to a full access query.
		super(HARD, SOFT);
	}
	
	/**
	 * Determines if the user has been granted access to the object in question.
	 *  
	 * @param passportID The user's passportID
	 * @param object The object the user wishes to access.
	 * @return True a user has been granted access, false otherwise.
	 */
	public boolean hasAccess(String passportID, Object object) {
		if (object == null) {
			return false;
		}
		
		Object cacheObject;
		// Reads go through the cache's own lock, the same one put and clear use, so lookups never
		// race with writes.
		synchronized(this) {
			cacheObject = get(passportID);
		}
		
		// Matches only when the cached grant equals this object, so a cached grant is reused only
		// for the same store ID and access type pair.
		return object.equals(cacheObject);
	}
	
	public Object put(Object passportID, Object object) {
		synchronized (this) {
			return super.put(passportID, object);
		}
	}

	public void clear() {
		synchronized (this) {
			super.clear();
		}
	}
}
