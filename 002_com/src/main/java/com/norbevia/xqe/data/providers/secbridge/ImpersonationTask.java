/*
 * Runs a task under a user's logon given by domain, user name and encrypted password. call
 * decrypts the password only when beginning impersonation, runs the task, and then reverts using
 * the token that begin returned. A failure to begin maps to a logon-failure error when the native
 * category says so, and to a could-not-impersonate error otherwise.
 */
package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.EncryptedObject;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.concurrent.Callable;

public final class ImpersonationTask<T> implements Callable<T> {
   
   private final Callable<T> task;
   private final String domainName;
   private final String userName;
   private final EncryptedObject<String> encryptedPassword;
   private final int errorLocale;

   public ImpersonationTask(final Callable<T> theTask,
                         final String theDomainName,
                         final String theUserName,
                         final EncryptedObject<String> theEncryptedPassword,
                         final int theErrorLocale) {
      
      task = theTask;
      domainName = theDomainName;
      userName = theUserName;
      encryptedPassword = theEncryptedPassword;
      errorLocale = theErrorLocale;
      
   }

   @Override
   public T call() throws Exception {

      T result = null;

      // Holds the token from beginImpersonation, which revert needs; the revert is reached only
      // once begin has succeeded.
      long token = 0;

      boolean success;

      try {
         token = WinImpersonate.beginImpersonation(errorLocale, domainName, userName, encryptedPassword.decrypt());
         // Starts false so that, if the task throws, a failed revert is only logged and the task's
         // exception propagates.
         success = false;
      } catch(NativeException ex) {
         if (ex.getErrorStatus().getCategory() == ErrorStatus.Category.LOGON_FAILURE) {
            throw new MoserException(MoserError.MSR_WSB_NATIVE_LOGON_FAILURE, ex);
         } else {
            throw new MoserException(MoserError.MSR_WSB_CAM_COULD_NOT_IMPERSONATE, ex);
         }
      }
      

      try {
         
         result = task.call();
         
         success = true;
         
      } finally {
         
         try {
            WinImpersonate.revertImpersonation(errorLocale, token);
         } catch (NativeException ex) {
            
            if(success) {
               // Only a revert failure after the task succeeded becomes the thrown error.
               throw new MoserException(MoserError.MSR_WSB_CAM_COULD_NOT_REVERT, ex);
            } else {
               LoggerAdapter.warn(this, "Error occurs when reverting Impersonation: " + ex.getMessage());
            }
            
         }
         
      }


      return result;
   }

}
