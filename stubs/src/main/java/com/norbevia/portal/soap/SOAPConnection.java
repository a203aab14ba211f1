// Stand-in for the portal's SOAP client: SOAPConnection, which POSTs a message as a SOAP envelope over HTTP and hands the answer's body to the message's handler.
package com.norbevia.portal.soap;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.xml.stream.StaxUtils;
import com.norbevia.portal.xml.stream.XMLStreamFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public class SOAPConnection
{
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    private final ServiceLogger m_logger;

    public SOAPConnection(ServiceLogger logger)
    {
        m_logger = logger;
    }

    /**
     * Sends the message to the URL. A fault in the answer is thrown as SOAPFault (its detail's
     * XML); otherwise the message's handler reads the answer's body from its first element.
     */
    public void execute(SOAPMessage message, String url) throws MalformedURLException, SOAPFault, IOException, XMLStreamException
    {
        if (url == null)
            throw new MalformedURLException("No URL to send " + message.getSOAPAction() + " to");
        StringWriter envelope = new StringWriter();
        envelope.write("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + SOAP_ENV + "\" xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\""
            + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><SOAP-ENV:Header>");
        if (message.getBusHeader() != null)
            envelope.write(message.getBusHeader().replaceFirst("^<\\?xml[^>]*\\?>", ""));
        envelope.write("</SOAP-ENV:Header><SOAP-ENV:Body>");
        message.writeBody(envelope);
        envelope.write("</SOAP-ENV:Body></SOAP-ENV:Envelope>");

        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
        if (message.getSOAPAction() != null)
            c.setRequestProperty("SOAPAction", "\"" + message.getSOAPAction() + "\"");
        try (OutputStream out = c.getOutputStream())
        {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        if (in != null)
            try (InputStream i = in)
            {
                i.transferTo(answer);
            }
        String text = answer.toString(StandardCharsets.UTF_8);
        if (!text.contains("Envelope"))
            throw new IOException("HTTP " + status + " from " + url + ": " + text);

        XMLStreamReader reader = XMLStreamFactory.createXMLStreamReader(new StringReader(text));
        StaxUtils.moveToElement("Body", reader);
        reader.next();
        while (reader.getEventType() != XMLStreamConstants.START_ELEMENT && reader.getEventType() != XMLStreamConstants.END_ELEMENT)
            reader.next();
        if (reader.getEventType() == XMLStreamConstants.END_ELEMENT)
            return;
        if ("Fault".equals(reader.getLocalName()) && SOAP_ENV.equals(reader.getNamespaceURI()))
            throw fault(reader);
        if (message.getResponseBodyHandler() != null)
            message.getResponseBodyHandler().handle(reader);
    }

    private SOAPFault fault(XMLStreamReader reader) throws XMLStreamException
    {
        String faultString = null;
        StringBuffer detail = null;
        reader.next();
        while (!(reader.getEventType() == XMLStreamConstants.END_ELEMENT && "Fault".equals(reader.getLocalName())))
        {
            if (reader.getEventType() == XMLStreamConstants.START_ELEMENT)
            {
                if ("faultstring".equals(reader.getLocalName()))
                    faultString = reader.getElementText();
                else if ("detail".equals(reader.getLocalName()))
                {
                    detail = new StringBuffer();
                    StaxUtils.toString(reader, detail);
                }
            }
            reader.next();
        }
        if (m_logger != null && m_logger.isInfoEnabled())
            m_logger.info("SOAP fault: " + faultString);
        return new SOAPFault(faultString, detail == null ? null : detail.toString());
    }
}
