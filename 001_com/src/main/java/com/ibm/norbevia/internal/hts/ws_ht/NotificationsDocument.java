/*
 * Exposes an XML document whose single root element holds a TNotifications value as a typed
 * XmlBeans object. The static type constant, resolved from a compiled schema type system, is the
 * one piece of shared state. Every Factory method passes it, with the caller's input and options
 * or null for defaults, to XmlBeans.getContextTypeLoader(), and casts the returned object to this
 * interface. Callers create or parse through Factory and only then use the root accessors, since a
 * fresh document has no root until one is set or added.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * As an XmlObject subtype, each document also offers the inherited XmlBeans save, validate and
 * cursor operations.
 */
public interface NotificationsDocument extends XmlObject
{
    /**
     * Looked up once, at interface initialisation, through NotificationsDocument's own class
     * loader. The Factory methods, by contrast, resolve through the thread's context type loader
     * when called.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(NotificationsDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                                                                                                       .resolveHandle("notificationscd56doctype");

    /**
     * Reads the root content after a parse, or after setNotifications or addNewNotifications has
     * supplied one.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TNotifications getNotifications();

    /**
     * Sets the root content to the given value, displacing any existing root.
     */
    void setNotifications(TNotifications notifications);

    /**
     * Appends a new, empty TNotifications root and returns it for the caller to fill, for building
     * the document in code.
     */
    TNotifications addNewNotifications();

    /**
     * Holds the static factory methods. Each call asks the context type loader, so results depend
     * on the calling thread's context class loader.
     */
    public static final class Factory
    {
        public static NotificationsDocument newInstance()
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .newInstance(
                                                       NotificationsDocument.type, null);
        }

        /**
         * Creates an empty document with the given options; null here matches the no-argument
         * newInstance exactly.
         */
        public static NotificationsDocument newInstance(XmlOptions options)
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .newInstance(
                                                       NotificationsDocument.type, options);
        }

        /**
         * Parses a string. Only XmlException can be thrown, since there is nothing outside to
         * read.
         */
        public static NotificationsDocument parse(String xmlAsString)
            throws XmlException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(xmlAsString,
                                                       NotificationsDocument.type, null);
        }

        public static NotificationsDocument parse(String xmlAsString,
            XmlOptions options)
            throws XmlException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(xmlAsString,
                                                       NotificationsDocument.type, options);
        }

        /**
         * Reads a file and parses it; file access problems come out as IOException.
         */
        public static NotificationsDocument parse(File file)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(file,
                                                       NotificationsDocument.type, null);
        }

        /**
         * Parses a file with options, which are passed to the loader for this call only.
         */
        public static NotificationsDocument parse(File file,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(file,
                                                       NotificationsDocument.type, options);
        }

        /**
         * Fetches the resource at the URL and parses it; IOException covers failures to reach or
         * read it.
         */
        public static NotificationsDocument parse(URL u)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(u,
                                                       NotificationsDocument.type, null);
        }

        public static NotificationsDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(u,
                                                       NotificationsDocument.type, options);
        }

        public static NotificationsDocument parse(InputStream is)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(is,
                                                       NotificationsDocument.type, null);
        }

        /**
         * Parses a byte stream with options; the XML parser decides the encoding from the bytes.
         */
        public static NotificationsDocument parse(InputStream is,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(is,
                                                       NotificationsDocument.type, options);
        }

        /**
         * Parses characters that are already decoded, so the Reader's charset, rather than the XML
         * declaration, sets how the text is read.
         */
        public static NotificationsDocument parse(Reader r)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(r,
                                                       NotificationsDocument.type, null);
        }

        public static NotificationsDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(r,
                                                       NotificationsDocument.type, options);
        }

        public static NotificationsDocument parse(XMLStreamReader sr)
            throws XmlException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(sr,
                                                       NotificationsDocument.type, null);
        }

        /**
         * Parses from a StAX XMLStreamReader with options, taking events rather than text as
         * input.
         */
        public static NotificationsDocument parse(XMLStreamReader sr,
            XmlOptions options)
            throws XmlException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(sr,
                                                       NotificationsDocument.type, options);
        }

        /**
         * Builds the document from a DOM Node that has already been parsed into a DOM tree.
         */
        public static NotificationsDocument parse(Node node)
            throws XmlException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(node,
                                                       NotificationsDocument.type, null);
        }

        public static NotificationsDocument parse(Node node,
            XmlOptions options)
            throws XmlException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(node,
                                                       NotificationsDocument.type, options);
        }

        /**
         * Consumes XmlBeans XMLInputStream events; XMLStreamException may be raised while they are
         * read.
         */
        public static NotificationsDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(xis,
                                                       NotificationsDocument.type, null);
        }

        public static NotificationsDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (NotificationsDocument) XmlBeans.getContextTypeLoader()
                                                   .parse(xis,
                                                       NotificationsDocument.type, options);
        }

        /**
         * Returns a wrapping stream that validates each event against this document type as it is
         * read, without building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               NotificationsDocument.type, null);
        }

        /**
         * The options overload of the validating wrapper; the options go to the loader unchanged.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               NotificationsDocument.type, options);
        }

        private Factory()
        {
        } // No instance
    }
}
