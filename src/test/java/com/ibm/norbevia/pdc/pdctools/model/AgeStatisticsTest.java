/*
 * Checks that averages dropped by one merge stay dropped. A merge with a map that has no averages
 * clears averagesIncluded and the averages, and a later merge with a map that has averages does
 * not bring them back.
 */
package com.ibm.norbevia.pdc.pdctools.model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Age statistics of the maps of a grid, merged map by map. */
class AgeStatisticsTest {

    /**
     * Sets all three averages to the same value, and marks them included only when that value is
     * not null.
     */
    private static AgeStatistics stats(Double averageTime) {
        AgeStatistics s = new AgeStatistics();
        s.averagesIncluded = averageTime != null;
        s.averageCreationTime = averageTime;
        s.averageModificationTime = averageTime;
        s.averageLastAccessTime = averageTime;
        return s;
    }

    @Test
    void averagesLostInOneMergeStayOutOfTheNext() {
        AgeStatistics merged = stats(10.0);
        merged.merge(stats(null), 2, 3);
        // This map has averages, yet the result must still show none.
        merged.merge(stats(20.0), 5, 5);
        assertFalse(merged.averagesIncluded);
        assertNull(merged.averageCreationTime);
    }
}
