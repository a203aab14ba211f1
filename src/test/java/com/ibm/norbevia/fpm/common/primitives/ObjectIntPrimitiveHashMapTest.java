/*
 * Checks that setValue on an entry from entrySet changes the value that get later returns for that
 * key.
 */
package com.ibm.norbevia.fpm.common.primitives;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ObjectIntPrimitiveHashMapTest {

	@Test
	void aValueSetThroughAnEntryIsReadBack() {
		// enough small Integer keys for the map to build its cache
		ObjectIntPrimitiveHashMap<Integer> map = new ObjectIntPrimitiveHashMap<Integer>();
		for (int i = 0; i < 20000; i++) {
			map.put(i, i);
		}
		// Only key 5's entry is changed; get must see 50, not the 5 put there by the loop above.
		for (ObjectIntPrimitiveMap.Entry<Integer> entry : map.entrySet()) {
			if (entry.getKey() == 5) {
				entry.setValue(50);
			}
		}
		assertEquals(50, map.get(5));
	}
}
