package com.norbevia.c8HelperLibs.misc;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ObjectCacheTest {

	@Test
	void cleanCacheRemovesExpiredEntries() throws Exception {
		// A max age of 1 ms with a 20 ms sleep leaves the entry expired when cleanCache runs.
		ObjectCache.setMaxAgeMs(1);
		ObjectCache.storeObject("v", "k");
		Thread.sleep(20);
		ObjectCache.cleanCache();

		// with no expiry, a retrieve returns whatever the clean left in the cache
		ObjectCache.setMaxAgeMs(0);
		assertNull(ObjectCache.retrieveObject("k"));
	}
}
