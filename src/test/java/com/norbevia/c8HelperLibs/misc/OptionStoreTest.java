/*
 * Stores a single integer under a key, then tries to replace it with an int array, either directly
 * or wrapped in an OptionItemArray, and expects IllegalArgumentException with the stored 1 still
 * readable afterwards.
 */
package com.norbevia.c8HelperLibs.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class OptionStoreTest {

	@Test
	void anIntegerArrayDoesNotReplaceASingleInteger() {
		OptionStore store = new OptionStore();
		store.storeValue("n", 1);
		assertThrows(IllegalArgumentException.class, () -> store.storeValue("n", new int[] {2, 3}));
		assertEquals(1, store.getValue("n", 0));
	}

	@Test
	void anIntegerArrayItemDoesNotReplaceASingleInteger() {
		OptionStore store = new OptionStore();
		store.storeValue("n", 1);
		assertThrows(IllegalArgumentException.class, () -> store.storeValue("n", new OptionItemArray(new int[] {2, 3})));
		assertEquals(1, store.getValue("n", 0));
	}
}
