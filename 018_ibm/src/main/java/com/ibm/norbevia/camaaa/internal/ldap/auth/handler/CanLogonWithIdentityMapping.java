package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
* This handler queries configuration to determine whether the
* username/password specified in the logon credentials is suitable for mapping
* the the appropriate external identity.
* 
*/
public class CanLogonWithIdentityMapping extends DefaultHandler
{

  /**
    * the "useExternalIdentity" configuration parameter
    */
  private boolean useExternalIdentity;

  /**
    * the "allowTCsForRemoteAuth" advanced configuration parameter
    */
  private boolean  allowTCsForRemoteAuth;

  /**
    * the "externalIdentityMapping" configuration parameter
    */
  private String mappingString;

  /**
   * handleMessage 
   * This function checks if we can logon with identity mapping logon, either 
   * from a provider_logon request or a provider_logonTC request.
   * @param theContext
   * @return boolean indicating whether to continue processing
   * @throws SoapFaultException
   */
  public boolean handleMessage(MessageContext theContext) throws SoapFaultException {
    // Check message direction. We only need to perform these calculations during
    // inbound processing.
    boolean outboundDirection = ((Boolean)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound")).booleanValue();
    // Outbound messages pass through untouched.
    if (outboundDirection) return true;

    // Any request type other than the two below leaves this false and stops processing.
    boolean retval = false;
    String requestType = (String)theContext.get("requestType");
    // Assumes requestType is present in the context; a missing value fails here.
    if (requestType.equals("provider_logon")) {
      if (useExternalIdentity && !mappingString.equals("")) {
        // Utilize external id mapping if enabled and the mapping string is
        // non-empty.
        retval = true;
      }
    } else if (requestType.equals("provider_logonTC")) {
      // TC logons are gated by allowTCsForRemoteAuth, not by useExternalIdentity.
      if (allowTCsForRemoteAuth && !mappingString.equals("")) {
        // Trust remote authentication using TCs if enabled and the mapping
        // string is non-empty.
        retval = true;
      }
    }
    return retval;    
  }


  /**
    * get configuration parameters
    * 
    * @param theConfig the configuration
    * @exception LocalizableException
    */
  public void init(HandlerInfo theConfig)
    throws LocalizableException
  {
    // externalIdentityMapping property xpath
    String xpathExternalIdMappingString = 
      "./*[local-name()='parameter'][@name=\"externalIdentityMapping\"]/*[local-name()='value']/text()";

    // Default value for various properties.
    final String defaultVal = Boolean.FALSE.toString();

    // get the configuration 
    Configuration configMgr = 
      (Configuration)theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");    
   
    // read the "allowTCsForRemoteAuth" advanced configuration parameter
    String allowTC =
        configMgr.getOptionalValue("./*[local-name()='parameter'][@name=\"advancedProperties\"]/*[local-name()='value']"
            + "/*[local-name()='parameter'][@name=\"allowTCsForRemoteAuth\"]/*[local-name()='value']/text()", defaultVal);
    // Boolean.valueOf yields true only for "true" ignoring case, so a missing or misspelled value
    // disables TC trust.
    allowTCsForRemoteAuth = Boolean.valueOf(allowTC).booleanValue();

    // get the useExternalIdentity flag
    String userExternalID = configMgr.getMandatoryValue("./*[local-name()='parameter'][@name=\"useExternalIdentity\"]/*[local-name()='value']/text()");
    useExternalIdentity = Boolean.valueOf(userExternalID).booleanValue();

    // The mapping string is mandatory only when useExternalIdentity is on; otherwise it defaults
    // to "", which makes both branches of handleMessage return false.
    if (useExternalIdentity) {
      // get the identity mapping string
      mappingString = 
        configMgr.getMandatoryValue(xpathExternalIdMappingString);
    } else {
      mappingString = 
        configMgr.getOptionalValue(xpathExternalIdMappingString, "");      
    }
  }
}
