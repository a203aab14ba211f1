// Stand-in for the dispatcher SDK's SOAPEnvelope: a SOAP 1.1 envelope held as a dom4j document.
package com.norbevia.pogo.pdk;

import com.norbevia.pogo.pdk.common.BiBusHeader;
import com.norbevia.pogo.pdk.common.Envelope;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Namespace;
import org.dom4j.QName;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

/**
 * An Envelope with a Header and a Body. Built empty, from a header and a body element, or read
 * from XML; written back with writeAsXML.
 */
public class SOAPEnvelope implements Envelope, Cloneable
{
    public static final Namespace NS_SOAP_ENV = Namespace.get("SOAP-ENV", "http://schemas.xmlsoap.org/soap/envelope/");
    public static final Namespace NS_SOAP_ENC = Namespace.get("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/");
    public static final Namespace NS_XSI = Namespace.get("xsi", "http://www.w3.org/2001/XMLSchema-instance");
    public static final Namespace NS_XSD = Namespace.get("xsd", "http://www.w3.org/2001/XMLSchema");

    public static final QName SOAP_ENVELOPE = QName.get("Envelope", NS_SOAP_ENV);
    public static final QName SOAP_HEADER = QName.get("Header", NS_SOAP_ENV);
    public static final QName SOAP_BODY = QName.get("Body", NS_SOAP_ENV);
    public static final QName SOAP_FAULT = QName.get("Fault", NS_SOAP_ENV);

    /** The xsi:type attribute. */
    public static final QName XSI_TYPE = QName.get("type", NS_XSI);
    public static final QName SOAP_ENC_ARRAYTYPE = QName.get("arrayType", NS_SOAP_ENC);
    public static final String SOAP_ENC_ARRAY = "SOAP-ENC:Array";
    public static final String XSD_STRING = "xsd:string";
    public static final String XSD_BOOLEAN = "xsd:boolean";
    public static final String XSD_INT = "xsd:int";

    protected Document m_doc;

    public SOAPEnvelope()
    {
        this(null, null);
    }

    /** An envelope holding copies of the given header and body elements (either may be null). */
    public SOAPEnvelope(Element header, Element body)
    {
        m_doc = DocumentHelper.createDocument();
        Element env = m_doc.addElement(SOAP_ENVELOPE);
        env.add(NS_SOAP_ENC);
        env.add(NS_XSI);
        env.add(NS_XSD);
        Element h = env.addElement(SOAP_HEADER);
        Element b = env.addElement(SOAP_BODY);
        if (header != null)
            copyContent(header, h);
        if (body != null)
            copyContent(body, b);
    }

    public SOAPEnvelope(InputStream in) throws SOAPException
    {
        m_doc = read(new InputSourceReader(in, null));
    }

    public SOAPEnvelope(Reader in) throws SOAPException
    {
        m_doc = read(new InputSourceReader(null, in));
    }

    private static final class InputSourceReader
    {
        final InputStream stream;
        final Reader reader;

        InputSourceReader(InputStream stream, Reader reader)
        {
            this.stream = stream;
            this.reader = reader;
        }
    }

    private static Document read(InputSourceReader in) throws SOAPException
    {
        try
        {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = in.stream != null ? reader.read(in.stream) : reader.read(in.reader);
            Element root = doc.getRootElement();
            if (!"Envelope".equals(root.getName()))
                throw new SOAPException("Not a SOAP envelope: " + root.getName());
            if (element(root, "Body") == null)
                root.addElement(SOAP_BODY);
            return doc;
        }
        catch (DocumentException | org.xml.sax.SAXException e)
        {
            throw new SOAPException("The SOAP envelope cannot be read: " + e.getMessage(), e);
        }
    }

    /** A header element or body element given as the element itself: its children are copied. */
    private static void copyContent(Element from, Element to)
    {
        if ("Header".equals(from.getName()) || "Body".equals(from.getName()))
        {
            for (Object o : from.elements())
                to.add(((Element) o).createCopy());
        }
        else
        {
            to.add(from.createCopy());
        }
    }

    /** The first child of an element with the given local name, in any namespace. */
    protected static Element element(Element parent, String localName)
    {
        if (parent == null)
            return null;
        for (Object o : parent.elements())
        {
            Element e = (Element) o;
            if (localName.equals(e.getName()))
                return e;
        }
        return null;
    }

    /** A copy of this envelope holding its own copy of the document. */
    public Object clone()
    {
        try
        {
            SOAPEnvelope copy = (SOAPEnvelope) super.clone();
            copy.m_doc = (Document) m_doc.clone();
            return copy;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The Envelope element. */
    public Element getEnvelope()
    {
        return m_doc.getRootElement();
    }

    /** The Header element; added when missing. */
    public Element getHeader()
    {
        Element root = m_doc.getRootElement();
        Element h = element(root, "Header");
        if (h == null)
        {
            h = DocumentHelper.createElement(SOAP_HEADER);
            root.content().add(0, h);
        }
        return h;
    }

    public Element getBody()
    {
        return element(m_doc.getRootElement(), "Body");
    }

    public Document getAsDocument()
    {
        return m_doc;
    }

    /** The BI bus header of this envelope, or null when it has none. */
    public BiBusHeader getBiBusHeader()
    {
        Element h = element(element(m_doc.getRootElement(), "Header"), "biBusHeader");
        return h == null ? null : new BiBusHeader(h);
    }

    public String getAsString() throws IOException
    {
        StringWriter sw = new StringWriter();
        writeAsXML(sw);
        return sw.toString();
    }

    public void writeAsXML(OutputStream out) throws IOException
    {
        XMLWriter w = new XMLWriter(out, OutputFormat.createCompactFormat());
        w.write(m_doc);
        w.flush();
    }

    public void writeAsXML(Writer out) throws IOException
    {
        XMLWriter w = new XMLWriter(out, OutputFormat.createCompactFormat());
        w.write(m_doc);
        w.flush();
    }

    /** Replaces the body's content with a SOAP fault of the given code and string; returns the Fault element. */
    public Element createFaultElement(String faultCode, String faultString)
    {
        Element body = getBody();
        body.clearContent();
        Element fault = body.addElement(SOAP_FAULT);
        fault.addElement("faultcode").setText(faultCode == null ? "" : faultCode);
        fault.addElement("faultstring").setText(faultString == null ? "" : faultString);
        fault.addElement("detail");
        return fault;
    }

    /** The body's Fault element, or null. */
    public Element getBodyFault()
    {
        return element(getBody(), "Fault");
    }

    public boolean isFault()
    {
        return getBodyFault() != null;
    }

    public String getFaultString()
    {
        Element f = element(getBodyFault(), "faultstring");
        return f == null ? null : f.getText();
    }

    public String getFaultCode()
    {
        Element f = element(getBodyFault(), "faultcode");
        return f == null ? null : f.getText();
    }

    public Element getFaultDetail()
    {
        return element(getBodyFault(), "detail");
    }
}
