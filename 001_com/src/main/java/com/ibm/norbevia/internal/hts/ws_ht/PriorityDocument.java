/*
 * Declares an XML document type whose content is one priority element of type TPriority, plus a
 * nested Factory that creates or parses such documents through XmlBeans. Every Factory method
 * passes the shared static type field to the context type loader and casts the result, so that
 * field must resolve before any document can be made. A caller either starts from newInstance and
 * fills the element with addNewPriority or setPriority, or parses existing XML from one of the
 * supported sources and reads it back with getPriority.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface PriorityDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, by loading the named schema type system
     * through this interface's class loader and resolving this document type's handle in it; all
     * Factory methods depend on this value.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PriorityDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("priority1008doctype");
        
    com.ibm.norbevia.internal.hts.ws_ht.TPriority getPriority();
    
    /**
     * Replaces the priority element with the given value, whereas addNewPriority hands back a
     * fresh TPriority for the caller to fill.
     */
    void setPriority(com.ibm.norbevia.internal.hts.ws_ht.TPriority priority);
    
    /**
     * Adds a new, empty TPriority element and returns it, so a document built with newInstance can
     * be populated field by field in place.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TPriority addNewPriority();
    
    /**
     * Each method forwards to the context type loader with PriorityDocument.type. The overloads
     * without options pass null, which XmlBeans treats as default options.
     */
    public static final class Factory
    {
        public static PriorityDocument newInstance()
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().newInstance(PriorityDocument.type, null);
        }
        
        public static PriorityDocument newInstance(final XmlOptions options)
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().newInstance(PriorityDocument.type, options);
        }
        
        /**
         * Parses XML text held in a string, and malformed input surfaces as XmlException.
         */
        public static PriorityDocument parse(final String xmlAsString) throws XmlException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final String xmlAsString, final XmlOptions options) throws XmlException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, PriorityDocument.type, options);
        }
        
        /**
         * File and URL sources can also fail while reading, so these overloads declare IOException
         * as well as XmlException.
         */
        public static PriorityDocument parse(final File file) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(file, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final File file, final XmlOptions options) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(file, PriorityDocument.type, options);
        }
        
        public static PriorityDocument parse(final URL u) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(u, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(u, PriorityDocument.type, options);
        }
        
        /**
         * The stream and reader overloads differ only in whether the loader receives raw bytes or
         * characters that are already decoded.
         */
        public static PriorityDocument parse(final InputStream is) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(is, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final InputStream is, final XmlOptions options) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(is, PriorityDocument.type, options);
        }
        
        public static PriorityDocument parse(final Reader r) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(r, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(r, PriorityDocument.type, options);
        }
        
        /**
         * Builds the document from events pulled from a StAX reader, and no IOException is
         * declared here.
         */
        public static PriorityDocument parse(final XMLStreamReader sr) throws XmlException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(sr, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(sr, PriorityDocument.type, options);
        }
        
        /**
         * Builds the document from an existing DOM node instead of from serialized text.
         */
        public static PriorityDocument parse(final Node node) throws XmlException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(node, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final Node node, final XmlOptions options) throws XmlException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(node, PriorityDocument.type, options);
        }
        
        /**
         * Reads the XmlBeans event stream type, which can additionally raise XMLStreamException.
         */
        public static PriorityDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(xis, PriorityDocument.type, null);
        }
        
        public static PriorityDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return (PriorityDocument) XmlBeans.getContextTypeLoader().parse(xis, PriorityDocument.type, options);
        }
        
        /**
         * Builds no document: it wraps the given event stream so that its events are checked
         * against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, PriorityDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, PriorityDocument.type, options);
        }
        
        /**
         * The private constructor keeps Factory from being instantiated, so it is used only
         * through its static methods.
         */
        private Factory()
        {
        }
    }
}
