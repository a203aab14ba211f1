package com.ibm.neo.util.ops;

import java.util.concurrent.Callable;

/**
 * This use java.util.concurrent.Callable as the general interface for an operation that
 * executes work to completion (or fails) and then produces a result.
 */
public abstract class CallableOperation<V> 
    extends AbstractOperationWithResult<V>
    implements Callable<V>
{
    /**
     * Final so the start, finish and failure bookkeeping always wraps callImpl().
     */
    @Override
    final public V call() throws Exception
    {
        V result = null;
        try {
            this.markAsStarted();
            result = this.callImpl();
            // Result is stored before markAsFinished() so observers and joiners woken by finishing
            // can read it.
            this.setResult(result);
            this.markAsFinished();
            return result;
        } catch(Throwable ex) {
            this.markAsFailed(ex);

            if(ex instanceof Exception) {
                throw (Exception)ex;
            } else {
                // Errors that are not Exceptions are wrapped so call() can still declare only
                // Exception.
                throw new RuntimeException("Operation failed: "+ex.getMessage(),ex);
            }
        }
    }

    /** A pseudo-call() implementation that is invoked by call(); anything it throws marks the operation as failed. */
    protected abstract V callImpl() throws Exception;
}
