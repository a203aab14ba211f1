package com.norbevia.xqe.data.providers.secbridge;

import com.ibm.bi.platform.moser.core.utils.EncryptedObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImpersonatorFactory {

   private ImpersonatorFactory() {
   }

   /**
    * Creates a WinImpersonator instance with the given parameters.
    *
    * @param domainName The fully qualified DNS name or NetBios name of the
    * domain against which the user's credentials are to be validated.
    * @param userName The user name.
    * @param password The password.
    * @param errorLocale The error locale.
    * @return the impersonator
    */
   public static IImpersonator createWinImpersonater(final String domainName,
           final String userName,
           final String password,
           final int errorLocale) {
      
      // A single thread per impersonator, so each task's begin, work and revert run in order on
      // one thread.
      final ExecutorService executor = Executors.newSingleThreadExecutor();
      // The password is wrapped at once, so the impersonator keeps no plain copy of it.
      return new WinImpersonatorImpl(executor, true, domainName, userName, new EncryptedObject<>(password), errorLocale);

   }


   /**
    * Creates a WinImpersonator instance with the given parameters.
    *
    * @param domainName The fully qualified DNS name or NetBios name of the
    * domain against which the user's credentials are to be validated.
    * @param userName The user name.
    * @param password The password.
    * @param errorLocale The error locale.
    * @param customExecutor a custom executor to use
    * @return the impersonator
    */
   public static IImpersonator createWinImpersonater(final String domainName,
           final String userName,
           final String password,
           final int errorLocale,
           ExecutorService customExecutor) {
      
      // The caller owns this executor; the false flag marks it as not managed by the impersonator.
      return new WinImpersonatorImpl(customExecutor, false, domainName, userName, new EncryptedObject<>(password), errorLocale);
      
   }
   
   /**
    * Creates a CAMImpersonator with the given delegation handle.
    *
    * @param ssoDelegationHandle The delegation handle obtained from a successful
    * call to camImpUsrNegotiate().  
    * @param errorLocale The error locale.
    * @return the impersonator
    */
   public static IImpersonator createCAMImpersonater(final String ssoDelegationHandle,
           final int errorLocale) {

      // Each CAM impersonator gets its own single-thread executor, which its close() shuts down.
      final ExecutorService executor = Executors.newSingleThreadExecutor();
      return new CAMImpersonatorImpl(executor, true, ssoDelegationHandle, errorLocale);
      
      
   }
    
   /**
    * Creates a CAMImpersonator with the given delegation handle.
    *
    * @param ssoDelegationHandle The delegation handle obtained from a successful
    * call to camImpUsrNegotiate().  
    * @param errorLocale The error locale.
    * @param customExecutor a custom executor to use
    * @return the impersonator
    */
   public static IImpersonator createCAMImpersonater(final String ssoDelegationHandle,
           final int errorLocale,
           final ExecutorService customExecutor) {
      
      return new CAMImpersonatorImpl(customExecutor, false, ssoDelegationHandle, errorLocale);
      
      
   }
    
}
