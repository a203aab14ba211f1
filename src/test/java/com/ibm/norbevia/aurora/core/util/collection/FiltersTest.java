/*
 * Checks that list filtering, with a filter that passes every element, keeps a null in place
 * rather than stopping at it. The output must match the input in content and order.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Filtering keeps every passing element, null included. */
class FiltersTest {

	@Test
	void passingNullDoesNotEndTheList() {
		// Passes every element, null included, so any element missing from the result was dropped
		// by filterList itself.
		IFilter<String> all = new IFilter<String>() {
			public boolean passes(String s) {
				return true;
			}
		};
		assertEquals(Arrays.asList("a", null, "b"), Filters.filterList(Arrays.asList("a", null, "b"), all));
	}
}
