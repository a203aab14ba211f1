/*
 * Tests OperationExecutor with StepOperation, an operation that waits on a latch until the test or
 * a cancel opens it, then reports completed work one step at a time. Each executor runs on a
 * single-thread pool. While the first operation is blocked, a second submitted one stays queued.
 * The tests check progress percentages, cancellation of running and queued operations, and what
 * shutdownNow returns.
 */
package com.ibm.neo.util.ops;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class OperationExecutorTest {

    /** Waits at a gate, then does its work in steps, reporting each step. */
    static class StepOperation extends RunnableOperation {
        /**
         * The test opens this latch to let runImpl go on, and cancelImpl opens it so that a
         * blocked run wakes up and sees the cancel.
         */
        final CountDownLatch gate = new CountDownLatch(1);

        StepOperation(long steps) {
            setTotalWork(steps);
        }

        @Override
        protected void runImpl() throws Exception {
            gate.await();
            // A cancel during the wait also opens the gate, so this check turns that wake-up into
            // a CancellationException instead of running the steps.
            if (isCanceled()) {
                throw new CancellationException();
            }
            // With 4 total steps, completed work goes 1, 2, 3, 4, which the progress observer sees
            // as 25, 50, 75 and 100 percent.
            for (long i = 1; i <= getTotalWork(); i++) {
                setCompletedWork(i);
            }
        }

        @Override
        protected void cancelImpl() {
            gate.countDown();
        }
    }

    @Test
    void operationReportsProgressAndFinishes() throws Exception {
        OperationExecutor executor = new OperationExecutor(Executors.newSingleThreadExecutor());
        StepOperation op = new StepOperation(4);
        List<Double> percents = new CopyOnWriteArrayList<>();
        op.addProgressObserver(p -> percents.add(p.getPercentCompleted()));
        executor.submit(op);
        // Observed after the executor's own observer, which removes itself when the operation ends.
        CountDownLatch finished = new CountDownLatch(1);
        op.addOperationObserver(o -> { if (o.hasFinished()) finished.countDown(); });
        op.gate.countDown();

        op.join(5, TimeUnit.SECONDS);
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // Only the first four reports are compared, so any later progress reports do not affect
        // the test.
        assertEquals(List.of(25.0, 50.0, 75.0, 100.0), percents.subList(0, 4));
        assertFalse(op.hasFailed());
        executor.shutdown();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
    }

    @Test
    void runningAndQueuedOperationsAreCancelled() throws Exception {
        OperationExecutor executor = new OperationExecutor(Executors.newSingleThreadExecutor());
        StepOperation running = new StepOperation(2);
        StepOperation queued = new StepOperation(2);
        executor.submit(running);
        executor.submit(queued);
        // Polls until the only worker thread has picked up running, so queued is surely still
        // waiting in the pool's queue when it is cancelled.
        while (!running.hasStarted()) {
            Thread.sleep(5);
        }
        queued.cancel();
        running.cancel();

        for (StepOperation op : List.of(running, queued)) {
            // A cancelled running operation and a cancelled never-started one both fail through
            // join the same way: an ExecutionException whose cause is a CancellationException.
            ExecutionException ex = assertThrows(ExecutionException.class, () -> op.join(5, TimeUnit.SECONDS));
            assertInstanceOf(CancellationException.class, ex.getCause());
            assertTrue(op.isCanceled() && op.hasFailed());
        }
        executor.shutdownNow(true);
    }

    @Test
    void shutdownNowReturnsQueuedOperations() throws Exception {
        OperationExecutor executor = new OperationExecutor(Executors.newSingleThreadExecutor());
        StepOperation running = new StepOperation(2);
        StepOperation queued = new StepOperation(2);
        executor.submit(running);
        executor.submit(queued);
        while (!running.hasStarted()) {
            Thread.sleep(5);
        }

        // running holds the only thread, blocked at its gate, so queued is the one operation not
        // yet started and the only one returned.
        assertEquals(List.of(queued), executor.shutdownNow(true));
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
    }
}
