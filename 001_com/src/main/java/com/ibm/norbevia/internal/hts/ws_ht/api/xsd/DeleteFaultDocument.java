/*
 * Binds an XML document whose root is a delete fault element, and that element itself, to typed
 * Java views through Apache XMLBeans. Each interface looks up its SchemaType once, from a named
 * schema type system on its own class loader. The Factory classes pass that SchemaType to the
 * context type loader, which creates empty instances or parses XML from strings, files, URLs,
 * streams, readers, StAX readers and DOM nodes. The element has one anyURI attribute, identifier,
 * which can be read or written as a plain String or as a typed XmlAnyURI.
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
 * The root view holds one DeleteFault child: get reads it, set replaces it, and addNew inserts a
 * fresh empty one and returns it for filling in.
 */
public interface DeleteFaultDocument extends XmlObject
{
    /**
     * Resolved when the interface is first initialised. The named type system is found through
     * this interface's class loader, and then the handle is looked up inside it. Every Factory
     * method below passes this value, so the loader builds or checks objects of exactly this
     * schema type.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(DeleteFaultDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("deletefaultacecdoctype");

    /**
     * Gets the delete fault element
     */
    DeleteFaultDocument.DeleteFault getDeleteFault();

    /**
     * Sets the delete fault element
     */
    void setDeleteFault(DeleteFaultDocument.DeleteFault deleteFault);

    /**
     * Appends and returns a new empty delete fault element
     */
    DeleteFaultDocument.DeleteFault addNewDeleteFault();

    /**
     * The delete fault element.
     */
    public interface DeleteFault extends XmlObject
    {
        /**
         * Uses the same type system lookup as the document type but a different handle, one for
         * the element's own type. The nested Factory creates instances of this type only.
         */
        public static final SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(DeleteFaultDocument.DeleteFault.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                .resolveHandle("deletefaultd869elemtype");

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
             * Builds an empty DeleteFault with default options. It stands on its own, not inside
             * any DeleteFaultDocument; addNewDeleteFault is the way to get one that is already
             * part of a document.
             */
            public static DeleteFaultDocument.DeleteFault newInstance()
            {
                // The loader is fetched from the calling thread's context class loader on every
                // call. The cast relies on the loader returning an instance of the schema type it
                // was asked for.
                return (DeleteFaultDocument.DeleteFault) XmlBeans.getContextTypeLoader().newInstance(
                        DeleteFaultDocument.DeleteFault.type, null);
            }

            /**
             * Same as newInstance() but forwards the caller's options; a null here behaves like
             * the no-argument form.
             */
            public static DeleteFaultDocument.DeleteFault newInstance(XmlOptions options)
            {
                return (DeleteFaultDocument.DeleteFault) XmlBeans.getContextTypeLoader().newInstance(
                        DeleteFaultDocument.DeleteFault.type, options);
            }

            /**
             * Private, so this holder of static methods is never instantiated.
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
         * Returns a document with no DeleteFault child yet; fill it through addNewDeleteFault or
         * setDeleteFault before reading the element back.
         */
        public static DeleteFaultDocument newInstance()
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteFaultDocument.type, null);
        }

        /**
         * Options go straight to the loader; null gives the library defaults, as in the form
         * above.
         */
        public static DeleteFaultDocument newInstance(XmlOptions options)
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteFaultDocument.type, options);
        }

        /**
         * @param xmlAsString
         * the string value to parse
         */
        public static DeleteFaultDocument parse(String xmlAsString) throws XmlException
        {
            // Parses the whole string as one XML document and types the result against
            // DeleteFaultDocument.type. Text that is not well-formed XML ends in XmlException.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteFaultDocument.type, options);
        }

        /**
         * @param file
         * the file from which to load an xml document
         */
        public static DeleteFaultDocument parse(File file) throws XmlException, IOException
        {
            // Reads and parses the file. Failures to read come back as IOException, and failures
            // to parse come back as XmlException.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteFaultDocument.type, options);
        }

        /**
         * @param u
         * the URL from which to load an xml document
         */
        public static DeleteFaultDocument parse(URL u) throws XmlException, IOException
        {
            // Loads the document from the URL, so network or access errors show up as IOException
            // before any parsing happens.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteFaultDocument.type, options);
        }

        /**
         * @param is
         * the InputStream from which to load an xml document
         */
        public static DeleteFaultDocument parse(InputStream is) throws XmlException, IOException
        {
            // Parses bytes from the stream and leaves the character decoding to the XML parser.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteFaultDocument.type, options);
        }

        /**
         * @param r
         * the Reader from which to load an xml document
         */
        public static DeleteFaultDocument parse(Reader r) throws XmlException, IOException
        {
            // Takes characters that are already decoded, so no encoding declaration is needed to
            // turn bytes into text.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteFaultDocument.type, options);
        }

        /**
         * @param sr
         * an XMLStreamReader from which to load an xml document
         */
        public static DeleteFaultDocument parse(XMLStreamReader sr) throws XmlException
        {
            // Builds the object from the events the StAX reader delivers; only XmlException is
            // declared here, because the reader is already open.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteFaultDocument.type, options);
        }

        /**
         * @param node
         * a Node from which to load an xml document
         */
        public static DeleteFaultDocument parse(Node node) throws XmlException
        {
            // Loads the typed view from an existing DOM node instead of from text.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteFaultDocument.type, null);
        }

        public static DeleteFaultDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteFaultDocument.type, options);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static DeleteFaultDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Reads from the XMLBeans legacy stream type, which can also fail with its own
            // XMLStreamException.
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteFaultDocument.type, null);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static DeleteFaultDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return (DeleteFaultDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteFaultDocument.type, options);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Does not build an object. It returns a stream that wraps xis and checks its events
            // against DeleteFaultDocument.type while the caller reads them.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DeleteFaultDocument.type, null);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DeleteFaultDocument.type, options);
        }

        /**
         * Private constructor; every member of this class is static.
         */
        private Factory()
        {
        }
    }
}
