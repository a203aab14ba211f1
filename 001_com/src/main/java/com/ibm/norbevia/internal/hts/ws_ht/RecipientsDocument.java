/*
 * Declares an XML document type holding a single recipients element of type TGenericHumanRole,
 * together with a Factory that builds or parses such documents through XmlBeans. Creation and
 * parsing both go through the context type loader, keyed by the static type field, and each result
 * is cast back to this interface. After obtaining a document, callers read the element with
 * getRecipients or write it with setRecipients or addNewRecipients.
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

public interface RecipientsDocument extends XmlObject
{
    /**
     * Computed at interface initialization by loading the named schema type system with this
     * interface's class loader and resolving the handle for the recipients document. Every factory
     * call below passes this value, so a failure here blocks all of them.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(RecipientsDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("recipients6232doctype");
        
    /**
     * Read accessor for the recipients element, typed as TGenericHumanRole.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getRecipients();
    
    /**
     * Overwrites the recipients element with the supplied role value, while addNewRecipients
     * creates a new one for the caller to fill.
     */
    void setRecipients(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole recipients);
    
    /**
     * Inserts a new, empty TGenericHumanRole element and returns it, which is the usual next step
     * after newInstance when building a document from scratch.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewRecipients();
    
    /**
     * Each static method delegates to XmlBeans.getContextTypeLoader() with
     * RecipientsDocument.type. A null options argument in the shorter overloads means the loader
     * uses its defaults.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document of this type that has no recipients element yet.
         */
        public static RecipientsDocument newInstance()
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().newInstance(RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument newInstance(final XmlOptions options)
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().newInstance(RecipientsDocument.type, options);
        }
        
        /**
         * Parses the XML text in the string, and invalid or malformed XML is reported as
         * XmlException.
         */
        public static RecipientsDocument parse(final String xmlAsString) throws XmlException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final String xmlAsString, final XmlOptions options) throws XmlException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, RecipientsDocument.type, options);
        }
        
        /**
         * These sources involve I/O, so IOException can be thrown in addition to XmlException.
         */
        public static RecipientsDocument parse(final File file) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(file, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final File file, final XmlOptions options) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(file, RecipientsDocument.type, options);
        }
        
        public static RecipientsDocument parse(final URL u) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(u, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(u, RecipientsDocument.type, options);
        }
        
        /**
         * The byte stream overloads let the loader handle decoding, and the Reader overloads below
         * take characters that are already decoded.
         */
        public static RecipientsDocument parse(final InputStream is) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(is, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final InputStream is, final XmlOptions options) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(is, RecipientsDocument.type, options);
        }
        
        public static RecipientsDocument parse(final Reader r) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(r, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(r, RecipientsDocument.type, options);
        }
        
        /**
         * Pulls events from a StAX reader. Because no I/O source is opened here, only XmlException
         * is declared.
         */
        public static RecipientsDocument parse(final XMLStreamReader sr) throws XmlException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(sr, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(sr, RecipientsDocument.type, options);
        }
        
        /**
         * Builds the document from a DOM node rather than from serialized text.
         */
        public static RecipientsDocument parse(final Node node) throws XmlException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(node, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final Node node, final XmlOptions options) throws XmlException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(node, RecipientsDocument.type, options);
        }
        
        /**
         * Accepts the XmlBeans XMLInputStream, which may also throw XMLStreamException.
         */
        public static RecipientsDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(xis, RecipientsDocument.type, null);
        }
        
        public static RecipientsDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return (RecipientsDocument) XmlBeans.getContextTypeLoader().parse(xis, RecipientsDocument.type, options);
        }
        
        /**
         * Returns a wrapped stream that validates events against this type as they are consumed,
         * and it does not build a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, RecipientsDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, RecipientsDocument.type, options);
        }
        
        /**
         * Private so that Factory serves only as a holder of static methods.
         */
        private Factory()
        {
        }
    }
}
