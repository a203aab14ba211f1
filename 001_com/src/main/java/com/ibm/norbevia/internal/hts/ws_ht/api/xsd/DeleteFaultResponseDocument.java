/*
 * Maps an XML document whose root is a delete fault response element, and that element, onto
 * XMLBeans interfaces. Both types are resolved once from the same named schema type system, and
 * each Factory hands its SchemaType to the thread's context type loader to create instances or to
 * parse input. The response element declares no accessors, so this code gives it no attribute or
 * child values to read or set. To use it, parse a document or create an empty one, then reach the
 * element through the document's get, set or addNew methods.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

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

/**
 * The root view with one DeleteFaultResponse child: read it with get, replace it with set, or
 * insert an empty one with addNew.
 */
public interface DeleteFaultResponseDocument extends XmlObject
{
    /**
     * Looked up when the interface is first initialised, through this interface's class loader.
     * The handle names the document type inside the shared type system, and every Factory method
     * in this file passes it on.
     */
    public static final SchemaType type = (SchemaType) XmlBeans
            .typeSystemForClassLoader(DeleteFaultResponseDocument.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("deletefaultresponsecb2bdoctype");

    /**
     * Gets the delete fault response element
     */
    DeleteFaultResponseDocument.DeleteFaultResponse getDeleteFaultResponse();

    /**
     * Sets the delete fault response element
     */
    void setDeleteFaultResponse(DeleteFaultResponseDocument.DeleteFaultResponse deleteFaultResponse);

    /**
     * Appends and returns a new empty delete fault response element
     */
    DeleteFaultResponseDocument.DeleteFaultResponse addNewDeleteFaultResponse();

    /**
     * The delete fault response element.
     */
    public interface DeleteFaultResponse extends XmlObject
    {
        /**
         * The element's own schema type, resolved from the same type system name as the document
         * type but under its own handle.
         */
        public static final SchemaType type = (SchemaType) XmlBeans
                .typeSystemForClassLoader(DeleteFaultResponseDocument.DeleteFaultResponse.class.getClassLoader(),
                        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                .resolveHandle("deletefaultresponse2fa7elemtype");

        /**
         * A factory class with static methods for creating instances of this
         * type.
         */

        public static final class Factory
        {
            /**
             * Creates a response element that stands alone, outside any document. Because the
             * element has no accessors, this empty instance is already complete as far as this
             * interface goes.
             */
            public static DeleteFaultResponseDocument.DeleteFaultResponse newInstance()
            {
                // Fetches the loader from the current thread's context class loader, so the result
                // depends on the thread the call is made from.
                return (DeleteFaultResponseDocument.DeleteFaultResponse) XmlBeans.getContextTypeLoader().newInstance(
                        DeleteFaultResponseDocument.DeleteFaultResponse.type, null);
            }

            /**
             * Forwards the options unchanged; null acts as the defaults.
             */
            public static DeleteFaultResponseDocument.DeleteFaultResponse newInstance(XmlOptions options)
            {
                return (DeleteFaultResponseDocument.DeleteFaultResponse) XmlBeans.getContextTypeLoader().newInstance(
                        DeleteFaultResponseDocument.DeleteFaultResponse.type, options);
            }

            /**
             * Blocks instantiation of a class made only of static factory methods.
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
         * Returns a document with no response element yet. addNewDeleteFaultResponse must run
         * before getDeleteFaultResponse can return a child from it.
         */
        public static DeleteFaultResponseDocument newInstance()
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteFaultResponseDocument.type, null);
        }

        /**
         * Same as newInstance() with the caller's options passed through.
         */
        public static DeleteFaultResponseDocument newInstance(XmlOptions options)
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param xmlAsString
         * the string value to parse
         */
        public static DeleteFaultResponseDocument parse(String xmlAsString) throws XmlException
        {
            // Parses the full string as a document of this type; malformed XML raises
            // XmlException.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    DeleteFaultResponseDocument.type, null);
        }

        /**
         * The options travel with the parse; for example, they can change how the loader treats
         * the input.
         */
        public static DeleteFaultResponseDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param file
         * the file from which to load an xml document
         */
        public static DeleteFaultResponseDocument parse(File file) throws XmlException, IOException
        {
            // Opens and reads the file. An unreadable file raises IOException, and bad content
            // raises XmlException.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, DeleteFaultResponseDocument.type, null);
        }

        public static DeleteFaultResponseDocument parse(File file, XmlOptions options) throws XmlException,
                IOException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param u
         * the URL from which to load an xml document
         */
        public static DeleteFaultResponseDocument parse(URL u) throws XmlException, IOException
        {
            // Fetches the content from the URL before parsing, so failures to connect or read
            // surface as IOException.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteFaultResponseDocument.type, null);
        }

        public static DeleteFaultResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param is
         * the InputStream from which to load an xml document
         */
        public static DeleteFaultResponseDocument parse(InputStream is) throws XmlException, IOException
        {
            // The XML parser works out the character encoding of the raw bytes.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteFaultResponseDocument.type, null);
        }

        public static DeleteFaultResponseDocument parse(InputStream is, XmlOptions options) throws XmlException,
                IOException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param r
         * the Reader from which to load an xml document
         */
        public static DeleteFaultResponseDocument parse(Reader r) throws XmlException, IOException
        {
            // Reads characters that are already decoded, so any encoding in the XML declaration is
            // not needed to read the text.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteFaultResponseDocument.type, null);
        }

        public static DeleteFaultResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param sr
         * an XMLStreamReader from which to load an xml document
         */
        public static DeleteFaultResponseDocument parse(XMLStreamReader sr) throws XmlException
        {
            // Takes its input from the events of an open StAX reader, which is why no IOException
            // is declared.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteFaultResponseDocument.type, null);
        }

        public static DeleteFaultResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteFaultResponseDocument.type, options);
        }

        /**
         * @param node
         * a Node from which to load an xml document
         */
        public static DeleteFaultResponseDocument parse(Node node) throws XmlException
        {
            // Builds the typed view from a DOM node rather than from serialized text.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteFaultResponseDocument.type, null);
        }

        public static DeleteFaultResponseDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteFaultResponseDocument.type, options);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static DeleteFaultResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Accepts the XMLBeans legacy stream, whose read errors arrive as XMLStreamException.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(xis, DeleteFaultResponseDocument.type, null);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static DeleteFaultResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            // Options version of the legacy-stream parse; null keeps the defaults.
            return (DeleteFaultResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    DeleteFaultResponseDocument.type, options);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Returns a wrapper around xis that validates events against
            // DeleteFaultResponseDocument.type as they are read, without building any object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DeleteFaultResponseDocument.type, null);
        }

        /**
         * Uses the deprecated {@link XMLInputStream}.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            // Same validating wrapper, with options passed to the loader.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    DeleteFaultResponseDocument.type, options);
        }

        /**
         * Private, so the class is used only through its static methods.
         */
        private Factory()
        {
        }
    }
}
