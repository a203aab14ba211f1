/*
 * Lets callers that hold requests and envelopes only as Object handles run a named local Pogo
 * handler, get a copy of a request's envelope, or clone an envelope. invokeLocalService_dom4j
 * resolves the handler through a per-instance cache in front of the engine. It then clears
 * set-cookie content and session form fields from the given envelope, writes the params as form
 * fields and invokes the handler with a fresh MessageContext holding that envelope. A handler
 * failure is logged and rethrown unchecked, while a missing handler is only logged.
 */
package com.ibm.norbevia.bux.buxservice;

import com.norbevia.pogo.impl.MessageContextImpl;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.Tracking;
import com.ibm.norbevia.bux.buxservice.logging.IPFTraceLoggerFactory;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusPlatformServices;
import com.ibm.norbevia.bux.osgibridge.delegate.Logger;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Element;

public class BiBusPlatformServicesImpl extends BiBusPlatformServices
{
    private PogoEngine engine;

    private HashMap<String, Handler> handlers = new HashMap<String, Handler>();

    private static Logger logger = IPFTraceLoggerFactory.getInstance()
            .getLogger(BiBusPlatformServicesImpl.class.getName());

    public BiBusPlatformServicesImpl(PogoEngine _bhPogoEngine)
    {
        engine = _bhPogoEngine;
    }

    public void invokeLocalService_dom4j(Object requestHandle,
            Object envelopeHandle, String handlerName, Map <String, String> params)
    {
        // Nothing happens when either handle is null; a handle of another type fails here with a
        // ClassCastException.
        BiBusBaseRequest orgRequest = (BiBusBaseRequest) requestHandle;
        BIBusEnvelope envelope = (BIBusEnvelope) envelopeHandle;
        if (null != orgRequest && null != envelope)
        {
            Handler handler = lookupHandler(handlerName);
            if (null != handler)
            {
                MessageContext mc = new MessageContextImpl();
                prepareRequest(params, mc, envelope);
                try
                {
                    handler.invoke(mc);
                }
                catch (PogoException e)
                {
                    logger
                            .error(
                                   BiBusPlatformServicesImpl.class.getName(),
                                   "Failure invoking handler", e, null);
                    // Wrapped because the method declares no checked exceptions.
                    throw new RuntimeException(e);
                }
            }
            else
            {
                StringBuilder msg =
                        new StringBuilder("Handler not found: ")
                                .append(handlerName);

                logger.info(BiBusPlatformServicesImpl.class.getName(), msg
                        .toString(), null);
            }
        }

    }

    /**
     * The envelope passed in is changed in place: earlier set-cookie content and session form
     * fields are cleared, then each param is written; a null params map throws
     * NullPointerException after the clearing.
     */
    private void prepareRequest(Map <String,String> params, MessageContext mc, BIBusEnvelope requestEnvelope)
    {
        removeUnnecessaryInfo(requestEnvelope);
        
        for (Map.Entry <String,String> param : params.entrySet())
        {
            requestEnvelope.setFormField(param.getKey(), param.getValue());
        }

        mc.setProperty("request.envelope", requestEnvelope);
    }

    private void removeUnnecessaryInfo(BIBusEnvelope requestEnvelope)
    {
              
        Element setCookies = requestEnvelope.getSetCookieVars();
        if (null != setCookies)
        {
            setCookies.clearContent();
        }
        requestEnvelope.getBiBusHeader().getHdrSession().getFormFieldVars().clear();
        requestEnvelope.getBiBusHeader().getHdrSession().getFormFieldVars();
    }

    /**
     * Synchronized because the HashMap is shared between callers; a null engine result is stored,
     * but get still returns null next time, so the engine is asked again.
     */
    private synchronized Handler lookupHandler(String handlerName)
    {
        Handler handler = handlers.get(handlerName);

        if (null == handler)
        {
            handler = engine.lookupHandler(handlerName);

            handlers.put(handlerName, handler);
        }

        return handler;
    }

    public String getNodeId()
    {

        // Delegates to the process-wide Tracking instance.
        return Tracking.getInstance().getRequestIDBaseName();
    }

    public Object getRequestEnvelope_dom4j(Object requestHandle)
    {
        BIBusEnvelope envelope = null;

        BiBusBaseRequest orgRequest =
                (BiBusBaseRequest) requestHandle;

        if (null != orgRequest)
        {
            // A null handle yields null; the copy comes from the request's BIBusEnvelopeDuplicator
            // implementation.
            envelope = orgRequest.createDom4jEnvelopeCopy();
        }

        return envelope;
    }

    public Object copyRequestEnvelope_dom4j(Object envelopeHandle)
            throws Exception
    {
        BIBusEnvelope envelope =
                (BIBusEnvelope) envelopeHandle;


        // A null handle throws NullPointerException here; the results of getHeader and getBody on
        // the clone are discarded.
        BIBusEnvelope ret = (BIBusEnvelope)envelope.clone();
        ret.getHeader();
        ret.getBody();
        return ret;

    }
}
