/*
 * Contract for a unit of work with started, finished, failed and canceled states, blocking waits
 * and observers told of state changes. It also reports progress through IProgress.
 */
package com.ibm.neo.util.ops;

import com.ibm.neo.util.IObserver;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public interface IOperation
    extends IProgress
{
    public boolean hasStarted();
    public boolean hasFinished();
    public boolean hasFailed();
    public boolean isRunning();
    public boolean isCanceled();

    public void cancel();

    public Throwable getError();

    public void waitFor() throws InterruptedException;
    public boolean waitFor(long timeout, TimeUnit unit) throws InterruptedException;

    /**
     * In AbstractOperation, join waits while ignoring interrupts and throws an ExecutionException
     * that wraps any recorded error.
     */
    public void join() throws ExecutionException, CancellationException;
    public void join(long timeout,TimeUnit unit) throws ExecutionException, CancellationException, TimeoutException;

    public void addOperationObserver(IObserver<IOperation> listener);
    public void removeOperationObserver(IObserver<IOperation> listener);
}
