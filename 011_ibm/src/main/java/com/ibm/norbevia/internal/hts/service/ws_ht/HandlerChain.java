/*
 * Wraps a single ServiceHandler and forwards request execution, response execution and
 * initialization to it. With no wrapped handler, request execution fails with a general error
 * while the other two calls do nothing.
 */
package com.ibm.norbevia.internal.hts.service.ws_ht;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ServiceHandler;
import com.ibm.norbevia.internal.hts.service.ServiceResponse;

/**
 * A simple facade for the chain of handlers.
 * 
 */
public class HandlerChain implements ServiceHandler
{
    /**
     * The handler may be null, which hasNextHandler reports as false.
     */
    private ServiceHandler m_handler;
    public HandlerChain(ServiceHandler handler)
    {
        m_handler = handler;
    }
    public ServiceHandler getNextHandler()
    {
        return m_handler;
    }
    public boolean hasNextHandler()
    {
        return m_handler != null ;
    }
    /**
     * Only this path fails on a missing handler, because a service response has to come from
     * somewhere.
     */
    public ServiceResponse execute(BIBusEnvelope requestEnvelope) throws
            HumanTaskServiceException {
        if(m_handler != null)
        {
            return m_handler.execute(requestEnvelope);
        }
        else
        {
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR);
        }
    }
    /**
     * With no handler the response is dropped without error.
     */
    @Override
    public void execute(ServiceResponse response) throws
            HumanTaskServiceException {
        if(m_handler != null)
        {
            m_handler.execute(response);
        }       
    }
    
    /**
     * Initialization is forwarded once to the wrapped handler; a null handler makes this a no-op.
     */
    @Override
    public void initialize()
    {
        if(m_handler != null)
        {
            m_handler.initialize();
        }               
    }

    
}
