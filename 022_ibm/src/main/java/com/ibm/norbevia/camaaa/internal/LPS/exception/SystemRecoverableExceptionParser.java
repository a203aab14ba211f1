package com.ibm.norbevia.camaaa.internal.LPS.exception;

import com.ibm.norbevia.camaaa.internal.auth.EnvironmentSecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.KerberosSecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlob;
import com.ibm.norbevia.camaaa.internal.auth.SecurityBlobManager;
import com.ibm.norbevia.camaaa.internal.auth.exception.NegotiateException;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import org.dom4j.Element;

/**
 * This class is used to parse SOAP Fault Exception when they are SystemRecoverableException
 * or SystemRecoverableException sub classes such as NegotiateException, etc.
 */
public class SystemRecoverableExceptionParser
{
  // the exception element name
  private static final String EXCEPTION_ELEMENT_STRING = "exception";

  private static final String CLASS_NAME = SystemRecoverableExceptionParser.class.getName();

  /**
   * This will create the appropriate SystemRecoverableException from the created
   * SecurityBlob.
   * 
   * @param rootExceptionMessage
   * @param errorCodeStr
   * @param kerberosSecurityBlob
   * 
   * @return SystemRecoverableException For handling.
   */
  private SystemRecoverableException createException(LocalizedMessage rootExceptionMessage, String errorCodeStr,
                                                    KerberosSecurityBlob kerberosSecurityBlob) 
  {
    SystemRecoverableException authenticationException;
    // The match is on the string code only, so a negotiate fault identified by its integer code
    // becomes a plain SystemRecoverableException.
    if (("camAuthNegotiate".equals(errorCodeStr)))
    {
      authenticationException =
        new NegotiateException(CLASS_NAME, rootExceptionMessage,
            kerberosSecurityBlob.getSecurityContext());
    }
    else
    {
      authenticationException =
        new SystemRecoverableException(CLASS_NAME, rootExceptionMessage,
            kerberosSecurityBlob.getSecurityContext());
    }
    return authenticationException;
  }

  /**
   * This method will create the appropriate SystemRecoverableException from the
   * security blob element.
   * 
   * @param securityBlobElement
   * @param rootExceptionMessage
   * @param errorCodeStr
   * 
   * @return SystemRecoverableException
   * 
   * @throws SoapFaultException
   */
  public SystemRecoverableException createSystemRecoverableException(
                                        Element securityBlobElement,
                                        LocalizedMessage rootExceptionMessage,
                                        String errorCodeStr)
      throws SoapFaultException
  {
    SystemRecoverableException authenticationException = null;
    String encodedSecurityBlob = null;
    // A missing element throws here, so the text check below runs only for a present element.
    if (securityBlobElement != null)
    {
      encodedSecurityBlob = securityBlobElement.getText();
    }
    else
      throwMissingElementException("securityBlob");

    // Empty text counts as missing as well. The helper always throws, so null is never returned
    // from this path.
    if (encodedSecurityBlob != null && encodedSecurityBlob.length() > 0)
    {

      // The blob type decides the subclass that the casts below depend on: 1 gives the environment
      // blob and 2 gives the Kerberos blob.
      SecurityBlob securityBlob = SecurityBlobManager.createSecurityBlob(encodedSecurityBlob);
      // blob type 1: environment context, blob type 2: kerberos context
      if (securityBlob.getBlobType() == 1)
      {
        EnvironmentSecurityBlob envSecurityBlob = (EnvironmentSecurityBlob)securityBlob;
        authenticationException =
          new SystemRecoverableException(CLASS_NAME, rootExceptionMessage, envSecurityBlob.getRequestedVars());
      }
      else if (securityBlob.getBlobType() == 2)
      {
        KerberosSecurityBlob kerberosSecurityBlob = (KerberosSecurityBlob)securityBlob;
        authenticationException = createException(rootExceptionMessage, errorCodeStr, kerberosSecurityBlob);
      }
      else
      {
        // security blob created is unable to process.
        throw new SoapFaultException("Client",
            SoapFaultException.CLIENT_FAULT_STRING,
            CLASS_NAME, null, null, new Message("AAA_LPS_INVALID_SECURITY_BLOB"));
      }
    }
    else
      throwMissingElementException("securityBlob text()");

    return authenticationException;
  }

  /*
   * throws a soap fault exception with missing required element message.
   */
  private void throwMissingElementException(String message) throws SoapFaultException
  {
    // The message arguments name the parent element ("exception") and the missing part, such as
    // "securityBlob text()".
    throw new SoapFaultException("Client",
        SoapFaultException.CLIENT_FAULT_STRING,
        CLASS_NAME, null, null,
        new Message("AAA_LPS_MISSING_REQUIRED_ELEMENT",
            new Object[] {new String(EXCEPTION_ELEMENT_STRING), new String(message)}));
  }

}
