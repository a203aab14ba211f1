/*
 * Runs impersonation tasks on an executor for its subclasses. The constructor takes the executor
 * and whether this object owns it. runTask submits a task and waits for its result, and close
 * shuts the executor down only when it is owned. The error locale is kept here so subclasses can
 * pass it on to the native calls.
 */
package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

abstract class AbstractImpersonator implements IImpersonator {

   private final ExecutorService mExecutorService;
   private final boolean mManagesExecutor;
   private final int mErrorLocale;

   AbstractImpersonator(final ExecutorService executorService,
                               final boolean managesExecutor,
                               final int errorLocale) {
      
      // A null executor is rejected at construction, so the failure shows here rather than at the
      // first submit.
      if(null == executorService) {
         throw new IllegalArgumentException("executorService was null.");
      }
      
      mExecutorService = executorService;
      mManagesExecutor = managesExecutor;
      
      // Store the error locale.
      mErrorLocale = errorLocale;

   }
   
   final int getErrorLocale() {
      return mErrorLocale;
   }

   @Override
   public void close() {
      // Only an executor made for this impersonator is shut down; a caller's own one keeps running.
      if (mManagesExecutor) {
         mExecutorService.shutdown();
      }
   }
   
   final <T> T runTask(final Callable<T> task) throws Throwable {

      // Write debug info.
      LoggerAdapter.debug(this, "runTask");

      final Future<T> future = mExecutorService.submit(task);
      T ret = null;
      try {
         // Blocks the calling thread until the task has finished on the executor's thread.
         ret = future.get();
      } catch(ExecutionException ex) {
         LoggerAdapter.error(AbstractImpersonator.this, ex.getLocalizedMessage(), ex);
         // After logging, the ExecutionException wrapper is dropped, so the caller sees the task's
         // own exception.
         throw ex.getCause();
      }

      return ret;

   }


}
