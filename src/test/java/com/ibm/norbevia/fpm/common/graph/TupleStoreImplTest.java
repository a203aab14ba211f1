/*
 * Checks that tuple lists already returned by a store are not changed by later adds, that calls
 * with no prefix act on every tuple, and that a SingleElementTupleStore reports a repeated add as
 * false.
 */
package com.ibm.norbevia.fpm.common.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class TupleStoreImplTest {

	@Test
	void handedOutTuplesKeepTheirRowsAndAnEmptyPrefixMatchesAll() {
		TupleStoreImpl store = new TupleStoreImpl(2);
		store.addTuple(2, 20);
		store.addTuple(3, 30);
		// The list for prefix 2 is taken before (1, 10) is added; it must still hold (2, 20) at
		// index 0 afterwards.
		List<Tuple> twos = store.getTuples(2);
		store.addTuple(1, 10);
		assertEquals(20, twos.get(0).getElement(1));

		assertEquals(3, store.getTuples().size());
		// With no prefix, removeTuple removes all three tuples.
		assertTrue(store.removeTuple());
		assertEquals(0, store.size());
	}

	@Test
	void aSingleElementStoreAnswersFalseForTheSameTupleAgain() {
		SingleElementTupleStore store = new SingleElementTupleStore(2);
		assertTrue(store.addTuple(1, 10));
		// The second add of the same tuple returns false and stores nothing, so the size stays 1.
		assertFalse(store.addTuple(1, 10));
		assertEquals(1, store.size());
	}
}
