/*
 * Limits how far task submission runs ahead of an executor: each submitted task's Future is
 * queued, and once the queue holds batchSize futures the submitting thread waits for all of them
 * before returning. Callers submit tasks, then call finish to wait for whatever is still queued.
 */
package com.ibm.neo.blobstore.swift;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

class ExecutorServiceBatcher {
    private final ExecutorService mExecutor;
    private final int mBatchSize;
    private final ConcurrentLinkedQueue<Future<?>> mBatch;
    
    public ExecutorServiceBatcher(ExecutorService executor, int batchSize) {
        mBatch = new ConcurrentLinkedQueue<Future<?>>();
        mExecutor = executor;
        mBatchSize = batchSize;
    }
    
    public <T> Future<T> submit(Callable<T> task) throws ExecutionException, InterruptedException {
        Future<T> f = mExecutor.submit(task);
        mBatch.add(f);
        
        // if we've hit the batch limit, wait until the threads
        // catch up before continuing
        if (mBatch.size() >= mBatchSize) {
            joinBatch();
        }
        
        return f;
    }
    
    public void finish() throws ExecutionException, InterruptedException {
        joinBatch();
    }
    
    /**
     * Drains the queue, blocking on each future in turn; a task failure is rethrown as
     * ExecutionException and leaves the later futures queued.
     */
    private void joinBatch() throws ExecutionException, InterruptedException {
        Future<?> f;
        for (;;) {
            f = mBatch.poll();
            if (null == f) {
                return;
            }
            f.get();
        }
    }
}
