package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;
import com.ibm.neo.util.ObservableHelper;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base lifecycle for an operation: not started, running, then finished exactly once (successfully
 * or with an error); cancel can happen before or during the run.
 */
public abstract class AbstractOperation extends ProgressHelper implements IOperation
{
    private final Logger mLogger;
    private final ObservableHelper<IOperation> mOpObserverHelper = new ObservableHelper<IOperation>();
    /**
     * Released once by markAsFinished(), so every waitFor() caller wakes on success, failure or
     * repeat finishing alike.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);
    private volatile boolean mStarted = false;
    private volatile boolean mFinished = false;
    private volatile boolean mCanceled = false;
    /**
     * Set before mFinished in markAsFailed(), so a thread that sees hasFailed() true also sees the
     * error.
     */
    private volatile Throwable mError = null;

    protected AbstractOperation()
    {
        // getClass() names the logger after the concrete subclass, not this base class.
        mLogger = LoggerFactory.getLogger(getClass());
    }

    /** Percentage of the work completed; always 100% once finished. */
    @Override
    public double getPercentCompleted()
    {
        // force the return value to be 100% complete when we tell
        // it that we're finished.
        if(mFinished) {
            return 100.0;
        } else {
            return super.getPercentCompleted();
        }
    }

    /** True if we've started (or already finished), false otherwise. */
    @Override
    public final boolean hasStarted()
    {
        return this.mStarted;
    }

    /** True if we've finished, false otherwise */
    @Override
    public final boolean hasFinished()
    {
        return this.mFinished;
    }

    /** False if there were no errors or if we haven't finished, true if we have errors and we've finished */
    @Override
    public final boolean hasFailed()
    {
        // A recorded error only counts once finished, so hasFailed() stays false while the
        // operation is still running.
        return (this.mFinished && (null != this.mError));
    }

    /** If we've started but not finished, return true. */
    @Override
    public final boolean isRunning()
    {
        return (this.mStarted && !this.mFinished);
    }

    /** If we were canceled, we return true. */
    @Override
    public final boolean isCanceled()
    {
        return this.mCanceled;
    }

    /** 
     * Cancel the operation. If it has finished or was already canceled, this is a no-op.
     * If it hasn't started, the later call to markAsStarted() throws a CancellationException.
     * If it is in-progress, cancelImpl() is called so the implementing class can react.
     */
    @Override
    public final void cancel()
    {
        // The check and the flag write are not atomic; two racing cancel() calls could both log
        // and call cancelImpl().
        if(!this.mFinished && !this.mCanceled) {
            this.mLogger.info("Operation canceled");
            this.mCanceled = true;

            // only a running operation needs to be told to stop
            if(this.mStarted) {
                // Not called before start; markAsStarted() throws instead, so cancelImpl() never
                // runs for work that never began.
                this.cancelImpl();
            }
        }
    }

    /**
     * For any cleanup that needs to be done if this operation is canceled.
     */
    protected abstract void cancelImpl();

    /**
     * Marks the operation as started, updating any observers, and throwing an
     * exception if we have already been canceled.  Implementations call this
     * first thing (e.g., early in Callable&lt;&gt;.call() or Runnable.run()).
     */
    protected final void markAsStarted()
    {
        // if we've already been canceled, throw a cancellation exception
        // to let the caller know that it must stop.
        if(mCanceled) {
            // Thrown inside call()/run(), so it is caught there and the operation is marked failed
            // with this exception.
            throw new CancellationException();
        }
        this.mLogger.debug("Operation started");
        this.mStarted = true;
        this.mOpObserverHelper.updateObservers(this);
    }

    /**
     * Mark the operation as finished, calling `setCompletedWork()` with
     * a value that matches the "total work" so that percentage complete is
     * 100%.  The get method is also overridden to always return 100% once this is called.
     */
    protected final void markAsFinished()
    {
        if(mFinished) {
            // either markAsFailed() already finished us or this was
            // called twice; either way, ignore it.
            return;
        }
        this.mLogger.debug("Operation finished");
        // Set before notifying so observers, including OperationExecutor's, already see
        // hasFinished() true.
        this.mFinished = true;
        try {
            // Makes completed work equal total work; with PROGRESS_UNKNOWN the helper still
            // reports 0, which getPercentCompleted() here overrides to 100.
            setCompletedWork(getTotalWork());
            this.mOpObserverHelper.updateObservers(this);
        } finally {
            // In finally so waiters are released even if an observer throws.
            this.mLatch.countDown();
        }
    }

    /**
     * Mark the operation errored-out. If the operation had not yet finished,
     * this records the error and marks the operation as "finished". The calling
     * implementation will still `throw` the error.
     */
    protected final void markAsFailed(Throwable error)
    {
        if(mFinished) {
            // we're already done, so we ignore this request.
            return;
        }
        this.mLogger.error("Operation failed", error);
        this.mError = error;
        // Finishing through markAsFinished() releases the latch and notifies observers just as
        // success does.
        this.markAsFinished();
    }

    /** Null if we didn't finish yet or we didn't fail otherwise the error */
    @Override
    public final Throwable getError()
    {
        return this.mError;
    }

    /** Causes the calling thread to wait until this operation has finished. */
    @Override
    public final void waitFor() throws InterruptedException
    {
        if(!mFinished) {
            // The latch covers the race where the operation finishes between the check and
            // await().
            this.mLatch.await();
        }
    }

    /** Causes the call thread to wait until this operation has finished up to a time limit. */
    @Override
    public final boolean waitFor(long timeout, TimeUnit unit) throws InterruptedException
    {
        if(!mFinished) {
            return this.mLatch.await(timeout, unit);
        } else {
            // we've finished, so we'll say "true" because we were
            // done within the time limit *vacuously* :)
            return true;
        }
    }

    /**
     * Waits for this operation to finish, ignoring interrupts. A failure is rethrown
     * as an ExecutionException wrapping the error; cancellation and results can be
     * checked with isCanceled() and getResult(), as appropriate.
     */
    @Override
    public void join() throws ExecutionException, CancellationException
    {
        // Interrupts are swallowed and the wait retried, so the thread's interrupt status is lost.
        while(!hasFinished()) {
            try {
                waitFor();
            } catch(InterruptedException ex) {
                // retry with waitFor()
            }
        }

        if(hasFailed()) {
            // Cancellation before start also lands here, wrapping the CancellationException from
            // markAsStarted().
            throw new ExecutionException(getError());
        }
    }

    /**
     * Each retry after an interrupt restarts the full timeout, so the total wait can exceed it.
     */
    @Override
    public void join(long timeout, TimeUnit units) throws ExecutionException, CancellationException, TimeoutException
    {
        while(!hasFinished()) {
            try {
                if(!waitFor(timeout,units)) {
                    // A false return means the latch did not count down within the timeout.
                    throw new TimeoutException();
                }
            } catch(InterruptedException ex) {
                // retry with waitFor(timeout, units)
            }
        }

        if(hasFailed()) {
            throw new ExecutionException(getError());
        }
    }

    /** Add an Operation Status observer to this operation. */
    @Override
    public final void addOperationObserver(IObserver<IOperation> listener)
    {
        this.mOpObserverHelper.addObserver(listener);
    }

    /** Remove an Operation Status observer from this operation. */
    @Override
    public final void removeOperationObserver(IObserver<IOperation> listener)
    {
        this.mOpObserverHelper.removeObserver(listener);
    }
}
