/*
 * Checks a trusted-request token by asking a lazily created crypto session for the service ID the
 * token was issued to, and accepts it only if that ID is in a fixed set. Failures in session
 * creation or token verification, and unlisted service IDs, are all raised as a
 * LocalizableException with the same trusted-request-required message.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.accman.jcam.crypto.BATrustedRequestSession;
import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashSet;
import java.util.Set;

public class TrustedRequestValidator implements ITrustedRequestValidator
{
   /**
    * Created on first use under cryptoTRSessionLock; volatile so the unlocked null check sees a
    * fully built session.
    */
   private volatile BATrustedRequestSession cryptoTRSession;
   
   private Set<String> acceptedServiceNames;
   private Object cryptoTRSessionLock = new Object();
   
   /**
    * 
    * @param theAcceptedServiceNames A list of service names whose trusted service token is accepted
    */
   public TrustedRequestValidator(String[] theAcceptedServiceNames)
   {
      cryptoTRSession = null;
      setupAcceptedServiceNamees(theAcceptedServiceNames);
   }
   
   /**
    * Takes a ready session, so no CAMFactory is needed.
    */
   TrustedRequestValidator(BATrustedRequestSession trs, String[] theAcceptedServiceNames)
   {
      this.cryptoTRSession = trs;
      setupAcceptedServiceNamees(theAcceptedServiceNames);
   }

   private void setupAcceptedServiceNamees(String[] theAcceptedServiceNames)
   {
      // Duplicate names collapse into one entry.
      acceptedServiceNames = new HashSet<String>();
      for(String anAcceptedServiceName : theAcceptedServiceNames)
         acceptedServiceNames.add(anAcceptedServiceName);
   }
   
   @Override
   public void verifyTrustedRequest(String theTrustedValue) throws LocalizableException
   {
      if (cryptoTRSession == null)
      {
         synchronized (cryptoTRSessionLock)
         {
            // Rechecked under the lock so concurrent first calls create only one session; if
            // creation fails the field stays null and the next call tries again.
            if (cryptoTRSession == null)
            {
               try
               {
                  CAMFactory cf = new CAMFactory("CAMAAA");
                  cryptoTRSession = cf.createBATrustedSession();
               }
               catch (CAMCryptoException e)
               {
                  throw new LocalizableException( 
                        new Message("AAA_REQ_E_TRUSTED_REQUEST_REQUIRED"), e);
               }
            }
         } // sync.
      } // !ok
      
      try
      {
         String serviceId = cryptoTRSession.getServiceIDAndVerifyToken(theTrustedValue);
         if (!acceptedServiceNames.contains(serviceId))
         {
            throw new LocalizableException( 
                  new Message("AAA_REQ_E_TRUSTED_REQUEST_REQUIRED"));
         }
      }catch (CAMCryptoException e)
      {
         throw new LocalizableException( 
               new Message("AAA_REQ_E_TRUSTED_REQUEST_REQUIRED"), e);
      }
      return;
   }
}
