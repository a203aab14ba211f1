/*
 * Wraps a task so it runs under the security of a delegation handle. call takes a lock chosen by
 * the handle, begins impersonation, runs the task, reverts, and releases the lock, all on one
 * thread. The locks are a fixed set of sixteen shared by every instance. Calls with the same
 * handle therefore never overlap, while different handles wait on each other only when they map to
 * the same lock.
 */
package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class CAMImpersonationTask<T> implements Callable<T> {

   /**
    * Longest wait for a stripe lock, in milliseconds, which is 30 seconds.
    */
   private static final long SSO_HANDLE_LOCK_TIMEOUT = 30000L;
   private static final int MAX_NUMBER_OF_LOCK = 16;
   private static final Lock[] SSO_HANDLE_STRIPES = new Lock[MAX_NUMBER_OF_LOCK];

   static {

      for (int i = 0; i < SSO_HANDLE_STRIPES.length; i++) {
         SSO_HANDLE_STRIPES[i] = new ReentrantLock();
      }
   }

   private final Callable<T> task;
   private final String ssoDelegationHandle;
   private final int errorLocale;

   public CAMImpersonationTask(final Callable<T> theTask,
           final String thessoDelegationHandle,
           final int theErrorLocale) {

      task = theTask;
      ssoDelegationHandle = thessoDelegationHandle;
      errorLocale = theErrorLocale;
   }

   /**
    * Locks the stripe assigned to the given delegation handle, waiting at most
    * the lock timeout.
    *
    * @param ssoDelegationHandle the delegation handle to lock
    * @return true once the lock is held; a MoserException is thrown otherwise
    */
   public static boolean lockDelegationHandle(String ssoDelegationHandle) {

      // The remainder lies between -15 and 15, so its absolute value is a valid index. For
      // example, a hash code of -37 gives -5 and so stripe 5.
      int lockIndex = Math.abs(ssoDelegationHandle.hashCode() % SSO_HANDLE_STRIPES.length);
      Lock lock = SSO_HANDLE_STRIPES[lockIndex];
      
      boolean isLocked;
      try {
         isLocked = lock.tryLock(SSO_HANDLE_LOCK_TIMEOUT, TimeUnit.MILLISECONDS);
      } catch (InterruptedException ex) {
         LoggerAdapter.error(CAMImpersonationTask.class,
                 "Got exception " + ex.getMessage() + " trying to lock for SSO.", ex);
         throw new MoserException(MoserError.INTERNAL_ERROR, ex);
      }
      // A timeout becomes an exception, so this method never returns false.
      if(!isLocked) {
         LoggerAdapter.warn(CAMImpersonationTask.class,
                 "Timed out while waiting to acquire a lock before performing a CAM impersonation.");
         throw new MoserException(MoserError.INTERNAL_ERROR);
      }
      return isLocked;
   }

   /**
    * Unlocks the stripe assigned to the given delegation handle.
    *
    * @param ssoDelegationHandle the delegation handle for which we retrieve the lock
    */
   public static void unlockDelegationHandle(String ssoDelegationHandle) {

      // Uses the same index formula as the lock method, so the stripe released is the one that was
      // taken. The call must come from the locking thread, because the stripes are reentrant
      // locks.
      int lockIndex = Math.abs(ssoDelegationHandle.hashCode() % SSO_HANDLE_STRIPES.length);
      Lock lock = SSO_HANDLE_STRIPES[lockIndex];
      lock.unlock();
   }

   @Override
   public T call() throws Exception {

      T result = null;

      if (lockDelegationHandle(ssoDelegationHandle)) {
         try {

            boolean success;
            try {
               CAMImpersonate.beginImpersonation(errorLocale, ssoDelegationHandle);
               // Starts false so that, if the task throws, a failed revert is only logged and the
               // task's exception is the one that escapes.
               success = false;
            } catch (NativeException ex) {
               throw new MoserException(MoserError.MSR_WSB_CAM_COULD_NOT_IMPERSONATE, ex);
            }

            try {
               result = task.call();
               success = true;
            } finally {

               try {
                  CAMImpersonate.revertImpersonation(errorLocale, ssoDelegationHandle);
               } catch (NativeException ex) {
                  if (success) {
                     throw new MoserException(MoserError.MSR_WSB_CAM_COULD_NOT_REVERT, ex);
                  } else {
                     LoggerAdapter.warn(CAMImpersonationTask.class, "Error occurs during reverting Impersonation: " + ex.getMessage());
                  }

               }

            }

         } finally {
            // The stripe is released on every path after the lock was taken, including failures to
            // begin or revert.
            unlockDelegationHandle(ssoDelegationHandle);
         }

      }

      return result;
   }
}
