/*
 * Defines a typed XmlBeans view of an XML document with one root element holding a TNotification
 * value. Documents are obtained through the nested Factory. Each Factory method passes the input,
 * the static type constant and either the caller's XmlOptions or null to
 * XmlBeans.getContextTypeLoader(), then casts the result to this interface. After that, the root
 * content is read with getNotification and written with setNotification or addNewNotification.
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
 * Inherits the general XmlObject operations, so documents can be saved or validated without extra
 * code here.
 */
public interface NotificationDocument extends XmlObject
{
    /**
     * Initialised once, when the interface is loaded. The type system is located through
     * NotificationDocument's class loader, and the handle names the document type within it. Every
     * Factory method below refers to this one constant.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(NotificationDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                                                                                                       .resolveHandle("notification0ea1doctype");

    /**
     * Gives the root's TNotification content, which exists only once a root element has been
     * parsed, set or added.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TNotification getNotification();

    /**
     * Writes the given value as the root content in place of whatever root was there.
     */
    void setNotification(TNotification notification);

    /**
     * Adds a new, empty TNotification as the root and returns it, so fields can be set on it
     * directly.
     */
    TNotification addNewNotification();

    /**
     * Collects the creation and parsing entry points; each uses the type loader tied to the
     * calling thread's context class loader.
     */
    public static final class Factory
    {
        /**
         * Returns a new document with no root element yet, built with default options.
         */
        public static NotificationDocument newInstance()
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .newInstance(
                                                      NotificationDocument.type, null);
        }

        public static NotificationDocument newInstance(XmlOptions options)
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .newInstance(
                                                      NotificationDocument.type, options);
        }

        /**
         * Parses XML held in memory. Bad XML surfaces as XmlException, and there is no IOException
         * because nothing is read from outside.
         */
        public static NotificationDocument parse(String xmlAsString)
            throws XmlException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(xmlAsString,
                                                      NotificationDocument.type, null);
        }

        /**
         * The options are handed to the loader as given and affect only this parse.
         */
        public static NotificationDocument parse(String xmlAsString,
            XmlOptions options)
            throws XmlException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(xmlAsString,
                                                      NotificationDocument.type, options);
        }

        /**
         * Loads and parses a file; reading it may fail with IOException.
         */
        public static NotificationDocument parse(File file)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(file,
                                                      NotificationDocument.type, null);
        }

        public static NotificationDocument parse(File file,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(file,
                                                      NotificationDocument.type, options);
        }

        public static NotificationDocument parse(URL u)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(u,
                                                      NotificationDocument.type, null);
        }

        /**
         * Parses from a URL with options. The resource is fetched first, so IOException can occur
         * before parsing starts.
         */
        public static NotificationDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(u,
                                                      NotificationDocument.type, options);
        }

        /**
         * Parses a byte stream, where the XML parser itself determines the text encoding.
         */
        public static NotificationDocument parse(InputStream is)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(is,
                                                      NotificationDocument.type, null);
        }

        public static NotificationDocument parse(InputStream is,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(is,
                                                      NotificationDocument.type, options);
        }

        public static NotificationDocument parse(Reader r)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(r,
                                                      NotificationDocument.type, null);
        }

        /**
         * Parses from a Reader with options. The Reader has already done the decoding, so its
         * charset is the one that counts.
         */
        public static NotificationDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(r,
                                                      NotificationDocument.type, options);
        }

        /**
         * Uses events from a StAX XMLStreamReader as input; its only checked exception is
         * XmlException.
         */
        public static NotificationDocument parse(XMLStreamReader sr)
            throws XmlException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(sr,
                                                      NotificationDocument.type, null);
        }

        public static NotificationDocument parse(XMLStreamReader sr,
            XmlOptions options)
            throws XmlException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(sr,
                                                      NotificationDocument.type, options);
        }

        public static NotificationDocument parse(Node node)
            throws XmlException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(node,
                                                      NotificationDocument.type, null);
        }

        /**
         * Parses from a DOM Node with the given options, for content that is already a DOM tree.
         */
        public static NotificationDocument parse(Node node,
            XmlOptions options)
            throws XmlException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(node,
                                                      NotificationDocument.type, options);
        }

        public static NotificationDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(xis,
                                                      NotificationDocument.type, null);
        }

        /**
         * Parses an XMLInputStream with options; the stream's XMLStreamException can arise while
         * its events are consumed.
         */
        public static NotificationDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (NotificationDocument) XmlBeans.getContextTypeLoader()
                                                  .parse(xis,
                                                      NotificationDocument.type, options);
        }

        /**
         * Wraps the stream so that its events are validated against this document type as the
         * caller reads them; no document object results.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               NotificationDocument.type, null);
        }

        /**
         * Options version of the validating wrapper, which forwards the options to the loader.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               NotificationDocument.type, options);
        }

        private Factory()
        {
        } // No instance
    }
}
