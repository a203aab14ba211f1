/*
 * Collects finished operation timings into one aggregate per operation name, so repeated runs of
 * an operation add up into a single count and duration. Callers hand a finished OperationTimings
 * to endTiming, then read the aggregates or their summed duration.
 */
package com.ibm.norbevia.internal.hts.util.perf;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HtsPerfData {

	private Map<String, OperationTimings> operationTimingMap = Collections
			.synchronizedMap(new HashMap<String, OperationTimings>());

	public static boolean verbose = false;

	/**
	 * Stops the timing first, which also finishes its open children, so only final durations are
	 * merged; an existing entry with the same name absorbs counts, durations and children.
	 */
	public synchronized void endTiming(OperationTimings timing) {
		timing.stopTiming();
		if (operationTimingMap.containsKey(timing.getOperationTiming().getName())) {
			OperationTimings ourTimings = operationTimingMap.get(timing.getOperationTiming().getName());
			ourTimings.getOperationTiming().merge(timing.getOperationTiming());
		} else {
			operationTimingMap.put(timing.getOperationTiming().getName(), timing);
		}
	}

	public Collection<OperationTimings> getOperationMaps() {
		return operationTimingMap.values();
	}

	/**
	 * getDuration returns seconds (stored milliseconds divided by 1000), so the sum is in seconds;
	 * an empty map gives 0.
	 */
	public float getTotalDuration() {
		float durationTotal = 0.0f;
		Collection<OperationTimings> timings = operationTimingMap.values();
		for (OperationTimings operationTimings : timings) {
			durationTotal += operationTimings.getOperationTiming().getDuration();
		}

		return durationTotal;
	}

}
