package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * Gives you elapsed time using two functions: 1. Start Timer 2. Get Elapsed Time
 * <p>
 * Use the methods in this class to bracket a block of code.
 *<p>
 * You can call the {@link #getElapsedTimeInMs} multiple times if you want; just don't call the {@link #start} method again
 * otherwise you will loose the start time for the next call to getElapsedTimeInMs.
 *</p>
 * 
 */
interface Timer {
    /**
     * Should be called before the first call to getElapsedTimeInMs.
     * 
     * <p>
     * Saves off the start time.
     * </p>
     */
    void start();

    /**
     * Returns the time elapsed from the start of the timer.
     * 
     * @return the time elapsed, in ms.
     */
    long getElapsedTimeInMs();

}
