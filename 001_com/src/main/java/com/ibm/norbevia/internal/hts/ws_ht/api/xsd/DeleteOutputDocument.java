/*
 * Gives typed XMLBeans access to a document whose root is a delete output element, and to that
 * element. Each interface resolves its SchemaType from a named schema type system through its own
 * class loader. The Factory classes feed that SchemaType to the context type loader, which creates
 * new instances or parses any of the supported input sources. The element has one anyURI
 * attribute, identifier, offered both as a String and as an XmlAnyURI, so callers can choose raw
 * text or the typed XML value.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * The root view holds one DeleteOutput child, reached through get, replaced through set, or
 * created empty through addNew.
 */
public interface DeleteOutputDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialised, from the named type system and this
     * handle. Each Factory method passes it so the loader creates or checks objects of this
     * document type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(DeleteOutputDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("deleteoutputf0e5doctype");

    /**
     * Gets the delete output element
     */
    DeleteOutputDocument.DeleteOutput getDeleteOutput();

    /**
     * Sets the delete output element
     */
    void setDeleteOutput(DeleteOutputDocument.DeleteOutput deleteOutput);

    /**
     * Appends and returns a new empty delete output element
     */
    DeleteOutputDocument.DeleteOutput addNewDeleteOutput();

    /**
     * The delete output element.
     */
    public interface DeleteOutput extends XmlObject
    {
        /**
         * The element type handle, looked up in the same type system name as the document type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(DeleteOutputDocument.DeleteOutput.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                .resolveHandle("deleteoutput700delemtype");

        /**
         * Gets the value of the "identifier" attribute
         */
        String getIdentifier();

        /**
         * Gets (as xml) the "identifier" attribute
         */
        XmlAnyURI xgetIdentifier();

        /**
         * Sets the "identifier" attribute
         */
        void setIdentifier(String identifier);

        /**
         * Sets (as xml) the "identifier" attribute
         */
        void xsetIdentifier(XmlAnyURI identifier);

        /**
         * A factory class with static methods for creating instances of this
         * type.
         */

        public static final class Factory
        {
            /**
             * Creates a DeleteOutput that is not inside any document. addNewDeleteOutput is the
             * way to get one that is already in place under a root.
             */
            public static DeleteOutputDocument.DeleteOutput newInstance()
            {
                // The loader comes from the calling thread's context class loader on each call.
                // The cast relies on it returning the type it was asked for.
                return (DeleteOutputDocument.DeleteOutput) XmlBeans.getContextTypeLoader().newInstance(
                        DeleteOutputDocument.DeleteOutput.type, null);
            }

            /**
             * Same as above with the caller's options; null means defaults.
             */
            public static DeleteOutputDocument.DeleteOutput newInstance(XmlOptions options)
            {
                return (DeleteOutputDocument.DeleteOutput) XmlBeans.getContextTypeLoader().newInstance(
                        DeleteOutputDocument.DeleteOutput.type, options);
            }

            /**
             * Private, so this static factory holder is never instantiated.
             */
            private Factory()
            {
            }
        }
    }

    /**
     * A factory class with static methods for creating instances of this type.
     */

    public static final class Factory
    {
        /**
         * The new document has no DeleteOutput yet; add one with addNewDeleteOutput or
         * setDeleteOutput before reading it back.
         */
        public static DeleteOutputDocument newInstance()
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteOutputDocument.type, null);
        }

        /**
         * Options are forwarded to the loader as given.
         */
        public static DeleteOutputDocument newInstance(XmlOptions options)
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteOutputDocument.type, options);
        }

        /**
         * @param xmlAsString
         * the string value to parse
         */
        public static DeleteOutputDocument parse(String xmlAsString) throws XmlException
        {
            // Parses the entire string and types it against DeleteOutputDocument.type; input that
            // is not well-formed raises XmlException.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteOutputDocument.type, options);
        }

        /**
         * @param file
         * the file from which to load an xml document
         */
        public static DeleteOutputDocument parse(File file) throws XmlException, IOException
        {
            // Reads the file from disk. Read failures raise IOException, and parse failures raise
            // XmlException.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteOutputDocument.type, options);
        }

        /**
         * @param u
         * the URL from which to load an xml document
         */
        public static DeleteOutputDocument parse(URL u) throws XmlException, IOException
        {
            // Retrieves the URL's content and then parses it, so any failure to fetch appears as
            // IOException.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteOutputDocument.type, options);
        }

        /**
         * @param is
         * the InputStream from which to load an xml document
         */
        public static DeleteOutputDocument parse(InputStream is) throws XmlException, IOException
        {
            // Leaves the decoding of the raw bytes to the XML parser.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteOutputDocument.type, options);
        }

        /**
         * @param r
         * the Reader from which to load an xml document
         */
        public static DeleteOutputDocument parse(Reader r) throws XmlException, IOException
        {
            // Parses characters that the Reader has already decoded.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteOutputDocument.type, options);
        }

        /**
         * @param sr
         * an XMLStreamReader from which to load an xml document
         */
        public static DeleteOutputDocument parse(XMLStreamReader sr) throws XmlException
        {
            // Uses the events of an open StAX reader, so only XmlException is declared.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteOutputDocument.type, options);
        }

        /**
         * @param node
         * a Node from which to load an xml document
         */
        public static DeleteOutputDocument parse(Node node) throws XmlException
        {
            // Loads the typed document from an existing DOM node.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteOutputDocument.type, null);
        }

        public static DeleteOutputDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteOutputDocument.type, options);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static DeleteOutputDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Parses the XMLBeans legacy stream type, which adds XMLStreamException to the
            // possible failures.
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteOutputDocument.type, null);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static DeleteOutputDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return (DeleteOutputDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteOutputDocument.type, options);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Creates no object; it wraps xis in a stream that validates each event against
            // DeleteOutputDocument.type as it is read.
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(xis, DeleteOutputDocument.type, null);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            // Options version of the validating wrapper; null keeps the defaults.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DeleteOutputDocument.type, options);
        }

        /**
         * Private constructor; all members are static.
         */
        private Factory()
        {
        }
    }
}
