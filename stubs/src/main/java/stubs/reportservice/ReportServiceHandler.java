// Stand-in for the dispatcher's report service (birtservice.reportservicemain, the report service behind reportService), which is not here.
package stubs.reportservice;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;

import org.apache.log.Hierarchy;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Answers each request with a SOAP fault (status 500) saying that the report service is not here,
 * its detail a bus exception with that message.
 */
public class ReportServiceHandler extends BasicHandler
{
    public ReportServiceHandler()
    {
        super(Hierarchy.getDefaultHierarchy().getLoggerFor(ReportServiceHandler.class.getName()));
    }

    @Override
    public void invokeImpl(MessageContext mc) throws PogoException
    {
        Object request = mc.getProperty("request.envelope");
        String message = "The report service is not here";
        if (request instanceof BIBusEnvelope && ((BIBusEnvelope) request).getBody() != null
            && !((BIBusEnvelope) request).getBody().elements().isEmpty())
            message += "; it cannot answer " + ((Element) ((BIBusEnvelope) request).getBody().elements().get(0)).getName();
        message += ".";
        BIBusEnvelope faultEnvelope = new BIBusEnvelope();
        Element fault = faultEnvelope.createFaultElement("SOAP-ENV:Server", message);
        Element exception = fault.element("detail").addElement(QName.get("exception", BIBusEnvelope.NS_BUS));
        exception.addElement("severity").setText("error");
        exception.addElement("message").addElement("messageString").setText(message);
        mc.setFault(new Fault(cantService, faultEnvelope));
    }
}
