package com.ibm.norbevia.camaaa.internal.common.service;

import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvResponseImpl;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Document;
import org.dom4j.Element;

/**
 * This is an asynchronous CAM Service implementation. It creates a new MessageContext with the request
 * and passes it to its implementation handler. When the message returns, it takes the SoapEnvResponse
 * from the context and returns the result DOM.
 */
public class CAMAsyncServiceHandler extends CAMDispatcherServiceHandler implements ICMBridgeCAMService
{
  private static final Logger LOGGER = Hierarchy.getDefaultHierarchy().getLoggerFor(
             CAMAsyncServiceHandler.class.getName());

  /**
   * Thrown from getInstance when no instance has been constructed.
   */
  private static LocalizableException constructionException = new LocalizableException(new Message("AAA_SYS_E_SERVICE_NOT_CONSTRUCTED"));

  private static ICMBridgeCAMService serviceInstance = null;

  /**
   * Construct an instance and register it as the singleton instance.
   *
   * An instance must be constructed before getInstance is called or it will fail with an exception.
   */
  public CAMAsyncServiceHandler()
  {
    super(LOGGER, null);
    // The last constructed instance wins; building a second handler silently replaces the first as
    // the singleton.
    serviceInstance = this;
  }

    /**
    * Constructor for external use.
    *
    * @param camFlipperConfig The initial configuration settings to use.
    */
    public CAMAsyncServiceHandler(ICAMFlipperConfiguration camFlipperConfig)
    {
        super(LOGGER, camFlipperConfig);
        serviceInstance = this;
    }
    
  /**
   * Returns the singleton instance of this class.
   *
   * @return The singleton instance.
   *
   * @throws LocalizableException
   *          When no instance has been constructed, a LocalizableException is thrown
   */
  public static ICMBridgeCAMService getInstance() throws LocalizableException
  {
    // The same exception object is thrown on every call, so its stack trace is the one captured
    // when the class was loaded.
    if (serviceInstance == null)
      throw constructionException;

    return serviceInstance;
  }
  
  /**
   * Replaces the singleton instance.
   * @param anInstance
   */
  public static void setInstance( ICMBridgeCAMService anInstance )
  {
    // Accepts any implementation, including null, which makes getInstance throw again.
    serviceInstance = anInstance;
  }

  /**
   * See super class
   */
  @Override
  public void dispose()
  {
    super.dispose();

    // After dispose, getInstance throws until a new instance is built or setInstance is called.
    // This clears the field even when another instance was registered.
    serviceInstance = null;
  }

  /**
   * See super class.
   */
  @Override
  boolean getIsCMCam()
  {
    return true;
  }
  
  /**
   * See ICMService.invoke
   */
  @Override
  public Element invokeImpl(Document requestDoc, String soapAction)
  {
    // new message context to contain all the info
    MessageContextImpl messageContext = new MessageContextImpl();
    // The request root element is stored in the context, together with the action flags, before
    // the handler is invoked.
    setupMessageContext(messageContext, soapAction, requestDoc.getRootElement());

    // get and invoke the CAM service handler.
    getCAMServiceHandler().invokeImpl(messageContext);

    // pull the response out of the message context
    SoapEnvResponseImpl soapResponse = (SoapEnvResponseImpl)messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
    // The context must already hold a SoapEnvResponseImpl under the soapResponse key once the
    // handler returns; a missing entry gives a NullPointerException here and another type gives a
    // ClassCastException.
    return soapResponse.getElement();
  }

  /**
   * Sets up the message context from request parameters.
   * @param messageContext
   * @param soapAction
   * @param requestElement
   */
  @Override
  public void setupMessageContext(MessageContextImpl messageContext, String soapAction, Element requestElement)
  {
    messageContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.soapAction", soapAction);

    // Only the end of the action is matched, so any action text ending in "CAM.auth" counts as an
    // auth request. Both flags are always written, TRUE or FALSE, so readers never see them unset.
    // A null soapAction throws here.
    if (soapAction.endsWith("CAM.auth"))
      messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.authRequest", Boolean.TRUE);
    else
      messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.authRequest", Boolean.FALSE);      

    if (soapAction.endsWith("CAM.legacy"))
      messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.legacyRequest", Boolean.TRUE);
    else
      messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.legacyRequest", Boolean.FALSE);      
    
    messageContext.put("com.ibm.norbevia.camaaa.internal.common.service.requestElement", requestElement);
  }
}
