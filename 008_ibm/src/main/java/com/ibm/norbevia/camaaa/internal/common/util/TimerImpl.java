package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * Measures the time elapsed since it was made or last started, on the system's monotonic clock.
 */
public class TimerImpl implements Timer
{
    private long startNanos;

    public TimerImpl()
    {
        start();
    }

    public synchronized void start()
    {
        startNanos = System.nanoTime();
    }

    public synchronized long getElapsedTimeInMs()
    {
        // Truncated to whole milliseconds: 1,999,999 ns gives 1.
        return (System.nanoTime() - startNanos) / 1000000L;
    }
}
