package com.ibm.neo.util;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

/**
 * Manages operations that, even though can be concurrently attempted multiple times, only need to be successfully performed
 * once.
 */
public class ContendedOperationManager<V> {
    public static final class PreConditionFailed extends Exception {
        private static final long serialVersionUID = 1L;
    }

    /**
     * The fields are volatile so that waiting threads read the final state after leaving the
     * monitor.
     */
    private static final class OpResult<V> {
        private volatile boolean mDone = false;
        private volatile V mValue = null;
        private volatile Throwable mError = null;
        private volatile boolean mAborted = false;
    }

    public interface IContendedOperation<V> extends Callable<V> {
        Object getOperationKey();

        boolean checkPreCondition();
    }

    private final ConcurrentHashMap<Object, OpResult<V>> mPendingResults;

    public ContendedOperationManager() {
        mPendingResults = new ConcurrentHashMap<Object, OpResult<V>>();
    }

    /**
     * Executes the given operation. If the operation runs, {@link #execute} returns with its result
     * value or throws with its exceptional termination. If the operation's precondition fails, {@link PreConditionFailed} is
     * thrown. If an equivalent operation is already being performed, this method waits until that operation completes;
     * if it completed normally its result value is returned, otherwise the operation is attempted again.
     * <p>
     * Equivalence between operations is based on operation ID (key).
     * 
     * @param op The operation to be executed.
     * @return The value returned by the operation, or the value returned by a previous equivalent operation.
     * @throws ExecutionException If execution would otherwise throw an exception.
     */
    public V execute(IContendedOperation<V> op) throws ExecutionException, PreConditionFailed {
        // Retries until this thread either runs the operation itself or adopts a successful result
        // from another thread.
        for (;;) {
            OpResult<V> result = new OpResult<V>();
            // Only the thread whose entry gets registered runs the operation; the others wait on
            // the result it published.
            OpResult<V> otherResult = mPendingResults.putIfAbsent(op.getOperationKey(), result);
            if (null == otherResult) {
                // The lock is taken before the call, but waiters may still grab the monitor first;
                // the mDone loop covers that case.
                synchronized (result) {
                    try {
                        result.mAborted = true;
                        if (!op.checkPreCondition()) {
                            throw new PreConditionFailed();
                        }
                        result.mAborted = false;
                        try {
                            result.mValue = op.call();
                            return result.mValue;
                        }
                        catch (Throwable ex) {
                            result.mError = ex;
                            throw new ExecutionException(ex);
                        }
                    }
                    finally {
                        // In the finally block, mDone is set and waiters are woken on success,
                        // failure and precondition failure alike.
                        result.mDone = true;
                        result.notifyAll();
                        // The entry is removed only if it is still ours, and only after
                        // completion, so later calls run the operation again instead of reusing a
                        // stale result.
                        mPendingResults.remove(op.getOperationKey(), result);
                    }
                }
            }
            else {
                synchronized (otherResult) {
                    while (!otherResult.mDone) {
                        try {
                            otherResult.wait();
                        }
                        catch (InterruptedException e) {
                            // keep waiting until the other operation is done
                        }
                    }
                }
                // A failed or aborted attempt elsewhere is not reported to this caller; the loop
                // retries and may run the operation itself.
                if (otherResult.mAborted || (null != otherResult.mError)) {
                    continue;
                }
                return otherResult.mValue;
            }
        }
    }
}
