/*
 * Wraps the completeNotification element in a document type, so that a whole XML document with
 * that element as its root can be created, parsed and navigated. The outer interface owns the root
 * element through get, set and add-new accessors. The nested CompleteNotification interface
 * exposes the element's identifier both as a plain String and as a typed XmlAnyURI. Each level
 * resolves its own schema type handle and has its own Factory: the outer one creates, parses or
 * validates whole documents, while the nested one only creates empty elements. Reading a
 * notification therefore starts at the document Factory and continues with
 * getCompleteNotification.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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
 * A document containing one completeNotification element.
 */
public interface CompleteNotificationDocument extends XmlObject {
    /**
     * Resolved once from the same compiled type system as the element type below, but through a
     * separate handle that names the document.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            CompleteNotificationDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "completenotification11cedoctype");

    /**
     * Returns the root element, which is the way to reach the identifier after a parse.
     */
    CompleteNotification getCompleteNotification();

    /**
     * Sets the root element from one built elsewhere, such as one made by
     * CompleteNotification.Factory.newInstance.
     */
    void setCompleteNotification(CompleteNotification completeNotification);

    /**
     * Creates a new, empty root element and returns it. Building a document from scratch therefore
     * runs Factory.newInstance, then this call, then setIdentifier on the result.
     */
    CompleteNotification addNewCompleteNotification();

    /**
     * Content of the root element; instances are reached through the document accessors or created
     * directly by this interface's own Factory.
     */
    public interface CompleteNotification extends XmlObject {
        /**
         * This handle is distinct from the document's: it names the element's content type, so
         * this Factory's newInstance yields an object of that type rather than a whole document.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                CompleteNotification.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                "completenotification572eelemtype");

        /**
         * Returns the identifier's text as a String.
         */
        String getIdentifier();

        /**
         * Gives a typed view of the same value as an XmlAnyURI, for callers that want the
         * schema-level object instead of its text.
         */
        XmlAnyURI xgetIdentifier();

        /**
         * String counterpart of xsetIdentifier.
         */
        void setIdentifier(String identifier);

        /**
         * Sets the identifier from an XmlAnyURI value, the typed counterpart of setIdentifier.
         */
        void xsetIdentifier(XmlAnyURI identifier);

        /**
         * Offers only newInstance. A serialized element is read by parsing the enclosing document
         * with the outer Factory and then calling getCompleteNotification.
         */
        public static final class Factory {
            public static CompleteNotification newInstance() {
                return (CompleteNotification) XmlBeans.getContextTypeLoader().newInstance(
                        CompleteNotification.type, null);
            }

            /**
             * Forwards the caller's XmlOptions instead of the null defaults.
             */
            public static CompleteNotification newInstance(final XmlOptions options) {
                return (CompleteNotification) XmlBeans.getContextTypeLoader().newInstance(
                        CompleteNotification.type, options);
            }

            /**
             * Private, so this Factory cannot be instantiated.
             */
            private Factory() {
            } // No instance of this class allowed
        }
    }

    public static final class Factory {
        /**
         * Creates an empty document with no root element yet; addNewCompleteNotification supplies
         * one.
         */
        public static CompleteNotificationDocument newInstance() {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().newInstance(
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument newInstance(final XmlOptions options) {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().newInstance(
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Parses the string as a whole document. The loader raises XmlException for malformed XML
         * and for a root element that does not fit this document type.
         */
        public static CompleteNotificationDocument parse(final String xmlAsString)
                throws XmlException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    CompleteNotificationDocument.type, null);
        }

        /**
         * Same as above, with the caller's XmlOptions in place of null defaults.
         */
        public static CompleteNotificationDocument parse(final String xmlAsString,
                final XmlOptions options) throws XmlException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * File variant, in which failures to read the file arrive as IOException, apart from XML
         * errors.
         */
        public static CompleteNotificationDocument parse(final File file) throws XmlException,
                IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(file,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final File file, final XmlOptions options)
                throws XmlException, IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(file,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Fetches the resource at the URL and parses it as this document type.
         */
        public static CompleteNotificationDocument parse(final URL u) throws XmlException,
                IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(u,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final URL u, final XmlOptions options)
                throws XmlException, IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(u,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Byte input, so the XML determines its own character encoding.
         */
        public static CompleteNotificationDocument parse(final InputStream is) throws XmlException,
                IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(is,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final InputStream is,
                final XmlOptions options) throws XmlException, IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(is,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Character input that the Reader has already decoded.
         */
        public static CompleteNotificationDocument parse(final Reader r) throws XmlException,
                IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(r,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final Reader r, final XmlOptions options)
                throws XmlException, IOException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(r,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Builds the document from StAX events and declares only XmlException.
         */
        public static CompleteNotificationDocument parse(final XMLStreamReader sr)
                throws XmlException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final XMLStreamReader sr,
                final XmlOptions options) throws XmlException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Builds the document from an existing DOM node rather than from text.
         */
        public static CompleteNotificationDocument parse(final Node node) throws XmlException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(node,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final Node node, final XmlOptions options)
                throws XmlException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(node,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Reads from an XmlBeans XMLInputStream, whose failures come back as XMLStreamException.
         */
        public static CompleteNotificationDocument parse(final XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    CompleteNotificationDocument.type, null);
        }

        public static CompleteNotificationDocument parse(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException {
            return (CompleteNotificationDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Returns a wrapper that checks streamed events against the document type, so validation
         * happens during reading instead of on a built object.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    CompleteNotificationDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    CompleteNotificationDocument.type, options);
        }

        /**
         * Private and empty, leaving Factory as a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
