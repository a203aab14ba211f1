// Stand-in for the planning utilities' polling timer (com.norbevia.utils).
package com.norbevia.utils;

/** Waits in steps until a total time has passed; TOP_HEAVY doubles each step, EVEN keeps it. */
public class WaitTime {
    public enum MODE { EVEN, TOP_HEAVY }

    private final long deadline;
    private long step;
    private final MODE mode;

    public WaitTime(long maxWait, long step, MODE mode) {
        this.deadline = System.currentTimeMillis() + maxWait;
        this.step = step;
        this.mode = mode;
    }

    public boolean hasRemainingWaitTime() {
        return System.currentTimeMillis() < deadline;
    }

    public void doNextWait() throws InterruptedException {
        long left = deadline - System.currentTimeMillis();
        if (left > 0) {
            Thread.sleep(Math.min(step, left));
        }
        if (mode == MODE.TOP_HEAVY) {
            step *= 2;
        }
    }
}
