// Stand-in for the CCS service framework's dispatcher handler: runs a service's command for each request.
package com.norbevia.ccs.service;

import com.norbevia.ccs.service.command.ACommand;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

import org.apache.log.Hierarchy;
import org.dom4j.Element;

/**
 * The service's configuration (WEB-INF/dispatcher-services/&lt;service&gt;.xml) names its command:
 * &lt;service command="class"/&gt;. Each request gets a new command and session: a SOAP request
 * (one with a SOAP action) goes to performSoapAction with its body's first element, any other to
 * performRestAction, with the servlet request wrapped as the command framework hands it on.
 */
public class CCSServiceHandler extends BasicHandler
{
    private Class<? extends ACommand> commandClass;

    public CCSServiceHandler()
    {
        super(Hierarchy.getDefaultHierarchy().getLoggerFor("ccs"));
    }

    @Override
    public void contextualize(Element config) throws PogoException
    {
        super.contextualize(config);
        String name = config.attributeValue("command");
        try
        {
            commandClass = Class.forName(name).asSubclass(ACommand.class);
        }
        catch (ClassNotFoundException | RuntimeException e)
        {
            throw new PogoException("No command class " + name, e);
        }
    }

    @Override
    public void invokeImpl(MessageContext mc) throws PogoException
    {
        ACommand command;
        try
        {
            command = commandClass.getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException e)
        {
            throw new PogoException("The command " + commandClass.getName() + " cannot be made", e);
        }
        command.setSession(new CCSSession(mc));
        Object request = mc.getProperty("http_servlet_request");
        if (request instanceof HttpServletRequest && !(request instanceof HttpServletRequestWrapper))
            mc.setProperty("http_servlet_request", new HttpServletRequestWrapper((HttpServletRequest) request));
        BIBusEnvelope envelope = (BIBusEnvelope) mc.getProperty("request.envelope");
        if (mc.getProperty("request.soapaction") != null && envelope != null && envelope.getBody() != null
            && !envelope.getBody().elements().isEmpty())
            command.performSoapAction((Element) envelope.getBody().elements().get(0), mc);
        else
            command.performRestAction(envelope, mc, getName());
    }
}
