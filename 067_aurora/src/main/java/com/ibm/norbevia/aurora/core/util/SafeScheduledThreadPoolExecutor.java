package com.ibm.norbevia.aurora.core.util;

import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Thread pool executor that provides a thread pool for running scheduled Runnables (java.util.ScheduledExecutorService).
 * Runnables scheduled via this class cannot overlap, even if the input Runnable is not safe. To achieve this
 * consistency guarantee, scheduled Runnables are scheduled on one dedicated job thread and the actual run of the
 * Runnables is done in a separate thread pool/executor. If a scheduled Runnable does not finish before it is time to
 * run the same scheduled Runnable again, the new trigger is simply skipped and the error handler is notified.
 */
public class SafeScheduledThreadPoolExecutor
{
    /**
     * Called on the scheduler thread, so a slow handler delays later triggers.
     */
    public interface IErrorHandler
    {
        /**
         * This method is executed whenever the previous execution of a Runnable has not completed
         * by the time it is due for execution again.
         */
        void onPreviousRunStillRunning();
    }

    /**
     * SafeRunnable wraps around the unsafe Runnable and provides functionnality to make sure this external Runnable
     * can not run concurrently with itself. The thread design is such that the job triggering thread is separate from
     * the leased thread that is used to run the actual external Runnable. Obviously, the job triggering thread must
     * not be blocked by the actual run of the external Runnable, otherwise the triggering for the next run is
     * delayed/blocked. Furthermore, because only one thread is used for the scheduling of SafeRunnable, only one
     * scheduled SafeRunnable can run at any moment in time.
     */
    private class SafeRunnable implements Runnable
    {
        private final Runnable unsafeRunnable;

        // Once SafeRunnable enters a 'cancelled' state, it must no longer trigger the unsafe Runnable,
        // even if a trigger is still scheduled on the job thread after the task has been cancelled.
        private volatile boolean cancelled;

        /**
         * Error handler to forward the "onPreviousRunStillRunning" to (if the previous run of the unsafeRunnable has
         * not been fully executed by the time this SafeRunnable is scheduled to run again).
         */
        private final IErrorHandler errorHandler;

        /**
         * Future of the last submitted run of the unsafeRunnable, or null if it has never been submitted.
         */
        private Future<?> runningFuture;

        SafeRunnable(Runnable unsafeRunnable, IErrorHandler errorHandler)
        {
            this.unsafeRunnable = unsafeRunnable;
            this.errorHandler = errorHandler;
            this.runningFuture = null;
            this.cancelled = false;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run()
        {
            boolean error = submitRun();
            if (error)
            {
                // Called outside the lock, so the handler can cancel the task without deadlock.
                errorHandler.onPreviousRunStillRunning();
            }
        }

        /**
         * Enqueues the external unsafe Runnable in the unsafe Runnable executor . In addition, this method ensures that
         * at any given time, only one external Runnable can run at a time. This method is thread-safe.
         * 
         * @return True if previous run was not completed. If previous was completed or did not exist, false is
         *         returned.
         */
        private synchronized boolean submitRun()
        {
            // A trigger that was already queued when cancel ran is silently dropped.
            if (!cancelled)
            {
                // check if previous run finished normally
                if (null != runningFuture && !runningFuture.isDone())
                {
                    // The run is skipped, not queued, so runs never overlap and missed periods are
                    // lost.
                    return true;
                }
                // Completed results on the completion service queue are discarded before each submit.
                while (null != unsafeRunnableExecutorCompletionService.poll())
                {
                    // nothing reads these results
                }
                runningFuture = unsafeRunnableExecutorCompletionService.submit(unsafeRunnable, null);
            }
            return false;
        }

        /**
         * Cancel This SafeRunnable such that it does not submit the next run to the unsafe Runnable executor. We also
         * (try to) cancel the unsafe Runnable itself. An unsafe Runnable cancel (while running) may not succeed if that
         * task already completed or the flag mayInterruptIfRunning is false.
         */
        void cancelUnsafeRunnable(boolean mayInterruptIfRunning)
        {
            // Setting the flag under the lock means no new run can be submitted after this
            // returns.
            Future<?> runningFuture = cancelRun();
            if (null != runningFuture)
            {
                // cancels either the task that was waiting to be executed
                // or interrupts the running task
                runningFuture.cancel(mayInterruptIfRunning);
            }
        }

        /**
         * @return the current/last Future (handle) of the unsafeRunnable executor that is associated with the run of
         *         the unsafe Runnable. This method is thread-safe.
         */
        private synchronized Future<?> cancelRun()
        {
            // mark that this safeRunnable is no longer in a valid state
            cancelled = true;
            return runningFuture;
        }
    }

    /**
     * Decorated Future (RunnableScheduleFuture + Future) that provides public access to SafeRunnable#cancel as well as
     * underlying thread pool Future being cancelled.
     */
    private class SafeRunnableScheduledFuture<V> extends RunnableScheduledFutureWrapper<V>
    {
        private final SafeRunnable safeRunnable;

        SafeRunnableScheduledFuture(SafeScheduledThreadPoolExecutor safeScheduledThreadPoolExecutor,
                SafeRunnable safeRunnable, RunnableScheduledFuture<V> task)
        {
            super(task);
            this.safeRunnable = safeRunnable;
        }

        /**
         * {@inheritDoc} Additionally, the SafeRunnable may choose to abort the run of external Runnable (if the task
         * has already been leased to the unsafeRunnableExecutor).
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning)
        {
            // Forward the cancel to the unsafeRunnableExecutor (Future) as well.
            safeRunnable.cancelUnsafeRunnable(mayInterruptIfRunning);
            // The inner run is cancelled first, then the schedule; the return value reflects only
            // the schedule.
            return super.cancel(mayInterruptIfRunning);
        }
    }

    /**
     * Extension of {@link ScheduledThreadPoolExecutor} that decorates the {@link RunnableScheduledFuture}s objects with
     * a {@link SafeRunnableScheduledFuture} .
     */
    private class CustomScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor
    {
        private static final int ONE_THREAD = 1;

        CustomScheduledThreadPoolExecutor(final String threadName, final long keepAliveTime, final TimeUnit timeUnit)
        {
            // One scheduler thread runs every SafeRunnable in turn, so run() must stay short.
            super(ONE_THREAD, new ThreadFactory()
            {
                /**
                 * {@inheritDoc}
                 */
                @Override
                public Thread newThread(Runnable r)
                {
                    Thread thread = new Thread(r, threadName);
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // allow the single scheduler thread to die out so that we do not have
            // a possibly useless thread hanging around
            setKeepAliveTime(keepAliveTime, timeUnit);
            // Lets the single core thread exit after keepAliveTime; a new one starts on the next
            // trigger.
            allowCoreThreadTimeOut(true);
            setMaximumPoolSize(ONE_THREAD);
        }

        /**
         * {@inheritDoc}
         */
        @SuppressWarnings("unchecked")
        @Override
        protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task)
        {
            // Safe only because scheduleAtFixedRate is the only scheduling entry point and always
            // passes a SafeRunnable.
            SafeRunnable safeRunnable = (SafeRunnable) runnable;
            return new SafeRunnableScheduledFuture<V>(SafeScheduledThreadPoolExecutor.this, safeRunnable, task);
        }
    }

    /**
     * Extension of {@link ThreadPoolExecutor} that explicitly sets the ThreadFactory and core/max pool size and the
     * keepAlive time.
     */
    private static class CachedThreadPoolExecutor extends ThreadPoolExecutor
    {
        private static final int INITIAL_CORE_POOL_SIZE = 0;
        private static final int MAXIMUM_POOL_SIZE = Integer.MAX_VALUE;

        CachedThreadPoolExecutor(ThreadFactory threadFactory, long keepAliveTime, TimeUnit timeUnit)
        {
            // this is implementation is a cut-down version of Executors#newCachedThreadPool.
            // A cached thread pool is used in order to be able to grow the number of threads if needed.
            // The exact keepAliveTime delivered to the caller is used instead.
            super(INITIAL_CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, keepAliveTime, timeUnit, new SynchronousQueue<Runnable>(),
                threadFactory);
            // With a core size of 0 this changes nothing, but it keeps every thread subject to the
            // timeout.
            allowCoreThreadTimeOut(true);
        }
    }

    private final ScheduledThreadPoolExecutor safeRunnableScheduledTaskExecutor;
    private final ThreadPoolExecutor unsafeRunnableExecutor;
    private final ExecutorCompletionService<?> unsafeRunnableExecutorCompletionService;

    /**
     * Constructor that uses default thread naming algorithm.
     */
    public SafeScheduledThreadPoolExecutor(long keepAliveTime, TimeUnit timeUnit, final String threadBaseName)
    {
        // when using this constructor, all threads will be prefix by threadBaseName
        this(keepAliveTime, timeUnit, threadBaseName, createThreadFactory(threadBaseName));
    }

    /**
     * Constructor that uses passed in thread factory.
     */
    public SafeScheduledThreadPoolExecutor(long keepAliveTime, TimeUnit timeUnit, ThreadFactory threadFactory)
    {
        this(keepAliveTime, timeUnit, SafeScheduledThreadPoolExecutor.class.getSimpleName(), threadFactory);
    }

    /**
     * Constructor to ensure consistency of intializing names (across different constructors). ThreadBaseName
     * and ThreadFactory must be compatible with each other (nobody should use different values for these two.)
     * 
     * @param threadBaseName The name of the scheduler thread.
     * @param threadFactory The thread factory for the unsafeRunnableExecutor threads.
     */
    public SafeScheduledThreadPoolExecutor(long keepAliveTime, TimeUnit timeUnit, final String threadBaseName,
            ThreadFactory threadFactory)
    {
        this.safeRunnableScheduledTaskExecutor =
            new CustomScheduledThreadPoolExecutor(threadBaseName, keepAliveTime, timeUnit);
        this.unsafeRunnableExecutor = new CachedThreadPoolExecutor(threadFactory, keepAliveTime, timeUnit);
        this.unsafeRunnableExecutorCompletionService = new ExecutorCompletionService<Object>(unsafeRunnableExecutor);
    }

    /**
     * Creates an executor based on the passed in executors.
     */
    protected SafeScheduledThreadPoolExecutor(ScheduledThreadPoolExecutor safeRunnableScheduledTaskExecutor,
            ThreadPoolExecutor unsafeRunnableExecutor,
            ExecutorCompletionService<?> unsafeRunnableCompletionService)
    {
        this.safeRunnableScheduledTaskExecutor = safeRunnableScheduledTaskExecutor;
        this.unsafeRunnableExecutor = unsafeRunnableExecutor;
        this.unsafeRunnableExecutorCompletionService = unsafeRunnableCompletionService;
    }

    /**
     * Schedules the unsafeRunnable at a fixed rate. The specified error handler will be invoked if the unsafeRunnable
     * could be not run on time because it's previous run execution is still running.
     */
    public ScheduledFuture<?> scheduleAtFixedRate(Runnable unsafeRunnable, long initialDelay, long periodTime,
            TimeUnit timeUnit, IErrorHandler errorHandler)
    {
        return safeRunnableScheduledTaskExecutor.scheduleAtFixedRate(
                new SafeRunnable(unsafeRunnable, errorHandler), initialDelay, periodTime, timeUnit);
    }

    public int getSafePoolSize()
    {
        return safeRunnableScheduledTaskExecutor.getPoolSize();
    }

    public int getPoolSize()
    {
        return unsafeRunnableExecutor.getPoolSize();
    }

    /**
     * Package-private; the task must be the decorated future, not the unsafe Runnable.
     */
    boolean remove(Runnable task)
    {
        return safeRunnableScheduledTaskExecutor.remove(task);
    }

    public int getLargestPoolSize()
    {
        return unsafeRunnableExecutor.getLargestPoolSize();
    }

    public void shutdown()
    {
        try
        {
            // Stopping the scheduler first prevents new submissions to the worker pool being
            // rejected halfway.
            safeRunnableScheduledTaskExecutor.shutdown();
        }
        finally
        {
            // always do that part, regardless of exception thrown
            // from the first executor
            unsafeRunnableExecutor.shutdown();
        }
    }

    public boolean isShutdown()
    {
        // if either executors are shutdown, this aggregate flag is true.
        return safeRunnableScheduledTaskExecutor.isShutdown() || unsafeRunnableExecutor.isShutdown();
    }

    /**
     * Each executor gets the full timeout, so the total wait can reach twice the timeout; the
     * second is skipped if the first times out.
     */
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException
    {
        // termination will be done first on the scheduler.
        return safeRunnableScheduledTaskExecutor.awaitTermination(timeout, unit) &&
            unsafeRunnableExecutor.awaitTermination(timeout, unit);
    }

    private static ThreadFactory createThreadFactory(final String threadBaseName)
    {
        return new ThreadFactory()
        {
            final AtomicInteger threadId = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r)
            {
                // Ids start at 1, for example "base-1", "base-2".
                Thread thread = new Thread(r, threadBaseName + '-' + threadId.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
