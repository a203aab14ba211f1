/*
 * Describes an XML document whose root holds a ResponseAction element with plain anyURI content,
 * and lets callers create, parse or validate such documents as XmlBeans objects. Because the
 * element's content is a simple value, the document reads and writes it directly:
 * getResponseAction and setResponseAction work on a String, while the x-prefixed pair works on the
 * typed ResponseAction object. The document and the element each have a SchemaType handle resolved
 * from one XmlBeans type system through their class loaders. Every Factory method passes one of
 * these handles to the context type loader, or to the type itself, which binds its result to that
 * schema type.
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

public interface ResponseActionDocument extends XmlObject {
    /**
     * Initialized once with the interface. It is the type passed by every method of the outer
     * Factory, so it decides what those methods create and accept.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ResponseActionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("responseactione59bdoctype");

    /**
     * Extends XmlAnyURI, so a ResponseAction is itself a URI-valued simple object, not a container
     * of child elements.
     */
    public interface ResponseAction extends XmlAnyURI {
        /**
         * The handle for the element's simple type. The unqualified type used inside
         * ResponseAction.Factory resolves to this field, not to the document's field, because the
         * nearer enclosing interface's name shadows the outer one.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ResponseActionDocument.ResponseAction.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("responseaction760eelemtype");

        public static final class Factory {
            /**
             * Converts a Java value into a ResponseAction through the element type's own newValue.
             * For example, a URI string passed here comes back as a typed value that can go to
             * xsetResponseAction.
             */
            public static ResponseAction newValue(Object obj) {
                return (ResponseAction) type.newValue(obj);
            }

            /**
             * Makes an empty, detached element of the simple type using default options.
             */
            public static ResponseAction newInstance() {
                return (ResponseAction) XmlBeans.getContextTypeLoader().newInstance(ResponseAction.type, null);
            }

            public static ResponseAction newInstance(XmlOptions options) {
                return (ResponseAction) XmlBeans.getContextTypeLoader().newInstance(ResponseAction.type, options);
            }

            /**
             * Hidden constructor; this class holds static methods only.
             */
            private Factory() {
            }
        }
    }

    /**
     * Gives the element's content as a String. setResponseAction writes it the same way.
     */
    String getResponseAction();

    /**
     * Returns the content as the typed ResponseAction object. xsetResponseAction accepts such an
     * object, for instance one from ResponseAction.Factory.newValue.
     */
    ResponseAction xgetResponseAction();

    void setResponseAction(String str);

    void xsetResponseAction(ResponseAction responseAction);

    public static final class Factory {
        /**
         * Creates an empty document of this type with default options. Its value can then be set
         * with setResponseAction.
         */
        public static ResponseActionDocument newInstance() {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().newInstance(ResponseActionDocument.type, null);
        }

        /**
         * Like the form above, with caller-supplied XmlOptions.
         */
        public static ResponseActionDocument newInstance(XmlOptions options) {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().newInstance(ResponseActionDocument.type, options);
        }

        /**
         * Parses the string as this document type with default options. Bad XML, or a root that
         * does not fit the type, is reported as XmlException.
         */
        public static ResponseActionDocument parse(String xmlAsString) throws XmlException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ResponseActionDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader forms take their text from an external source.
         * That is why they also declare IOException.
         */
        public static ResponseActionDocument parse(File file) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(file, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(file, ResponseActionDocument.type, options);
        }

        public static ResponseActionDocument parse(URL u) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(u, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(u, ResponseActionDocument.type, options);
        }

        public static ResponseActionDocument parse(InputStream is) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(is, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(is, ResponseActionDocument.type, options);
        }

        public static ResponseActionDocument parse(Reader r) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(r, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(r, ResponseActionDocument.type, options);
        }

        /**
         * Reads from a StAX reader that the caller supplies and positions. Only XmlException is
         * declared.
         */
        public static ResponseActionDocument parse(XMLStreamReader sr) throws XmlException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(sr, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(sr, ResponseActionDocument.type, options);
        }

        /**
         * Wraps an existing DOM node as this document type instead of reading text.
         */
        public static ResponseActionDocument parse(Node node) throws XmlException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(node, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(Node node, XmlOptions options) throws XmlException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(node, ResponseActionDocument.type, options);
        }

        /**
         * The XmlBeans XMLInputStream forms can additionally fail with XMLStreamException.
         */
        public static ResponseActionDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(xis, ResponseActionDocument.type, null);
        }

        public static ResponseActionDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (ResponseActionDocument) XmlBeans.getContextTypeLoader().parse(xis, ResponseActionDocument.type, options);
        }

        /**
         * Hands back a stream that checks each event against this document type while it is read.
         * No document object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ResponseActionDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ResponseActionDocument.type, options);
        }

        /**
         * The private constructor stops Factory from being instantiated.
         */
        private Factory() {
        }
    }
}
