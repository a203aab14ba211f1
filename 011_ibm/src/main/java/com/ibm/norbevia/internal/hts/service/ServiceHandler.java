package com.ibm.norbevia.internal.hts.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;

/**
 * 
 * Handler (from chain of responsibility pattern) to process individual
 * officially published service operations
 * 
 */
public interface ServiceHandler
{
  /**
   * Process a particular service call within the context of an om-level
   * session
   * 
   * @param requestEnvelope
   *          service request being processed
   * @return service response
   * @throws HumanTaskServiceException
   */
  public ServiceResponse execute(BIBusEnvelope requestEnvelope)
    throws HumanTaskServiceException;

  /**
   * Process a particular service call outside the context of an om-level
   * session
   * 
   * @param response
   *          service response being processed
   * @throws HumanTaskServiceException
   */
  public void execute(ServiceResponse response)
    throws HumanTaskServiceException;

  /**
   * Declared with no contract here; implementations decide what setup it performs.
   */
  public void initialize();
}
