/*
 * Describes an XML document whose root holds a single ReopenResponse element, and gives static
 * factories that create such a document or parse one from many kinds of source. The ReopenResponse
 * interface declares no accessors of its own, so any content it has is reached only through the
 * general XmlObject methods. Both interfaces carry a SchemaType handle resolved from the same
 * XmlBeans type system. That handle is the only thing that ties every newInstance, parse and
 * validating-stream call here to this particular document type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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

public interface ReopenResponseDocument extends XmlObject {
    /**
     * Looked up when the interface is first initialized, from the type system that the class
     * loader of ReopenResponseDocument reaches. Each method of the outer Factory passes this
     * value, so a wrong handle would affect all of them at once.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReopenResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("reopenresponse3e34doctype");

    public interface ReopenResponse extends XmlObject {
        /**
         * The handle for the element's own type. Only ReopenResponse.Factory uses it, which is why
         * instances from that factory are elements rather than full documents.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReopenResponseDocument.ReopenResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("reopenresponse9b2eelemtype");

        public static final class Factory {
            /**
             * Returns a fresh, detached ReopenResponse using default options. It becomes part of a
             * document only through setReopenResponse.
             */
            public static ReopenResponse newInstance() {
                return (ReopenResponse) XmlBeans.getContextTypeLoader().newInstance(ReopenResponse.type, null);
            }

            public static ReopenResponse newInstance(XmlOptions options) {
                return (ReopenResponse) XmlBeans.getContextTypeLoader().newInstance(ReopenResponse.type, options);
            }

            /**
             * Hidden constructor; this factory offers static methods only.
             */
            private Factory() {
            }
        }
    }

    /**
     * Returns the root's ReopenResponse child. setReopenResponse puts a given element there, and
     * addNewReopenResponse creates an empty child in place and returns it.
     */
    ReopenResponse getReopenResponse();

    void setReopenResponse(ReopenResponse reopenResponse);

    ReopenResponse addNewReopenResponse();

    public static final class Factory {
        /**
         * An empty document of this type, with default options, ready for addNewReopenResponse.
         */
        public static ReopenResponseDocument newInstance() {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ReopenResponseDocument.type, null);
        }

        /**
         * Same as the no-argument form, but the caller's XmlOptions steer how the instance is
         * created.
         */
        public static ReopenResponseDocument newInstance(XmlOptions options) {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ReopenResponseDocument.type, options);
        }

        /**
         * Parses the string as this document type with default options. A parse error, or a root
         * that does not match the type, is reported as XmlException.
         */
        public static ReopenResponseDocument parse(String xmlAsString) throws XmlException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ReopenResponseDocument.type, options);
        }

        /**
         * Reading a file can fail at the I/O level, hence the extra IOException. The URL,
         * InputStream and Reader forms below behave the same way.
         */
        public static ReopenResponseDocument parse(File file) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(file, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(file, ReopenResponseDocument.type, options);
        }

        public static ReopenResponseDocument parse(URL u) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(u, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(u, ReopenResponseDocument.type, options);
        }

        public static ReopenResponseDocument parse(InputStream is) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(is, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(is, ReopenResponseDocument.type, options);
        }

        public static ReopenResponseDocument parse(Reader r) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(r, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(r, ReopenResponseDocument.type, options);
        }

        /**
         * Takes XML from a StAX reader positioned by the caller. Only XmlException is declared.
         */
        public static ReopenResponseDocument parse(XMLStreamReader sr) throws XmlException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, ReopenResponseDocument.type, options);
        }

        /**
         * Builds the typed document from an existing DOM node instead of from text.
         */
        public static ReopenResponseDocument parse(Node node) throws XmlException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(node, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(Node node, XmlOptions options) throws XmlException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(node, ReopenResponseDocument.type, options);
        }

        /**
         * The XmlBeans XMLInputStream forms can also fail with XMLStreamException.
         */
        public static ReopenResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, ReopenResponseDocument.type, null);
        }

        public static ReopenResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ReopenResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, ReopenResponseDocument.type, options);
        }

        /**
         * Returns a stream that validates incoming events against this document type while passing
         * them on. It does not produce a parsed document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ReopenResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ReopenResponseDocument.type, options);
        }

        /**
         * Private, so Factory serves only as a static namespace.
         */
        private Factory() {
        }
    }
}
