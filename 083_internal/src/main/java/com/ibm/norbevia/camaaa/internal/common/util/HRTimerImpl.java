/*
 * Measures elapsed time with System.nanoTime: startTimer records a mark, and stopTimer returns the
 * milliseconds since then, e.g. 2,500,000 ns gives 2.5.
 */
package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * A High Resolution Timer Implementation.
 * 
 */
public class HRTimerImpl implements HRTimer {

    private static final double NANO_IN_MILLI = 1E6;
    private long mark;

    @Override
    public void startTimer() {
        mark = System.nanoTime();
    }

    @Override
    public double stopTimer() throws InterruptedException {
        long laterMark = System.nanoTime();

        double timeInMilli = (laterMark - mark) / NANO_IN_MILLI;
        return timeInMilli;
    }
}
