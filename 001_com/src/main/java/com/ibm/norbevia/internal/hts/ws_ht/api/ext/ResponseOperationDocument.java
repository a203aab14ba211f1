/*
 * Binds an XML document whose single root element holds a response-operation value typed as the
 * XML Schema NCName, using Apache XMLBeans. The outer interface exposes that value both as a plain
 * String and as the typed ResponseOperation holder. Its Factory creates empty documents or parses
 * one from strings, files, URLs, streams, readers, StAX readers, DOM nodes or XMLBeans input
 * streams. Both interfaces fetch their SchemaType from the same named type system through their
 * own class loader. Every Factory method hands that type to the context type loader, so the static
 * type field has to resolve before any factory call can do its work.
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
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ResponseOperationDocument extends XmlObject {
    /**
     * Evaluated once, when the interface is first initialized. The lookup goes through this
     * interface's class loader, so the schema resources must be visible to that loader. The handle
     * string picks the document type out of the system that ResponseOperation.type below also
     * uses.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ResponseOperationDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("responseoperation4fbedoctype");

    /**
     * Returns the root element's value converted to a Java String; use xgetResponseOperation when
     * the schema-typed value itself is wanted, for example to validate it or treat it as an
     * XmlObject.
     */
    String getResponseOperation();

    /**
     * Returns the value as its typed NCName holder rather than as a converted String.
     */
    ResponseOperation xgetResponseOperation();

    /**
     * Takes a plain String and leaves the conversion to the NCName type to the implementation.
     */
    void setResponseOperation(String str);

    /**
     * Takes a value already of the NCName type, such as one built by
     * ResponseOperation.Factory.newValue.
     */
    void xsetResponseOperation(ResponseOperation responseOperation);

    /**
     * Simple type of the root element. As an NCName, per XML Schema, it is a name without a colon:
     * "op" fits the type while "ns:op" does not.
     */
    public static interface ResponseOperation extends XmlNCName {
        /**
         * Resolved from the same type system name as the document type, with a different handle,
         * so both types come from one registry.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ResponseOperation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("responseoperation69ecelemtype");

        /**
         * Creation helpers for standalone values of this simple type; it offers no parse methods.
         */
        public static final class Factory {
            /**
             * Builds a typed value from obj by asking the schema type itself, not the context
             * loader as the newInstance methods do. The result can be passed to
             * xsetResponseOperation.
             */
            public static ResponseOperation newValue(Object obj) {
                return (ResponseOperation) ResponseOperation.type.newValue(obj);
            }

            /**
             * Creates an empty value through the context type loader, which resolves types via the
             * current thread's context class loader; null options leave the loader's defaults in
             * effect.
             */
            public static ResponseOperation newInstance() {
                return (ResponseOperation) XmlBeans.getContextTypeLoader().newInstance(ResponseOperation.type, null);
            }

            public static ResponseOperation newInstance(XmlOptions xmlOptions) {
                return (ResponseOperation) XmlBeans.getContextTypeLoader().newInstance(ResponseOperation.type, xmlOptions);
            }

            /**
             * Private so the helper holds only static methods and is never instantiated.
             */
            private Factory() {
            }
        }
    }

    /**
     * Creation and parsing of whole documents; each overload without an XmlOptions argument makes
     * the same call with null options.
     */
    public static final class Factory {
        public static ResponseOperationDocument newInstance() {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().newInstance(ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument newInstance(XmlOptions xmlOptions) {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().newInstance(ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Parses the text as XML and asks the loader for a document of exactly this type. The cast
         * relies on the loader returning an instance of that type, and malformed text is reported
         * as XmlException.
         */
        public static ResponseOperationDocument parse(String str) throws XmlException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(str, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(str, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Reading a file can fail before any XML is seen, hence the added IOException; the URL
         * overloads below declare it for the same reason.
         */
        public static ResponseOperationDocument parse(File file) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(file, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(file, ResponseOperationDocument.type, xmlOptions);
        }

        public static ResponseOperationDocument parse(URL url) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(url, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(url, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Byte stream input leaves character decoding to the parser, while the Reader overloads
         * take characters already decoded.
         */
        public static ResponseOperationDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(inputStream, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(inputStream, ResponseOperationDocument.type, xmlOptions);
        }

        public static ResponseOperationDocument parse(Reader reader) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(reader, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(reader, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Builds the document from events pulled from a StAX cursor that the caller supplies,
         * rather than from raw text.
         */
        public static ResponseOperationDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Builds the document from an existing DOM node instead of re-reading serialized XML.
         */
        public static ResponseOperationDocument parse(Node node) throws XmlException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(node, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(node, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Takes the XMLBeans streaming type, whose reading errors surface as XMLStreamException.
         */
        public static ResponseOperationDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ResponseOperationDocument.type, null);
        }

        public static ResponseOperationDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (ResponseOperationDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Returns a wrapper around the given stream that checks its events against this document
         * type as they are read, instead of building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ResponseOperationDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, ResponseOperationDocument.type, xmlOptions);
        }

        /**
         * Private so the factory is never instantiated.
         */
        private Factory() {
        }
    }
}
