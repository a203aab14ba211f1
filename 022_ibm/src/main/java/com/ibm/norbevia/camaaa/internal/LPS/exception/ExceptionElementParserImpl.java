package com.ibm.norbevia.camaaa.internal.LPS.exception;

import com.ibm.norbevia.camaaa.internal.auth.exception.AuthenticationException;
import com.ibm.norbevia.camaaa.internal.auth.exception.NegotiateException;
import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizedMessage;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Element;

/**
 * This class Parses XML Exception Element into a corresponding SoapFaultExeception based on the
 * element's errorCodeString.
 */
public class ExceptionElementParserImpl implements ExceptionElementParser
{
  // class name variable
  private static final String CLASS_NAME = ExceptionElementParserImpl.class.getName();

  /**
   * This method attaches captions (the text of each caption item is added to the exception
   * as a localized message).
   * 
   * @param exceptionElement
   * @param rootException
   */
  private void addCaptionsToAuthenticationException(Element exceptionElement,
                                                    LocalizableException rootException)
  {
    // TODO: -- refactor this to conform to the recursive item processing
    // used in the exception element. So this method will look like the
    // addDisplayObjectsToUserRecoverableException one(item aggregation).
    List captionsList = DocumentHelper.selectNodes(
        "./*[local-name()='promptInfo']/*[local-name()='captions']/*[local-name()='item']",
        exceptionElement);
    // An empty caption list adds nothing; the loop alone would behave the same way.
    if (captionsList.size() > 0)
    {
      for (int i = 0; i < captionsList.size(); i++)
      {
        // add each caption item's text to the authentication exception.
        String caption = ((Element)captionsList.get(i)).getText();
        ((AuthenticationException)rootException).addCaption(
            new LocalizedMessage(caption));
      }
    }
  }

  /**
   * Attaches created cause exception chain to exception.
   * 
   * @param causeMessagesList
   * @param rootException
   */
  private void attachCauseExceptionChainToException(List causeMessagesList,
                                                    LocalizableException rootException)
  {
    // Create a chain of wrapped exceptions from the messages list.  We wrap each
    // exception in the chain, with the last message in the list being
    // the innermost exception and the first message in the list the outermost one.
    LocalizableException currentException = null;
    // For messages [A, B, C] the result is A wrapping B wrapping C, with C the innermost. An empty
    // list leaves the cause as null.
    if (causeMessagesList.size() > 0)
    {
      // start out with the last exception in the list.
      String message = getExceptionMessageText((Element)causeMessagesList.get(causeMessagesList.size() - 1));
      currentException = new LocalizableException(
                                               new LocalizedMessage(message),null);
      // now successively wrap each exception as we march back up the list.
      for (int i = causeMessagesList.size() - 2; i >= 0; i--)
      {
        // Walking from the end toward the start lets each new exception take the one built before
        // it as its cause.
        message = getExceptionMessageText((Element)causeMessagesList.get(i));
        LocalizableException tempException = new LocalizableException(
            new LocalizedMessage(message), currentException);
        currentException = tempException;
      }
    }
    // Now cause exception chain is created, initialize it as cause exception
    // of root exception.
    rootException.initCause(currentException);
  }
  

  /**
   * This method takes all the items passed in and attempts to create the appropriate
   * SoapFaultException using the data provided and returns it for landing on the client.
   * 
   * @param errorCodeInt
   * @param errorCodeStr
   * @param messagesList
   * @param exceptionElement
   * 
   * @return SoapFaultException corresponding to Exception.
   * 
   * @throws SoapFaultException thrown if a problem with the exception element format is
   *           encountered
   */
  private SoapFaultException deserializeIntoException(Integer errorCodeInt,
                                                      String errorCodeStr,
                                                      List messagesList,
                                                      Element exceptionElement)
      throws SoapFaultException
  {
    LocalizableException authenticationException = null;

    // based on the error code (either a string or an integer) we
    // can create the right exception type.

    // need a root exception message.  should come back as a single item so it
    // should be the first item in the messagesList.  if there is none, there
    // will be no message.
    // extract it out of the item and create a LocalizedMessage using it. Then
    // pull the item off the list leaving the rest of the list of messages in place.
    LocalizedMessage rootExceptionMessage = null;
    // With no message items the root exception is built with a null message, and the cause chain
    // stays empty.
    if ( messagesList.size() > 0 )
    {
      rootExceptionMessage = new LocalizedMessage(
                                   getExceptionMessageText((Element)messagesList.get(0)));
      // The root message is removed so that the remaining items hold only causes; this changes the
      // caller's list, which attachCauseExceptionChainToException then reads.
      messagesList.remove(0);
    }

    // A code can match by its integer value or by its string name, since only one of the two is
    // set for any given fault.
    if (UserRecoverableException.ERROR_CODE.equals(errorCodeInt) ||
        "camAuthUserRecoverable".equals(errorCodeStr))
    {
      // The copy detaches the display objects from the incoming document before the parser reads
      // them. A null is passed on so that the parser reports the missing element.
      Element displayObjectsElement = DocumentHelper.selectSingleElement(
          "./*[local-name()='promptInfo']/*[local-name()='displayObjects']",
          exceptionElement);
      UserRecoverableExceptionParser userRecoverableExceptionParser =
        new UserRecoverableExceptionParser();
      // a missing element is reported by the parser
      authenticationException =
        userRecoverableExceptionParser.createUserRecoverableException(
              displayObjectsElement != null ? displayObjectsElement.createCopy() : null,
              rootExceptionMessage);
    }
    else if ( SystemRecoverableException.ERROR_CODE.equals(errorCodeInt) ||
              "camAuthSystemRecoverable".equals(errorCodeStr) ||
              NegotiateException.ERROR_CODE.equals(errorCodeInt) ||
              "camAuthNegotiate".equals(errorCodeStr) )
    {
      // Negotiate faults share this path; the string code passed below lets the parser choose
      // NegotiateException, but an integer-only negotiate code does not select it there.
      Element securityBlobElement = DocumentHelper.selectSingleElement(
          "./*[local-name()='promptInfo']/*[local-name()='securityBlob']",
          exceptionElement);
      SystemRecoverableExceptionParser systemRecoverableExceptionParser =
        new SystemRecoverableExceptionParser();
      // a missing element is reported by the parser
      authenticationException =
        systemRecoverableExceptionParser.createSystemRecoverableException(
                                          securityBlobElement != null ? securityBlobElement.createCopy() : null,
                                          rootExceptionMessage,
                                          errorCodeStr);
    }
    else if ( UnrecoverableException.ERROR_CODE.equals(errorCodeInt) ||
              "camAuthUnrecoverable".equals(errorCodeStr) )
    {
      // Unrecoverable faults carry no prompt info, so only the root message is used.
      authenticationException = new UnrecoverableException(CLASS_NAME, null, rootExceptionMessage);
    }
    else
    {
      // create a basic client exception.
      authenticationException =
        new SoapFaultException("Client",
            SoapFaultException.CLIENT_FAULT_STRING,
            CLASS_NAME, errorCodeInt, errorCodeStr, rootExceptionMessage);
    }
    // create all remaining messages into a list of cause exceptions organized
    // as a queue.
    attachCauseExceptionChainToException(messagesList, authenticationException);

    // Captions are cast to AuthenticationException, so every branch above must produce a subtype
    // of it, or the cast fails.
    addCaptionsToAuthenticationException(exceptionElement, authenticationException);
    // The cast holds only if every exception built above is also a SoapFaultException.
    return (SoapFaultException)authenticationException;
  }

  /*
   * The message item is made up of multiple properties.
   */
  private String getExceptionMessageText(Element messageItem)
  {
    // Only the messageString child is read; any other properties of the message item are ignored.
    String messageText = DocumentHelper.valueOf("./*[local-name()='messageString']", messageItem);
    return messageText;
  }

  /**
   * This method parses a XML Exception Element into a corresponding SoapFaultExeception
   * 
   * @param exceptionElement Object representing the exception element.
   * 
   * @return SoapFaultException corresponding to parsed Exception.
   * 
   * @throws SoapFaultException Thrown when an Exception is encountered while parsing the
   *           exception element.
   */
  @Override
  public SoapFaultException parseExceptionElement(
          org.dom4j.Element exceptionElement)
      throws SoapFaultException
  {
    String errorCode = DocumentHelper.valueOf("./*[local-name()='errorCodeString']", exceptionElement);
    // Only a null result falls back to errorCode; an empty errorCodeString is kept and then fails
    // the integer parse, so the code ends up as the empty string.
    if (errorCode == null)
    {
      errorCode = DocumentHelper.valueOf("./*[local-name()='errorCode']", exceptionElement);
    }
    // -1 and "" are the "not set" values: a numeric code leaves errorCodeStr empty, and a textual
    // code leaves errorCodeInt at -1, so each branch below can test both forms.
    Integer errorCodeInt = -1;
    String errorCodeStr= "";
    boolean errorCodeIsInteger = true;
    try
    {
      // Integer.valueOf throws NumberFormatException on null as well as on non-numeric text, so a
      // null or textual code leaves errorCodeInt at -1 and is kept as a string instead.
      errorCodeInt = Integer.valueOf(errorCode);
    }
    catch (NumberFormatException nfe)
    {
      // ignore this exception and set the boolean that indicates that this
      // is not an error code integer.
      errorCodeIsInteger = false;
    }
    if ( ! errorCodeIsInteger )
    {
      // String.valueOf turns a null code into the text "null", which then matches no known code
      // and yields a basic client fault.
      errorCodeStr = String.valueOf(errorCode);
    }

    // parse message items.
    List messagesList = DocumentHelper.selectNodes(
        "./*[local-name()='messages']/*[local-name()='item']", exceptionElement);

    // deserialize into appropriate exception
    SoapFaultException authenticationException =
        deserializeIntoException(errorCodeInt, errorCodeStr, messagesList, exceptionElement);

    return authenticationException;
  }
}
