/*
 * Binds an XML document whose root is the start-perf-data-collection-response element, through
 * Apache XMLBeans. Its layout matches StartPerfDataCollectionDocument: a document interface with a
 * getter, a setter and an addNew method for the root, and a nested element interface with no
 * accessors of its own. Both types come from the same named type system as the other documents
 * here, each resolved through its own class loader when the interface initializes. All Factory
 * methods delegate to the thread's context type loader with the document type, so parsed input
 * must have this root element to yield this interface.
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

public interface StartPerfDataCollectionResponseDocument extends XmlObject {
    /**
     * Evaluated once when the interface initializes, using this interface's class loader. The
     * system name matches the one used by the other document types, so all of them resolve from a
     * single registry. The handle string selects the response document type.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(StartPerfDataCollectionResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("startperfdatacollectionresponsecdd0doctype");

    /**
     * Returns the root element through its typed interface. Its content, if any, is reachable only
     * through inherited XmlObject methods, because that interface adds no accessors.
     */
    StartPerfDataCollectionResponse getStartPerfDataCollectionResponse();

    /**
     * Puts the given element in place as the root; use addNewStartPerfDataCollectionResponse when
     * no instance exists yet.
     */
    void setStartPerfDataCollectionResponse(StartPerfDataCollectionResponse startPerfDataCollectionResponse);

    /**
     * Following the XMLBeans addNew convention, creates the root element inside this document and
     * returns it. A response built from scratch is therefore Factory.newInstance followed by this
     * call.
     */
    StartPerfDataCollectionResponse addNewStartPerfDataCollectionResponse();

    /**
     * Creates and parses whole documents of this type. Every overload without an XmlOptions
     * argument makes the same call with null options.
     */
    public static final class Factory {
        /**
         * Returns an empty document from the context type loader, which looks types up through the
         * current thread's context class loader.
         */
        public static StartPerfDataCollectionResponseDocument newInstance() {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollectionResponseDocument.type, null);
        }

        /**
         * Like newInstance, but the given options shape the new document.
         */
        public static StartPerfDataCollectionResponseDocument newInstance(XmlOptions xmlOptions) {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Parses the string into a document of this type. Errors in the XML are reported as
         * XmlException, and the cast assumes the loader returned this type.
         */
        public static StartPerfDataCollectionResponseDocument parse(String str) throws XmlException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(str, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(str, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Declares IOException as well, because the file may fail to open or read before any XML
         * is parsed.
         */
        public static StartPerfDataCollectionResponseDocument parse(File file) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(file, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(file, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Reads the document from the URL, so network or file errors surface as IOException.
         */
        public static StartPerfDataCollectionResponseDocument parse(URL url) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(url, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(url, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Takes raw bytes, leaving the choice of character encoding to the parser.
         */
        public static StartPerfDataCollectionResponseDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(inputStream, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(inputStream, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Takes already decoded characters, so no byte decoding is involved.
         */
        public static StartPerfDataCollectionResponseDocument parse(Reader reader) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(reader, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(reader, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Consumes events from a StAX reader the caller has already set up, instead of reading
         * text itself.
         */
        public static StartPerfDataCollectionResponseDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Builds the document from an existing DOM node rather than from serialized XML.
         */
        public static StartPerfDataCollectionResponseDocument parse(Node node) throws XmlException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(node, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(node, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Reads from the XMLBeans streaming type, whose errors surface as XMLStreamException.
         */
        public static StartPerfDataCollectionResponseDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static StartPerfDataCollectionResponseDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (StartPerfDataCollectionResponseDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Wraps the stream so its events are checked against this document type while the caller
         * reads them; no document object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, StartPerfDataCollectionResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, StartPerfDataCollectionResponseDocument.type, xmlOptions);
        }

        /**
         * Private so the factory holds only static methods.
         */
        private Factory() {
        }
    }

    /**
     * Element type of the response root. With no declared accessors, its content is handled
     * through inherited XmlObject methods such as newCursor or selectPath.
     */
    public static interface StartPerfDataCollectionResponse extends XmlObject {
        /**
         * Resolved from the same type system as the document type; only the handle differs.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(StartPerfDataCollectionResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("startperfdatacollectionresponse66d0elemtype");

        /**
         * Creation only, without parse methods. A standalone element comes from here, while one
         * placed inside a document comes from addNewStartPerfDataCollectionResponse.
         */
        public static final class Factory {
            /**
             * Creates an empty element via the context type loader with default options.
             */
            public static StartPerfDataCollectionResponse newInstance() {
                return (StartPerfDataCollectionResponse) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollectionResponse.type, null);
            }

            /**
             * Same as newInstance, but applies the given XmlOptions.
             */
            public static StartPerfDataCollectionResponse newInstance(XmlOptions xmlOptions) {
                return (StartPerfDataCollectionResponse) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollectionResponse.type, xmlOptions);
            }

            /**
             * Private so the helper is never instantiated.
             */
            private Factory() {
            }
        }
    }
}
