/*
 * Gives typed access to an XML document whose one root element carries a THumanInteractions value,
 * with the XmlBeans runtime doing the work. The type constant is resolved once from a compiled
 * schema type system. Every Factory method hands that constant to XmlBeans.getContextTypeLoader(),
 * which creates or parses the document and returns it cast to this interface. A caller first
 * obtains a document through Factory, then reads or builds its root content with the get, set and
 * addNew accessors. Overloads without an options argument pass null to the loader, which XmlBeans
 * treats as default options.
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
 * Because it extends XmlObject, each instance also has the generic XmlBeans operations, such as
 * saving, validating and cursor navigation, next to the three root accessors declared here.
 */
public interface HumanInteractionsDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, from the type system found through this
     * interface's own class loader; the handle string selects the document type within it. The
     * Factory methods below go through the thread's context type loader instead, and pass this
     * constant as the requested type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(HumanInteractionsDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                                                                                                       .resolveHandle("humaninteractions4510doctype");

    /**
     * Reads the root content. A document fresh from Factory.newInstance has no root element until
     * setHumanInteractions or addNewHumanInteractions has been called.
     */
    com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions getHumanInteractions();

    /**
     * Places the given value as the root content, taking the place of any root already present
     * rather than adding a second one.
     */
    void setHumanInteractions(com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions humanInteractions);

    /**
     * Adds a new, empty THumanInteractions root element and returns it so the caller can fill it
     * in place; this is the usual way to build a document from scratch.
     */
    THumanInteractions addNewHumanInteractions();

    /**
     * Holds the static ways to get an instance. Each one delegates to the context type loader,
     * which depends on the current thread's context class loader at the moment of the call.
     */
    public static final class Factory
    {
        /**
         * Starts an empty document of this type with default options; the root element still has
         * to be added before the document carries any content.
         */
        public static HumanInteractionsDocument newInstance()
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .newInstance(
                                                           HumanInteractionsDocument.type, null);
        }

        /**
         * Passes the caller's XmlOptions to the loader. The no-argument form passes null here, so
         * calling this with null gives the same result.
         */
        public static HumanInteractionsDocument newInstance(
            XmlOptions options)
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .newInstance(
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Parses XML text already in memory, so XmlException for malformed or unacceptable content
         * is the only checked exception declared.
         */
        public static HumanInteractionsDocument parse(String xmlAsString)
            throws XmlException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(xmlAsString,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(String xmlAsString,
            XmlOptions options)
            throws XmlException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(xmlAsString,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Reads the file from disk and parses it. IOException covers failures in reading the file,
         * and XmlException covers failures in the XML.
         */
        public static HumanInteractionsDocument parse(File file)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(file,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(File file,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(file,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Opens the URL and parses what it returns, so network or resource access can fail with
         * IOException before any XML is seen.
         */
        public static HumanInteractionsDocument parse(URL u)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(u,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(u,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Parses raw bytes, leaving the XML parser to work out the character encoding from the
         * content itself.
         */
        public static HumanInteractionsDocument parse(InputStream is)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(is,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(InputStream is,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(is,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Parses characters that the Reader has already decoded, so the caller's choice of Reader
         * decides the encoding.
         */
        public static HumanInteractionsDocument parse(Reader r)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(r,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(Reader r,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(r,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Builds the document from the events of a StAX XMLStreamReader rather than from raw text;
         * only XmlException is declared.
         */
        public static HumanInteractionsDocument parse(XMLStreamReader sr)
            throws XmlException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(sr,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(XMLStreamReader sr,
            XmlOptions options)
            throws XmlException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(sr,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Builds the document from an existing DOM Node, for XML that has already been loaded into
         * a DOM tree.
         */
        public static HumanInteractionsDocument parse(Node node)
            throws XmlException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(node,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(Node node,
            XmlOptions options)
            throws XmlException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(node,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Consumes the XmlBeans XMLInputStream event stream; reading those events can throw
         * XMLStreamException as well as XmlException.
         */
        public static HumanInteractionsDocument parse(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(xis,
                                                           HumanInteractionsDocument.type, null);
        }

        public static HumanInteractionsDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (HumanInteractionsDocument) XmlBeans.getContextTypeLoader()
                                                       .parse(xis,
                                                           HumanInteractionsDocument.type, options);
        }

        /**
         * Returns a wrapper around the given stream that validates its events against this
         * document type as they are read. No document object is built, and the caller keeps
         * reading from the returned stream.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               HumanInteractionsDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               HumanInteractionsDocument.type, options);
        }

        private Factory()
        {
        } // No instance
    }
}
