/*
 * Describes an XML document whose root holds a single Reopen element, which carries an identifier
 * of anyURI type, and lets callers create or parse such documents as typed XmlBeans objects. Each
 * interface gets a static SchemaType handle, looked up once in the XmlBeans type system reached
 * through that interface's own class loader. Every Factory method hands that handle to the context
 * type loader, so whatever it builds or parses is bound to this document type. A caller either
 * starts from Factory.newInstance, calls addNewReopen and sets the identifier, or parses an
 * existing source and reads it back through getReopen.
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

public interface ReopenDocument extends XmlObject {
    /**
     * Resolved once, when the interface is initialized. The Factory methods below pass this same
     * object to the loader, so changing the handle string changes what every one of them builds
     * and accepts.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReopenDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("reopen8ab5doctype");

    public interface Reopen extends XmlObject {
        /**
         * A separate handle for the element's content type, used only by Reopen.Factory. It is
         * distinct from the document type above, so a Reopen made here is an element value, not a
         * whole document.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReopenDocument.Reopen.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("reopen054eelemtype");

        /**
         * Reads the identifier as a plain String; setIdentifier is the matching writer.
         */
        String getIdentifier();

        /**
         * Returns the identifier as an XmlAnyURI object instead of a String, giving access to the
         * schema-typed value. xsetIdentifier is the typed counterpart of setIdentifier.
         */
        XmlAnyURI xgetIdentifier();

        void setIdentifier(String str);

        void xsetIdentifier(XmlAnyURI anyURI);

        public static final class Factory {
            /**
             * Builds an empty, stand-alone Reopen of the element type with default options (null).
             * It is not attached to any ReopenDocument.
             */
            public static Reopen newInstance() {
                return (Reopen) XmlBeans.getContextTypeLoader().newInstance(Reopen.type, null);
            }

            public static Reopen newInstance(XmlOptions options) {
                return (Reopen) XmlBeans.getContextTypeLoader().newInstance(Reopen.type, options);
            }

            /**
             * The private constructor leaves Factory as a holder of static methods only.
             */
            private Factory() {
            }
        }
    }

    /**
     * Reads the document's Reopen child. setReopen puts a given element in that place, and
     * addNewReopen creates an empty one under the document and returns it for filling in.
     */
    Reopen getReopen();

    void setReopen(Reopen reopen);

    Reopen addNewReopen();

    public static final class Factory {
        /**
         * Creates an empty document of this type. Pair it with addNewReopen to give it content.
         */
        public static ReopenDocument newInstance() {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().newInstance(ReopenDocument.type, null);
        }

        public static ReopenDocument newInstance(XmlOptions options) {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().newInstance(ReopenDocument.type, options);
        }

        /**
         * Parses the whole string as a document of this type using default options. Malformed XML,
         * or a root element that does not fit the type, surfaces as XmlException.
         */
        public static ReopenDocument parse(String xmlAsString) throws XmlException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ReopenDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader variants differ only in where the text comes from.
         * They also declare IOException for failures while reading.
         */
        public static ReopenDocument parse(File file) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(file, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(file, ReopenDocument.type, options);
        }

        public static ReopenDocument parse(URL u) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(u, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(u, ReopenDocument.type, options);
        }

        public static ReopenDocument parse(InputStream is) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(is, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(is, ReopenDocument.type, options);
        }

        public static ReopenDocument parse(Reader r) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(r, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(r, ReopenDocument.type, options);
        }

        /**
         * The StAX reader and DOM node variants read from an already open reader or an existing
         * tree, so only XmlException is declared.
         */
        public static ReopenDocument parse(XMLStreamReader sr) throws XmlException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(sr, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(sr, ReopenDocument.type, options);
        }

        public static ReopenDocument parse(Node node) throws XmlException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(node, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(Node node, XmlOptions options) throws XmlException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(node, ReopenDocument.type, options);
        }

        /**
         * Reads from an XmlBeans XMLInputStream, which adds XMLStreamException to the possible
         * failures.
         */
        public static ReopenDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(xis, ReopenDocument.type, null);
        }

        public static ReopenDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ReopenDocument) XmlBeans.getContextTypeLoader().parse(xis, ReopenDocument.type, options);
        }

        /**
         * Wraps the given stream so its events are checked against this document type as they are
         * read. No document object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ReopenDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ReopenDocument.type, options);
        }

        /**
         * Private, so Factory cannot be instantiated.
         */
        private Factory() {
        }
    }
}
