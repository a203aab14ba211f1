/*
 * Checks that a data item's statistics ignore a null value, even while integer and then double
 * values arrive and the item's type widens.
 */
package com.ibm.norbevia.aurora.core.model;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;

import org.junit.jupiter.api.Test;

/** Stats count only non-null values, also after the type widens. */
class SimpleDataItemTest {

	@SuppressWarnings("deprecation")
	@Test
	void nullStaysOutOfDistinctCountAndMinMaxWhenTheTypeWidens() {
		SimpleDataItem item = new SimpleDataItem();
		item.addValue(null);
		item.addValue(ValueFactory.createInteger(1));
		item.addValue(ValueFactory.createDouble(2.5));
		IDataItemStats stats = item.getStats();
		// There are two distinct values, 1 and 2.5, with the null left out. The minimum 1.0 is the
		// integer read back as a double.
		assertEquals(2, stats.distinctCount());
		assertEquals(1.0, stats.minValue().doubleValue());
		assertEquals(2.5, stats.maxValue().doubleValue());
	}
}
