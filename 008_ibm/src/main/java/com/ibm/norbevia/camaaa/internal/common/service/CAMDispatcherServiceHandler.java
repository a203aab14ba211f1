/*
 * Connects a dispatcher-side handler to a shared CAMCommonServiceHandler. Every configure overload
 * ends in the ICCLConfiguration one, which picks a flipper configuration and passes it to the
 * shared handler together with the subclass flag and the handler name. For each request,
 * invokeImpl reads the SOAP action and envelope from the dispatcher context. It has the subclass
 * fill a fresh internal message context and runs the shared handler. It then turns the SOAP
 * response it gets back into either a fault or a 200 XML response on the dispatcher context.
 * Subclasses must supply setupMessageContext and getIsCMCam.
 */
package com.ibm.norbevia.camaaa.internal.common.service;

import com.norbevia.cclcfgapi.ICCLConfiguration;
import com.norbevia.pogo.async.AsyncService;
import com.norbevia.pogo.async.Asyncable;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Configuration;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.camaaa.internal.common.MessageContextImpl;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvResponseImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import javax.mail.internet.InternetHeaders;

import org.apache.log.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;

abstract public class CAMDispatcherServiceHandler extends BasicHandler implements Asyncable
{
    /**
     * The shared handler is created once per instance with the subclass logger. Request handling,
     * configuration and disposal are all delegated to it.
     */
    private final CAMCommonServiceHandler camHandler;
    /**
     * This holds an optional injected configuration. When it is null, each configure call builds a
     * new CAMFlipperConfiguration from the CCL configuration and does not store it here.
     */
    private ICAMFlipperConfiguration camFlipperConfig;

    public CAMDispatcherServiceHandler(Logger subclassLog, ICAMFlipperConfiguration theCamFlipperConfig)
    {
        super(subclassLog);
        camFlipperConfig = theCamFlipperConfig;
        camHandler = new CAMCommonServiceHandler(subclassLog);
    }

    public synchronized void configure(Configuration theConfiguration)
    {
        // A null configuration returns early and leaves the shared handler as it was.
        if (theConfiguration == null)
        {
            return;
        }
        configure(theConfiguration.getICCLConfiguration());
    }

    /**
     * The root handler config file is set before configure runs, so the shared handler already has
     * it when configure reaches it.
     */
    public void configure(Configuration theConfiguration, String rootHandlerConfigFile)
    {
        camHandler.setRootHandlerConfigFile(rootHandlerConfigFile);
        configure(theConfiguration);
    }

    public void configure(com.norbevia.cclcfgapi.ICCLConfiguration cclConfiguration)
    {
        // The handler info from ZIPINotifier.makeHandlerInfo goes to the shared handler as an
        // additional handler on every configure call.
        HandlerInfo additionalHandlerInfo = ZIPINotifier.makeHandlerInfo();
        ICAMFlipperConfiguration theCamFlipperConfig = null;
        if (camFlipperConfig == null)
        {
            theCamFlipperConfig = new CAMFlipperConfiguration(cclConfiguration);
        }
        else
        {
            theCamFlipperConfig = camFlipperConfig;
        }
        getCAMServiceHandler().configure(theCamFlipperConfig, getIsCMCam(), getName(), additionalHandlerInfo);
    }

    public synchronized void dispose()
    {
        camHandler.dispose(getName());
    }

    public void reconfigure(Configuration theConfiguration)
    {
    }

    public AsyncService getAsyncRequest(MessageContext dispMC)
    {
        return null;
    }

    /**
     * The header and body are detached from the response tree so they can be passed on their own
     * to the new BIBusEnvelope. A missing header or body is passed as null.
     */
    private BIBusEnvelope getBIBusEnvelopeForResponse(Element soapResponse) throws DocumentException
    {
        // extract Header and Body elements
        Element respHeader = (Element)(DocumentHelper.selectSingleNode("/SOAP-ENV:Envelope/SOAP-ENV:Header", soapResponse));
        Element respBody = (Element)(DocumentHelper.selectSingleNode("/SOAP-ENV:Envelope/SOAP-ENV:Body", soapResponse));

        if (respHeader != null)
        {
            respHeader.detach();
        }
        if (respBody != null)
        {
            respBody.detach();
        }

        return new BIBusEnvelope(respHeader, respBody);
    }

    protected CAMCommonServiceHandler getCAMServiceHandler()
    {
        return camHandler;
    }

    /**
     * The subclass fills the internal context before the shared handler runs. The response is then
     * read back under the soapResponse key, which must match the key the shared handler writes.
     */
    public void invokeImpl(MessageContext mc) throws PogoException
    {
        String soapAction = (String) mc.getProperty("request.soapaction");
        BIBusEnvelope requestEnv = (BIBusEnvelope)mc.getProperty("request.envelope");
        Element requestElement = requestEnv.getEnvelope();
        MessageContextImpl messageContext = new MessageContextImpl();
        setupMessageContext(messageContext, soapAction, requestElement);
        camHandler.invokeImpl(messageContext);
        SoapEnvResponseImpl soapEnvelopeResponse = (SoapEnvResponseImpl) messageContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
        BIBusEnvelope respEnv;
        try
        {
            respEnv = getBIBusEnvelopeForResponse(soapEnvelopeResponse.getElement());
        }
        catch (DocumentException e)
        {
            // A parse failure while splitting the response is reported to the dispatcher as a
            // PogoException with the DocumentException as its cause.
            throw new PogoException("Internal error", e);
        }
        populateDispatcherContext(mc, soapEnvelopeResponse, respEnv);
    }

    /**
     * On a fault, only the fault is set, built from the whole response envelope. Otherwise this
     * writes a plain XML response: name, status, envelope, a UTF-8 text/xml content type, and null
     * boundary and attachments.
     */
    private void populateDispatcherContext(MessageContext mc, SoapEnvelope soapEnvelopeResp,
                                              BIBusEnvelope respEnv)
    {
        // body entry type 19 is a SOAP fault
        if (soapEnvelopeResp.getBody().getBodyEntry().getType()
            == 19)
        {
            mc.setFault(new Fault("", respEnv));
        }
        else
        {
            mc.setResponseName("response");
            mc.setProperty("response.status_code", "200");
            mc.setProperty("response.envelope", respEnv);
            InternetHeaders headers = new InternetHeaders();
            headers.setHeader("Content-Type", "text/xml; charset=utf-8");
            mc.setProperty("response.headers", headers);
            mc.setProperty("response.boundary", null);
            mc.setProperty("response.attachments", null);
        }
    }

    /**
     * This is called once per request, before the shared handler runs. It must put into the
     * context every key the shared handler reads.
     */
    abstract void setupMessageContext(MessageContextImpl messageContext, String soapAction, Element requestElement);

    /**
     * The value is read only at configure time and handed to the shared handler.
     */
    abstract boolean getIsCMCam();

}
