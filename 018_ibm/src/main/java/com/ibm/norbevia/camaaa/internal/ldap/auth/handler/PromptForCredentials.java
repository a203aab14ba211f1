package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.exception.InvalidCredentialsException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * This class extends DefaultHandler and is used to decide whether or not we
 * should prompt for credentials on a logon request. This handler should only
 * attach to the in chain.
 */

public class PromptForCredentials extends DefaultHandler {

  //instance variables
  private boolean isUserLookupEmpty;

  private String nsId;

  private String nsDisplayName;

  /**
   * The constructor requires no parameters.
   */
  public PromptForCredentials() {
    super();
  }

  /**
   * This method checks to see whether the current logon should result in a
   * request for credentials to be sent back to the client or not.
   * 
   * @param theContext
   *          The context for this handler
   * 
   * @throws SoapFaultException
   *           If the user should be prompted for credentials but the credential
   *           data was not received
   * 
   * @return True, if processing should continue, false otherwise.
   */
  @Override
  public boolean handleMessage(MessageContext theContext)
      throws SoapFaultException {
    // The unboxing throws NullPointerException if the context has no outbound flag, so callers
    // must always set it.
    boolean outboundDirection = (Boolean) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.outbound");
    // If we are on the outbound path then don't bother checking for prompting
    if (outboundDirection) {
      return true;
    }

    // Otherwise we have come in this time, so need to determine whether or not
    // we should prompt the client
    // for credentials.
    String requestType = (String) theContext.get("requestType");

    // requestType must be present; a null value throws NullPointerException here. Any request type
    // other than the two logon types passes through unchanged.
    if (requestType.equals("provider_logonTC")
        || (requestType.equals("provider_logon") && isUserLookupEmpty)) {
      // Neither logon message contained credentials, and we don't have any as
      // configuration parameters
      // either. In this case we need to ask for credentials from the client.
      throw new UnrecoverableException(PromptForCredentials.class.getName(),
          new Message("AAA_CAP_COULD_NOT_AUTHENTICATE_USER"),
          new Message("AAA_AUT_CREDENTIALS_INVALID"));
    } else if (requestType.equals("provider_logon") && !isUserLookupEmpty) {
      // No credentials are specified with a logon message, but we have
      // credentials as configuration
      //parameters. In this case we also need to ask for credentials from the
      // client
      throw new InvalidCredentialsException(
          PromptForCredentials.class.getName(), nsDisplayName, nsId, "logonAs");
    }
    // Default case - proceed as normal
    return true;
  }

  /**
   * This method will initialize the handler and collect needed values from its
   * configuration.
   * 
   * @param theConfig
   *          The configuration object for this handler
   * 
   * @throws LocalizableException
   *           If there was a problem reading from the configuration object
   */
  @Override
  public void init(HandlerInfo theConfig) throws LocalizableException {
    Configuration configMgr = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");

    String userLookup = LdapUtil.getUserLookup(configMgr);
    // An empty string counts the same as an unset value, so a blank userLookup parameter still
    // takes the unrecoverable branch on logon.
    if (userLookup == null || userLookup.equals("")) {
      isUserLookupEmpty = true;
    } else {
      isUserLookupEmpty = false;
    }

    // Both the namespace id and display name are mandatory, so init fails if either is missing
    // even when user lookup is set.
    nsId = configMgr.getMandatoryValue("./*[local-name()='parameter'][@name=\"id\"]/*[local-name()='value']/text()");

    nsDisplayName = configMgr.getMandatoryValue("./@name");
  }

}
