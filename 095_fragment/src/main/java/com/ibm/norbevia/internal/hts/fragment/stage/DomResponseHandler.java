/*
 * Captures one XML element from a streamed service response and keeps it both as text and as a
 * parsed dom4j document for XPath queries. handle copies the current element, or the first element
 * with the name given at construction, into a string buffer and then parses that buffer into
 * m_doc. The query methods all read m_doc, so handle must run before any of them. toString returns
 * the captured text.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.soap.IXMLHandler;
import com.norbevia.portal.xml.stream.StaxUtils;
import com.norbevia.portal.xml.stream.XMLStreamFactory;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Used by interaction contexts when the response from the server is needed in
 * it's entirety to perform manipulation of the result xml.
 * 
 *
 */
public class DomResponseHandler implements IXMLHandler
{

  
    /**
     * Collects everything copied by handle; the parse in handle reads the whole buffer, not only
     * the latest element.
     */
    private StringBuffer m_buffer = new StringBuffer();
    /**
     * Null until handle has run.
     */
    private Document m_doc;
    /**
     * When set, handle skips forward to this element before copying.
     */
    private String elementName;

    /**
     * default constructor.
     */
    public DomResponseHandler()
    {
        // default constructor
    }

    /**
     * constructor which moves the reader to the named element before the
     * element is copied.
     * 
     * @param elementName_
     */
    public DomResponseHandler(String elementName_)
    {
        elementName = elementName_;
    }

    @SuppressWarnings("restriction") 
    public void handle(XMLStreamReader reader) throws XMLStreamException
    {

        StringWriter stringWriter = new StringWriter();
        XMLStreamWriter xsw = XMLStreamFactory.createXMLStreamWriter(stringWriter);
        if (elementName != null)
        {
            // Without a name, the copy starts at whatever element the reader is on when the
            // handler is called.
            StaxUtils.moveToElement(elementName, reader);
        }
        StaxUtils.copyCurrentElement(reader, xsw);
        // Flushing before reading the StringWriter makes sure all written output has reached it.
        xsw.flush();
        m_buffer.append(stringWriter.getBuffer());
        try
        {
	    SAXReader sReader = createSAXReader();
	    // Parsing the buffered text rather than the live reader gives a complete document that
	    // later XPath calls can query repeatedly; a parse failure is rethrown as
	    // XMLStreamException to fit the handler signature.
	    m_doc = sReader.read(new InputSource(new StringReader(this.toString())));
        } catch (DocumentException e)
        {
            throw new XMLStreamException(e);
        }

    }

    private static SAXReader createSAXReader() throws DocumentException
    {
        SAXReader saxReader = new SAXReader();
        try
        {
            // External entities and external DTD loading are turned off for this parse; a parser
            // that rejects a feature causes a DocumentException.
            saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (SAXException e)
        {
            throw new DocumentException(e);
        }
        return saxReader;
    }

    @Override
    public String toString()
    {
        return m_buffer.toString();
    }

    /**
     * returns a singular response.
     * 
     * @param xPath
     * @return String
     */
    public String getSingleValue(String xPath)
    {
        // Returns only the text of the first match, or an empty string when nothing matches.
        Node node = m_doc.selectSingleNode(xPath);
	return (node == null) ? "" : node.getText();
    }

    public String getXML(String xPath) {
	Node node = m_doc.selectSingleNode(xPath);
	// Unlike getSingleValue, this returns the matched node as serialised XML, markup included.
	return (node == null) ? "" : node.asXML();

    }
    
    public Document getDom()
    {
        return m_doc;
    }

    /**
     * Xpath selector which returns a name and a value for each node matched by
     * the iterator expression.
     * 
     * @param xPathIterator
     * @param xpathName
     * @param xpathValue
     * @return ArrayList list of parameters retrieved by the xpath expressions
     */
    public ArrayList<Parameter> getNameValues(String xPathIterator, String xpathName, String xpathValue)
    {
        ArrayList<Parameter> idList = new ArrayList<Parameter>();
        List ids = m_doc.selectNodes(xPathIterator);
        Iterator iter = ids.iterator();
        while (iter.hasNext() == true)
        {
            Node id = (Node) iter.next();
            // The name and value expressions are evaluated relative to each matched node; if
            // either finds nothing, selectSingleNode returns null and this line throws a
            // NullPointerException.
            String name = id.selectSingleNode(xpathName).getText();
            String value = id.selectSingleNode(xpathValue).getText();
            idList.add(new Parameter(name, value));
        }
        return idList;
    }

    public String[] getValues(String xPath)
    {
        ArrayList idList = new ArrayList();
        List ids = m_doc.selectNodes(xPath);
        Iterator iter = ids.iterator();
        while (iter.hasNext() == true)
        {
            Node id = (Node) iter.next();
            // Texts are collected in document order; no match gives an empty array.
            idList.add(id.getText());
        }
        return (String[]) idList.toArray(new String[] {});
    }

    /**
     * Inner, non-static class, so instances are created through a DomResponseHandler instance, as
     * getNameValues does.
     */
    public class Parameter
    {
        
        protected Object value;
        
        protected String name;

        /**
         * 
         * @param name_
         * @param value_
         */
        public Parameter(String name_, Object value_)
        {
            name = name_;
            value = value_;
        }

        /**
         * 
         * @return name
         */
        public String getName()
        {
            return name;
        }

        /**
         * 
         * @return value
         */
        public Object getValue()
        {
            return value;
        }
    }
}
