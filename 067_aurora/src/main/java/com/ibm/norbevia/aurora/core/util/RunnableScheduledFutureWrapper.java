/*
 * Wraps a RunnableScheduledFuture and forwards each call, with its arguments, to the wrapped task,
 * returning the task's result. Running, delay, ordering, cancellation and the result all reflect
 * the wrapped task. Subclasses override just the calls they change.
 */
package com.ibm.norbevia.aurora.core.util;

import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A RunnableScheduledFuture that hands every call to the task it wraps; subclasses change the
 * calls they need to.
 */
public class RunnableScheduledFutureWrapper<V> implements RunnableScheduledFuture<V>
{
    private final RunnableScheduledFuture<V> task;

    public RunnableScheduledFutureWrapper(RunnableScheduledFuture<V> task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        task.run();
    }

    @Override
    public boolean isPeriodic()
    {
        return task.isPeriodic();
    }

    @Override
    public long getDelay(TimeUnit unit)
    {
        return task.getDelay(unit);
    }

    @Override
    public int compareTo(Delayed o)
    {
        // Ordering in a delay queue is the wrapped task's ordering; the argument may itself be a
        // wrapper.
        return task.compareTo(o);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning)
    {
        // Cancelling the wrapper cancels the wrapped task.
        return task.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled()
    {
        return task.isCancelled();
    }

    @Override
    public boolean isDone()
    {
        return task.isDone();
    }

    @Override
    public V get() throws InterruptedException, ExecutionException
    {
        // Blocks until the wrapped task completes.
        return task.get();
    }

    @Override
    public V get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
    {
        return task.get(timeout, unit);
    }
}
