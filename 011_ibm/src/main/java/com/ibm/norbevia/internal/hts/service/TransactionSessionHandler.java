/*
 * Runs the inherited HandlerChain execute for each request inside a fresh OpenJPA session for the
 * human task persistence unit. The session's handler is made current through AbstractContext for
 * the duration of the call, so code further down can reach it. It is closed and cleared in finally
 * whether the call succeeds or fails.
 */
package com.ibm.norbevia.internal.hts.service;

import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.context.AbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.ITransactionHandler;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.OpenJPAUtil;
import com.ibm.norbevia.internal.hts.persist.dao.openjpa.PersistenceUnit;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerChain;
import com.ibm.norbevia.internal.hts.util.Utils;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

/**
 * 
 * Service handler that runs each call inside a persistence session
 * 
 */
public class TransactionSessionHandler extends HandlerChain
    implements ServiceHandler
{
  static protected final Logger logger = Hierarchy.getDefaultHierarchy()
      .getLoggerFor(TransactionSessionHandler.class.getName());

  public TransactionSessionHandler(ServiceHandler handler)
  {
    super(handler);
  }

  @Override
  public ServiceResponse execute(BIBusEnvelope requestEnvelope)
      throws HumanTaskServiceException
  {
    ServiceResponse result = new ServiceResponse();
    // The first child element of the envelope body gives the operation name, which is used here
    // only in log and error messages.
    String name = requestEnvelope.getBody().selectSingleNode("./*").getName(); //$NON-NLS-1$
    ITransactionHandler handler  = null;
    try
    {
      SDSLogger.getLogger(USCategory.RUNTIME).debug(
        "about to handle User service call " + name);  //$NON-NLS-1$
      
      handler = new OpenJPAUtil(PersistenceUnit.HUMANTASK_SERVICE);
      
      handler.openSession();


      AbstractContext.setCurrentTransactionHandler(handler);
      result = super.execute(requestEnvelope);
    }
    catch (HumanTaskServiceException t)
    {

      Utils.logException(t, UsI18NCode.MSG_US_SERVICE_HANDLER_ERROR, name,
          t.getLocalizedMessage());
      // Only a HumanTaskServiceException triggers the rollback; after it is rethrown, the finally
      // block still closes the session.
      try
      {
        if (handler != null)
        {
          handler.rollbackTransaction();
        }
      }
      catch (Throwable ex)
      {
        // rollback failures are ignored, the original error is rethrown
      }
      throw t;
    }

    finally
    {
      if (handler != null)
      {
        handler.closeSession();
      }
      // Cleared after closing, so the closed handler is not left as the current one.
      AbstractContext.setCurrentTransactionHandler(null);
    }
    return result;
  }
}
