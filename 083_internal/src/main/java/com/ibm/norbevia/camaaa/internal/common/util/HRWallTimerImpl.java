/*
 * Counts elapsed time on its own thread, adding one after each 1 ms sleep until stopped; stopTimer
 * sets the flag, waits for the thread and returns the count.
 */
package com.ibm.norbevia.camaaa.internal.common.util;

/**
 * Timer implementation that uses wall clock timers using the Thread.sleep(1) technique.
 * 
 */
public class HRWallTimerImpl extends Thread implements HRTimer {

    private long count;
    private volatile boolean stop;

    @Override
    public void run() {
        try {
            while (!stop) {
                Thread.sleep(1);
                count++;
            }

        }
        catch (InterruptedException e) {
            // discard
        }
    }

    @Override
    public double stopTimer() throws InterruptedException {
        stop = true;
        join();
        return count;
    }

    @Override
    public void startTimer() {
        // Being a Thread, it can start only once; a second call throws
        // IllegalThreadStateException.
        this.start();
    }

}
