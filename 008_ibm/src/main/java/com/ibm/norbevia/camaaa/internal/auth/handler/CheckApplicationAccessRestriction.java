/*
 * Rejects inbound requests from users whose identity is exactly the All Authenticated Users and
 * Everyone groups and who have no logon roles, but only while the restrictAccessToCRN
 * configuration parameter is true. init reads that flag and, when the configuration is a
 * ConfigurationManager, registers this handler as a listener so configurationChanged can re-read
 * it; the flag is the only state shared between the listener and request handling. When the flag
 * turns from false to true, existing sessions whose identity is exactly those two groups are
 * terminated. A denied request is first logged off at the provider, then rejected with an
 * UnrecoverableException.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.indications.LogTraceIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationListener;
import com.ibm.norbevia.camaaa.internal.common.config.ConfigurationManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContextImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.logging.Logger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLogger;
import com.ibm.norbevia.camaaa.internal.common.logging.TraceLoggerImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashSet;
import java.util.Set;

/** When restrictAccessToCRN is enabled, denies access to users who only belong to All Authenticated Users and Everyone
 * and have no logon roles, logging them off from the provider. */
public class CheckApplicationAccessRestriction extends DefaultHandler implements ConfigurationListener
{
   /**
    * XPath to the text value of the restrictAccessToCRN parameter; it is both read in
    * internalConfigurationChanged and returned by getParameterPath, so the two stay in step.
    */
   static final String RESTRICT_ACCESS_TO_CRN = "./*[local-name()='parameter'][@name=\"restrictAccessToCRN\"]/*[local-name()='value']/text()";
   
   private static final String CHECK_APPLICATION_ACCESS_RESTRICTION_CONFIGURATION_CHANGED = "CheckApplicationAccessRestriction.configurationChanged";
   
   private static final String ALL_AUTHENTICATED_USERS = "CAMID(\"::All Authenticated Users\")";
   private static final String EVERYONE = "CAMID(\"::Everyone\")";
   private static final String DISPATCH_TO_NAMESPACE = "dispatchToNamespace";

   /**
    * Written only by internalConfigurationChanged, from init and from each configurationChanged;
    * it is false unless the parameter reads "true", ignoring case, as Boolean.valueOf does.
    */
   private boolean accessRestrictionEnabled;
   private TraceLogger traceLogger; 

   protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException 
   {
      // With the restriction off, every request passes through unchanged.
      if(accessRestrictionEnabled)
      {
         if (isDeniedAccess(theContext))
         {
            // The logoff runs before the throw so that the session at the provider is ended before
            // the fault reaches the caller.
            logoffFromProvider(theContext);
            throw new UnrecoverableException(CheckApplicationAccessRestriction.class.getName(),
                 new Message("AAA_CAP_USER_ACCESS_RESTRICTED"),
                 new Message("AAA_CAP_USER_ACCESS_RESTRICTED"));
         }
      }
      
      return true;
   }

   public void init(HandlerInfo theConfig) throws LocalizableException
   {
      LogTypedLogger theTraceLogger = LogTypedLogger.getInstance("Trace.CAM.AAA.SRVC", LogTraceIndication.class);
      traceLogger = new TraceLoggerImpl(theTraceLogger);

      Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
      // For any other Configuration no listener is added, so the flag is read once here and never
      // refreshed.
      if(config instanceof ConfigurationManager)
      {
         ((ConfigurationManager)config).addListener(this);
      }

      // Reads the flag at once, so the first request already sees the configured value.
      internalConfigurationChanged(config);
   }

   private boolean isDeniedAccess(MessageContext theContext)
   {
      HashSet<String> norbeviaIdentity = (HashSet<String>)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.norbeviaIdentity");
      HashSet<String> norbeviaRoles = (HashSet<String>)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles");
      Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

      boolean userDeniedAccess = false;

      // Example: identity {All Authenticated Users, Everyone}, no roles and no administrator group
      // in the passport is denied; a third identity entry or any logon role allows access. Both
      // sets are dereferenced without null checks, so they must be present in the context.
      if (!checkIfUserAlreadyAdmin(passport) && norbeviaIdentity.size() == 2 && norbeviaIdentity.contains(ALL_AUTHENTICATED_USERS) && norbeviaIdentity.contains(EVERYONE) &&
              norbeviaRoles.size() == 0)
      {
         userDeniedAccess = true;
      }

      return userDeniedAccess;
   }

   private boolean checkIfUserAlreadyAdmin (Passport thePassport)
   {
      if(thePassport != null)
      {
         Set<String> globalIdentity = thePassport.getIdentity();
         // A null passport or a null identity set counts as not an administrator, so the remaining
         // conditions decide.
         if(globalIdentity != null && (globalIdentity.contains("CAMID(\"::System Administrators\")") ||
                 globalIdentity.contains("CAMID(\"::Tenant Administrators\")")))
         {
            return true;
         }
      }
      
      return false;
   }
   
   public void configurationChanged(Configuration theNewConfiguration)
   {
      LogContext theLogContext = new LogContextImpl("System", "", Integer.valueOf(1), "");
      Component theComponent = ComponentImpl.getInstance();

      traceLogger.enter(theLogContext, theComponent, Logger.LEVEL4, CHECK_APPLICATION_ACCESS_RESTRICTION_CONFIGURATION_CHANGED);

      // The old value is captured before the re-read, so the trace and the transition test can
      // compare old and new.
      boolean existingRestrictionsEnabled = this.accessRestrictionEnabled;
      
      internalConfigurationChanged(theNewConfiguration);

      LogData logData = traceLogger.getLogData();
      logData.addParameter("Old restrictions enabled", Boolean.toString(existingRestrictionsEnabled));
      logData.addParameter("New restrictions enabled", Boolean.toString(this.accessRestrictionEnabled));
      
      traceLogger.trace(theLogContext, theComponent, Logger.LEVEL4, "CheckApplicationAccessRestriction.values", logData);
      
      // Sessions are terminated only on a false-to-true change; staying on or turning off leaves
      // them alone. The predicate matches passports whose identity is exactly the two groups,
      // without the role or administrator checks used per request.
      if(!existingRestrictionsEnabled && this.accessRestrictionEnabled)
      {
         PassportManager.getInstance().terminateSessions(passport -> 
            !doesUserBelongToMoreThanAAUAndEveryone(passport.getNorbeviaIdentity()));
      }

      traceLogger.exit(theLogContext, theComponent, Logger.LEVEL4, CHECK_APPLICATION_ACCESS_RESTRICTION_CONFIGURATION_CHANGED);
   }
   
   private boolean doesUserBelongToMoreThanAAUAndEveryone(Set<String> identity)
   {
      // Example: {All Authenticated Users, Everyone} gives false; {All Authenticated Users,
      // Everyone, X} or {Everyone} alone gives true.
      if( identity.size() == 2 && identity.contains(ALL_AUTHENTICATED_USERS) &&
          identity.contains(EVERYONE))
      {
         return false;
      }
      return true;
   }

   public String[] getParameterPath()
   {
      return new String[] {RESTRICT_ACCESS_TO_CRN};
   }
   
   private void internalConfigurationChanged( Configuration theConfig)
   {
      // A missing parameter defaults to "false", so the restriction is off unless it is
      // configured.
      String value = theConfig.getOptionalValue(RESTRICT_ACCESS_TO_CRN, Boolean.FALSE.toString());
      this.accessRestrictionEnabled = Boolean.valueOf(value);
   }

   private void logoffFromProvider(MessageContext theContext) throws SoapFaultException
   {
      StringBuffer logoffRequest = new StringBuffer();
      logoffRequest.append("<SOAP-ENV:Body xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"");
      logoffRequest.append(" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><bus:logoff/></SOAP-ENV:Body>");
      // The new context carries the current visa, so the logoff acts on the same session, and it
      // is sent through the dispatchToNamespace handler from the context's handler binding.
      MessageContext newContext = theContext.createMessageContextForNewRequest(logoffRequest.toString());
      newContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.visa", theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.visa"));
      HandlerBinding handlerBinding = (HandlerBinding)newContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
      Handler handler = handlerBinding.getHandler(DISPATCH_TO_NAMESPACE);
      handlerBinding.handleRequest(newContext, handler);
   }
}
