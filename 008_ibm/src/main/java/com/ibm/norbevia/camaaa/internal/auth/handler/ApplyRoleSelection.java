/*
 * Chooses the roles a passport acts under, then issues a CAM passport cookie for it. init reads
 * the cookie-format option and the dye-trace manager, and handleInboundRequest needs both, so init
 * must run first. A select-roles request uses the roles listed in its body, or throws a
 * role-selection exception when none are listed. Any other request keeps the passport roles found
 * in its identity and adds any logon roles from the context. The cookie value and its session
 * context id are stored in the message context.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.InternalCAMCookieImpl;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.exception.RoleSelectionExceptionFactory;
import com.ibm.norbevia.camaaa.internal.auth.soap.SelectRolesRequest;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequest;

import java.util.HashSet;
import java.util.Set;

public class ApplyRoleSelection extends DefaultHandler
{
 public static final String CAM_ROLE_FORM_FIELD = "CAM_Role";
 
 /**
  * Selects the text of the newCookie parameter nested inside the advancedProperties parameter of
  * the configuration.
  */
 private static final String NEW_COOKIE_ADVANCED_PROPERTY_XPATH = "./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']/*[local-name()='parameter'][@name=\"newCookie\"]/*[local-name()='value']/text()";
 
 private DyeTraceManagerMBean dyeTraceManager;
 private boolean isNewCamCookieFormatEnabled;
 
 
 
 public ApplyRoleSelection ()
 {
 }
 
 /**
  * Called only after selectRoles, so the cookie is built from the passport in its post-selection
  * state; the dye-traced user list is also passed to the cookie.
  */
 private void createCamCookie(final Passport thePassport, 
                              final MessageContext theContext)
 {
  final InternalCAMCookieImpl cookie = 
  new InternalCAMCookieImpl(thePassport,
                            this.isNewCamCookieFormatEnabled,
                            this.dyeTraceManager.getDyeTracedUsers());
  
  theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.camPassportCookie",
                 cookie.getValue());
  
  theContext.put("com.ibm.cognos.camaaa.internal.common.handler.message.trackingSessionContextId",
                 cookie.getSessionContext());
 }
 
 protected boolean handleInboundRequest(final MessageContext theContext)
 throws SoapFaultException
 {
  final SoapEnvelopeRequest envelope = 
  (SoapEnvelopeRequest)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
  final SoapBodyEntry bodyEntry = envelope.getBody().getBodyEntry();
  boolean promptForRoles = false;
  Set roleSelection = null;
  final Passport passport = 
  (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
   
  switch (bodyEntry.getType())
  {
   default:
   {
    // check if we have a logon roles set for this request
    Set logonRoles = (Set)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles");  
 
    // keep only the assumed roles that are part of the identity
    Set assumedRoles = passport.getRoles();
    // Example: roles {r1, r2} with identity {r2, u1} leaves {r2}; this same set object is then
    // extended with the logon roles.
    assumedRoles.retainAll(passport.getIdentity());
    
    roleSelection = assumedRoles;
    
    // An absent or empty logon-role set adds nothing, so only the assumed roles are selected.
    if ((logonRoles != null) && (logonRoles.size() > 0))
    {   
     roleSelection.addAll(logonRoles);    
    }
   }
   break;
   
   // select roles request
   case 7:
   {  
    final String[] selection = 
    ((SelectRolesRequest)bodyEntry).getRoleSelection();
    
    // A select-roles request without a selection array means no choice was made, which leads to
    // the exception below instead of a selection.
    if (selection == null)
    {
     promptForRoles = true;
    }
    else
    {
     // Duplicates collapse in the set, so {a, a, b} selects {a, b}; an empty array selects no
     // roles and does not prompt.
     roleSelection = new HashSet(selection.length);
     
     for (int i = 0; i < selection.length; i++)
     {
      roleSelection.add(selection[i]);
     }
    }
   }
   break;
  }
  
  if (promptForRoles == false)
  {
   passport.selectRoles(roleSelection);
   createCamCookie(passport, theContext);
  }
  else
  {
   // The exception carries the passport's roles and identity, which give the choices for the
   // prompt.
   throw RoleSelectionExceptionFactory.
   createRoleSelectionException(passport.getRoles(),
                                passport.getIdentity(),
                                envelope);
  } 
  
  return true;
 }
 
 public void init(final HandlerInfo theConfig) 
 throws LocalizableException
 {
  final Configuration config = 
  (Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
  
  final String value = 
  config.getOptionalValue(NEW_COOKIE_ADVANCED_PROPERTY_XPATH,
                          Boolean.TRUE.toString());
  
  // Only a case-insensitive "true" enables the new format; when the option is absent it defaults
  // to true.
  this.isNewCamCookieFormatEnabled = 
  Boolean.valueOf(value).booleanValue();
  
  this.dyeTraceManager = 
  (DyeTraceManagerMBean)theConfig.get("com.ibm.norbevia.camaaa.internal.common.logging.DyeTraceManagerMBean");
 }
 
}
