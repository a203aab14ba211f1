package com.ibm.neo.util.ops;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Adds a result slot that is set by the implementation and read after join.
 */
public abstract class AbstractOperationWithResult<R>
    extends AbstractOperation
    implements IOperationWithResult<R>
{
    /**
     * Volatile so the result set on the worker thread is visible to joining threads.
     */
    private volatile R mResult = null;

    /** The result may be null if no result is set or it was set to null. */
    @Override
    public R getResult()
    {
        return this.mResult;
    }

    /** This is left protected in case you want to set the result in a specific way. */
    protected final void setResult(R result)
    {
        this.mResult = result;
    }

    @Override
    public R joinWithResult() throws ExecutionException, CancellationException
    {
        join();
        // On failure join() throws first, so the result is only returned after a successful
        // finish.
        return getResult();
    }

    @Override
    public R joinWithResult(long timeout,TimeUnit unit) throws ExecutionException, CancellationException, TimeoutException
    {
        join(timeout,unit);
        return getResult();
    }
}
