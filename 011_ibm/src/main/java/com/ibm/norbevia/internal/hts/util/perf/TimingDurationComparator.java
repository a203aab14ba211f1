/*
 * Orders timings by average time, largest first, for summaries; if either timing is null the
 * result is always -1.
 */
package com.ibm.norbevia.internal.hts.util.perf;

import java.util.Comparator;

public class TimingDurationComparator implements Comparator<Timing> {

	/**
	 * put larger averages first
	 */
	@Override
	public int compare(Timing o1, Timing o2) {
		int comparison = -1;

		if (o1 == null || o2 == null) {
			return comparison;
		}

		comparison = new Float(o2.getAverage()).compareTo(new Float(o1.getAverage()));

		return comparison;

	}
}
