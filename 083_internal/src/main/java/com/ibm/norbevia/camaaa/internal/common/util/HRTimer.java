package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * Generic interface to calling a timer.
 *
 */
public interface HRTimer {
    /**
     * Start a timer.
     */
    void startTimer();

    /**
     * Stop the timer and return the numbers.
     * @return the value with elapsed time.
     * @throws InterruptedException 
     */
    double stopTimer() throws InterruptedException;
}
