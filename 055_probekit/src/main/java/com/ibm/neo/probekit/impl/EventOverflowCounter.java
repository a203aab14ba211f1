package com.ibm.neo.probekit.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Counts events that are not sunk due to queue overflow
 * <p/>
 */
public class EventOverflowCounter {
    private final ConcurrentHashMap<String, AtomicLong>
            mProbeName2Counter = new ConcurrentHashMap<String, AtomicLong>();

    public void count(final String probeName) {
        // The get first avoids allocating a counter on the common path. putIfAbsent settles races
        // so only one counter per name survives.
        AtomicLong counter = mProbeName2Counter.get(probeName);

        if (null == counter) {
            counter = new AtomicLong(0);
            AtomicLong oldCounter = mProbeName2Counter.putIfAbsent(probeName,
                    counter);

            if (null != oldCounter) {
                counter = oldCounter;
            }
        }

        counter.incrementAndGet();
    }

    /**
     * Sample the map and reset the state
     *
     * @return Map of probe name to overflow count
     */
    public Map<String, Long> sampleAndReset() {
        Map<String, Long> samples = new HashMap<String, Long>();

        for (Map.Entry<String, AtomicLong> e : mProbeName2Counter.entrySet()) {
            samples.put(e.getKey(), e.getValue().get());
        }

        // Increments made between the copy above and this clear are lost. Increments made on a
        // counter already removed are dropped as well.
        mProbeName2Counter.clear();

        return samples;
    }
}
