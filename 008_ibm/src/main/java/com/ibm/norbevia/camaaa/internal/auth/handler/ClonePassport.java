package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.InternalCAMCookieImpl;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * This handler replaces the current passport with a locked clone for the request. On a fault or on the outbound
 * path the original passport is restored, its CAM cookie recreated and the clone destroyed.
 */
public class ClonePassport extends DefaultHandler
{
   /**
    * XPath to the newCookie entry nested inside advancedProperties; absent means the new cookie
    * format is used.
    */
   private static final String NEW_COOKIE_ADVANCED_PROPERTY_XPATH = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"newCookie\"]/*[local-name()='value']/text()";
   
   private static final String RESTORE_PASSPORT = "com.ibm.cognos.camaaa.internal.auth.handler.ClonePassport.restorePassportKey";
   private static final String ORIGINAL_PASSPORT = "com.ibm.cognos.camaaa.internal.auth.handler.ClonePassport.originalPassportKey";

   private DyeTraceManagerMBean dyeTraceManager;
   
   private boolean isNewCamCookieFormatEnabled;

   /**
    * Runs after either path. RESTORE_PASSPORT is set by handleFault or by the outbound
    * handleMessage; unboxing it throws if close runs before handleMessage stored a value.
    */
   public void close(MessageContext theContext)
   {
      Boolean restorePassport = (Boolean)theContext.getLocal(RESTORE_PASSPORT);
      
      if (restorePassport)
      {
         Passport currentPassport = (Passport)theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
         Passport originalPassport = (Passport)theContext.getLocal(ORIGINAL_PASSPORT);

         // Identity comparison: a different object in the context means the clone is still
         // installed and must be swapped back and destroyed.
         if( currentPassport != originalPassport )
         {
            // now we know we have a cloned passport and need to restore the original one.
            theContext.put( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport", originalPassport);
            // we also need to recreate the cam passport cookie based on the newly restored passport
            createCamCookie(originalPassport, theContext);
            
            // now delete the cloned passport
            PassportManager.getInstance().destroyPassport(currentPassport.getID());
         }

      }
      else
      {
         // Without a restore, the original passport is only unlocked; it may be null if the
         // request never reached the cloning step.
         Passport originalPassport = (Passport)theContext.getLocal(ORIGINAL_PASSPORT);

         if( originalPassport != null )
         {
            originalPassport.unlock();
         }
      }
      // Both locals are reset so a reused context does not restore a stale passport.
      theContext.putLocal(RESTORE_PASSPORT, Boolean.FALSE);
      theContext.removeLocal( ORIGINAL_PASSPORT);
   }
   
   /**
    * The cookie value, the tracking session context and the request log context are all updated
    * together so they describe the same passport.
    */
   private void createCamCookie( Passport thePassport, MessageContext theContext)
   {
      InternalCAMCookieImpl cookie = new InternalCAMCookieImpl(thePassport, isNewCamCookieFormatEnabled, 
                                                                            dyeTraceManager.getDyeTracedUsers());
      theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie", cookie.getValue());
      theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.trackingSessionContextId", cookie.getSessionContext());
      RequestContext requestContext = (RequestContext)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
      requestContext.getLogContext().setSessionContext( cookie.getSessionContext());
   }
   
   /**
    * A fault on any path still forces the original passport to be restored in close.
    */
   public boolean handleFault(MessageContext theContext) throws SoapFaultException
   {
      theContext.putLocal(RESTORE_PASSPORT, Boolean.TRUE);
      return true;
   }

   public boolean handleMessage(MessageContext theContext) throws SoapFaultException
   {
      // Outbound messages do no cloning; the clone made on the inbound pass is kept and only
      // marked for restoring.
      boolean outboundDirection = (Boolean)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
      
      if(outboundDirection)
      {
         // The cloned passport is in the context and the original saved away, so just mark it for restoring.
         theContext.putLocal(RESTORE_PASSPORT, Boolean.TRUE);
         return true;
      }
      else
      {
         theContext.putLocal(RESTORE_PASSPORT, Boolean.FALSE);
      }

      // The original is saved before it is replaced, so that close can put it back.
      Passport originalPassport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

      theContext.putLocal(ORIGINAL_PASSPORT, originalPassport);

      Passport clonedPassport = null;
      // determine the type of session we have to create (anonymous or user)
      if( PassportManager.getInstance().isAnonymousPassportID(originalPassport.getID()))
      {
         clonedPassport = PassportManager.getInstance().createAnonymousSession();
      }
      else
      {
         clonedPassport = PassportManager.getInstance().createNamedUserSession();
      }

      try
      {
         // If cloning or locking fails, the new session is destroyed so no orphan passport is
         // left, and the request fails unrecoverably.
         clonedPassport.cloneFrom(originalPassport);
         clonedPassport.lock();
      }
      catch(Exception e)
      {
         PassportManager.getInstance().destroyPassport(clonedPassport.getID());
         
         throw new UnrecoverableException(ClonePassport.class.getName(), new Message("AAA_AUT_CLONE_PASSPORT_FAILED"),
                  new Message("AAA_AUT_CLONE_PASSPORT_FAILED"), e);
      }

      theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.passport", clonedPassport);
      
      // we also need to create the CAM passport cookie based on the new cloned passport,
      // in the configured cookie format
      createCamCookie(clonedPassport, theContext);
      
      return true;
   }


   public void init(HandlerInfo theConfig) throws LocalizableException
   {
      Configuration config = (Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
      // Defaults to "true"; only a case-insensitive "true" enables the new format.
      String value = config.getOptionalValue(NEW_COOKIE_ADVANCED_PROPERTY_XPATH, Boolean.TRUE.toString());
      isNewCamCookieFormatEnabled = Boolean.valueOf(value);
      
      dyeTraceManager = (DyeTraceManagerMBean)theConfig.get("com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean");
   }

}
