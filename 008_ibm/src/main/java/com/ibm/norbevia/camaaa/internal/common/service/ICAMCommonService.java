package com.ibm.norbevia.camaaa.internal.common.service;

import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;

/**
 * The common interface to providing cross cutting services to the ICAMService classes.
 */
public interface ICAMCommonService
{
   /**
    * Use this to configure the common cross cutting services of CAMService classes.
    * 
    * @param camFlipperConfig the current available configuration
    * @param ccl4OfflineTests if true the internal config is not prepared (eg. to enable unit tests) 
    * @param serviceName The service name to be used for the config. 
    * @param currentConfig If currentConfig != null , we need to reinit the config
    */
   public void configure( ICAMFlipperConfiguration camFlipperConfig, boolean ccl4OfflineTests, String serviceName, HandlerInfo currentConfig);

   /**
    * Use this to destroy the some services used by the CAMService implementation.
    */
   public void dispose(String serviceName);

   /**
    * Runs the actual CAMService implementation for the given message context.
    * 
    * @param messageContext The messageContext shared to CAMService
    */
   public void invokeImpl(MessageContextImpl messageContext);

   /**
    * Ping is a no-op test to ensure this component is properly dispatched.
    * 
    * @throws SoapFaultException
    */
   public void ping() throws SoapFaultException;

}
