// Stand-in for the dispatcher SDK's StaxBodyFault: a SOAP fault body written with StAX.
package com.norbevia.pogo.pdk.stax;

import com.norbevia.pogo.pdk.common.BodyFault;
import com.norbevia.pogo.pdk.common.BodyFaultDetail;
import com.norbevia.pogo.pdk.common.BodyFaultException;
import com.norbevia.pogo.pdk.common.BodyFaultMessage;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class StaxBodyFault implements BodyFault
{
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String BUS = "http://developer.norbevia.com/schemas/bibus/3/";

    private String m_faultCode;

    private String m_faultString;

    private final BodyFaultDetail m_detail = new BodyFaultDetail();

    public void setFaultCode(String faultCode)
    {
        m_faultCode = faultCode;
    }

    public String getFaultCode()
    {
        return m_faultCode;
    }

    public void setFaultString(String faultString)
    {
        m_faultString = faultString;
    }

    public String getFaultString()
    {
        return m_faultString;
    }

    public BodyFaultDetail getDetail()
    {
        return m_detail;
    }

    /** SOAP-ENV:Fault with faultcode, faultstring and a detail of bus:exception elements. */
    public void writeXML(XMLStreamWriter w) throws XMLStreamException
    {
        w.writeStartElement("SOAP-ENV", "Fault", SOAP_ENV);
        w.writeNamespace("SOAP-ENV", SOAP_ENV);
        w.writeNamespace("bus", BUS);
        w.writeStartElement("faultcode");
        w.writeCharacters(m_faultCode == null ? "" : m_faultCode);
        w.writeEndElement();
        w.writeStartElement("faultstring");
        w.writeCharacters(m_faultString == null ? "" : m_faultString);
        w.writeEndElement();
        w.writeStartElement("detail");
        for (BodyFaultException e : m_detail.getExceptions())
        {
            w.writeStartElement("bus", "exception", BUS);
            w.writeStartElement("errorCode");
            w.writeCharacters(e.getErrorCode() == null ? "" : e.getErrorCode());
            w.writeEndElement();
            for (BodyFaultMessage m : e.getMessages())
            {
                w.writeStartElement("message");
                w.writeStartElement("messageString");
                w.writeCharacters(m.getMessageString() == null ? "" : m.getMessageString());
                w.writeEndElement();
                w.writeStartElement("nestingLevel");
                w.writeCharacters(Integer.toString(m.getNestingLevel()));
                w.writeEndElement();
                w.writeEndElement();
            }
            w.writeEndElement();
        }
        w.writeEndElement();
        w.writeEndElement();
    }

    public String asXML()
    {
        StringWriter sw = new StringWriter();
        try
        {
            XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(sw);
            writeXML(w);
            w.flush();
        }
        catch (XMLStreamException e)
        {
            throw new IllegalStateException(e);
        }
        return sw.toString();
    }
}
