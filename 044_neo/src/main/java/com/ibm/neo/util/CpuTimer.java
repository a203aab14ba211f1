/*
 * Measures the calling thread's user-mode CPU time, not wall time: start() and stop() sample it in
 * nanoseconds, and elapsedTime() converts the difference.
 */
package com.ibm.neo.util;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.util.concurrent.TimeUnit;

public class CpuTimer {
    private static final ThreadMXBean THREAD_MX_BEAN = ManagementFactory.getThreadMXBean();

    private long startNanos = 0;
    private long endNanos = 0;

    public void start() {
        this.startNanos = THREAD_MX_BEAN.getCurrentThreadUserTime();
    }

    public void stop() {
        this.endNanos = THREAD_MX_BEAN.getCurrentThreadUserTime();
    }

    /**
     * Converting truncates toward zero; for example, 1,500,000 ns in MILLISECONDS gives 1.
     */
    public long elapsedTime(final TimeUnit unit) {
        return unit.convert(
                this.endNanos - this.startNanos,
                TimeUnit.NANOSECONDS
        );
    }
}
