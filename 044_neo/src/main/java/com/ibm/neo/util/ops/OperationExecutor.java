package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * Allows IOperation wrappers of Runnable and Callable to be run on a thread pool.
 */
public class OperationExecutor
{
    /**
     * Futures are kept per operation so they can be dropped once the operation reports finished.
     */
    private final ExecutorService mExecutorService;
    private final ConcurrentHashMap<IOperation,Future<?>> mOp2Future = new ConcurrentHashMap<>();

    private final OpObserver mObserver = new OpObserver();

    public OperationExecutor(ExecutorService es)
    {
        this.mExecutorService = es;
    }

    public void shutdown()
    {
        this.mExecutorService.shutdown();
    }

    public List<IOperation> shutdownNow(boolean cancelChildren)
    {
        // Returned tasks were never started; each is mapped back to its IOperation.
        List<Runnable> runnables = this.mExecutorService.shutdownNow();
        List<IOperation> ops = new ArrayList<>(runnables.size());
        for(Runnable r : runnables) {
            // The executor may hand back its own wrapper rather than the submitted object, in
            // which case the operation is found through its future.
            if(r instanceof IOperation) {
                ops.add((IOperation)r);
                continue;
            }
            for(Map.Entry<IOperation,Future<?>> e : this.mOp2Future.entrySet()) {
                if(e.getValue() == r) {
                    ops.add(e.getKey());
                    break;
                }
            }
        }

        // this doesn't happen in a synchronized fashion with the operation completion
        // handler, so we very well might be sending cancels to operations that 
        // have already finished. BUT! the IOperation interface keeps us honest and 
        // prevents us from blowing up if we "cancel" an already finished operation.

        Set<IOperation> ops2Cancel = this.mOp2Future.keySet();
        for(IOperation op : ops2Cancel) {
            if(cancelChildren) {
                // Operations that already finished ignore cancel(), so racing with completion is
                // harmless.
                op.cancel();
            }
        }
        // Cleared regardless of cancelChildren, so observers that fire later find no future to
        // remove.
        this.mOp2Future.clear();

        return ops;
    }

    public boolean isShutdown()
    {
        return this.mExecutorService.isShutdown();
    }

    public boolean isTerminated()
    {
        return this.mExecutorService.isTerminated();
    }

    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException
    {
        return this.mExecutorService.awaitTermination(timeout, unit);
    }

    @SuppressWarnings("unchecked")
    public void submit(IOperation op)
    {
        // Fast rejection; a shutdown racing this check is still caught by the submit below.
        if(this.mExecutorService.isShutdown()) {
            throw new RejectedExecutionException("Executor was shutdown");
        }

        Future<?> future = null;

        if(op instanceof Runnable) {
            // The observer is attached before submitting so a quick finish on a worker is not
            // missed.
            op.addOperationObserver(this.mObserver);

            try {
                future = this.mExecutorService.submit( ((Runnable)op) );
            } catch(RejectedExecutionException rejected) {
                // didn't go through...
                op.removeOperationObserver(this.mObserver);
                // ...and throw
                throw rejected;
            }

        } else if(op instanceof Callable) {
            op.addOperationObserver(this.mObserver);

            try {
                future = this.mExecutorService.submit( ((Callable)op) );
            } catch(RejectedExecutionException rejected) {
                // didn't go through...
                op.removeOperationObserver(this.mObserver);
                // ...and throw
                throw rejected;
            }

        } else {
            throw new IllegalArgumentException("Operation must be Runnable or Callable.");
        }

        // Put after submit; an operation that finished before this line has its entry dropped
        // here.
        this.mOp2Future.put(op,future);
        if(op.hasFinished()) {
            this.mOp2Future.remove(op, future);
        }
    }

    private final class OpObserver implements IObserver<IOperation>
    {
        @Override
        public void updated(IOperation subject)
        {
            if(subject.hasFinished()) {
                Future<?> future = OperationExecutor.this.mOp2Future.remove(subject);

                // the operation is done, so release its future without interrupting it
                if(null != future) {
                    // Passing false never interrupts a worker; the operation has already finished.
                    future.cancel(false);
                }

                // strip operation observer
                subject.removeOperationObserver(this);
            }
        }

    }
}
