/*
 * Binds an XML document whose root is the start-perf-data-collection element, so it can be built,
 * read and written as Java objects through Apache XMLBeans. The document interface offers a
 * getter, a setter and an addNew method for the root element. The nested StartPerfDataCollection
 * interface stands for that element and declares no accessors of its own. Both look up their
 * SchemaType in one named type system via their own class loader. Every Factory method hands that
 * type to the thread's context type loader, so creating or parsing anything here first forces the
 * static type fields to resolve.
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

public interface StartPerfDataCollectionDocument extends XmlObject {
    /**
     * Evaluated when the interface initializes. StartPerfDataCollection.type below uses the same
     * type system name, so the document type and the element type come from one registry and
     * differ only in the handle passed to resolveHandle.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(StartPerfDataCollectionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("startperfdatacollection7651doctype");

    /**
     * Returns the root element through its typed interface. That interface adds no accessors, so
     * callers reach the element's content only through inherited XmlObject methods.
     */
    StartPerfDataCollection getStartPerfDataCollection();

    /**
     * Replaces the root element with the given one, which must already exist;
     * addNewStartPerfDataCollection needs no existing instance.
     */
    void setStartPerfDataCollection(StartPerfDataCollection startPerfDataCollection);

    /**
     * Following the XMLBeans addNew convention, creates the root element inside this document and
     * returns it for filling in. This is the usual step after Factory.newInstance when a document
     * is built from scratch.
     */
    StartPerfDataCollection addNewStartPerfDataCollection();

    /**
     * Creates and parses whole documents of this type. Each overload lacking an XmlOptions
     * argument is the same call with null options, which leaves the loader's defaults in effect.
     */
    public static final class Factory {
        /**
         * Returns an empty document made by the context type loader, which resolves types through
         * the current thread's context class loader rather than this interface's.
         */
        public static StartPerfDataCollectionDocument newInstance() {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument newInstance(XmlOptions xmlOptions) {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Parses the string as XML into a document of this type. Text that is not well formed is
         * reported as XmlException, and the cast relies on the loader returning this type.
         */
        public static StartPerfDataCollectionDocument parse(String str) throws XmlException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(str, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(String str, XmlOptions xmlOptions) throws XmlException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(str, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Adds IOException because opening or reading the file can fail before parsing starts.
         */
        public static StartPerfDataCollectionDocument parse(File file) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(file, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(File file, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(file, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Fetches the document from the URL, so I/O failures surface as IOException next to parse
         * errors.
         */
        public static StartPerfDataCollectionDocument parse(URL url) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(url, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(URL url, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(url, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Takes raw bytes and leaves character decoding to the parser.
         */
        public static StartPerfDataCollectionDocument parse(InputStream inputStream) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(inputStream, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(InputStream inputStream, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(inputStream, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Takes characters that are already decoded, so the parser does no byte decoding.
         */
        public static StartPerfDataCollectionDocument parse(Reader reader) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(reader, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(Reader reader, XmlOptions xmlOptions) throws XmlException, IOException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(reader, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Pulls events from a StAX reader positioned by the caller, with no text source of its
         * own.
         */
        public static StartPerfDataCollectionDocument parse(XMLStreamReader xMLStreamReader) throws XmlException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(XMLStreamReader xMLStreamReader, XmlOptions xmlOptions) throws XmlException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(xMLStreamReader, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Builds the document from an existing DOM node rather than serialized text.
         */
        public static StartPerfDataCollectionDocument parse(Node node) throws XmlException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(node, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(Node node, XmlOptions xmlOptions) throws XmlException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(node, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Reads from the XMLBeans streaming type, whose failures come out as XMLStreamException.
         */
        public static StartPerfDataCollectionDocument parse(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, StartPerfDataCollectionDocument.type, null);
        }

        public static StartPerfDataCollectionDocument parse(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return (StartPerfDataCollectionDocument) XmlBeans.getContextTypeLoader().parse(xMLInputStream, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Does not parse. It wraps the stream so that events are checked against this document
         * type as the caller reads them.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, StartPerfDataCollectionDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xMLInputStream, XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xMLInputStream, StartPerfDataCollectionDocument.type, xmlOptions);
        }

        /**
         * Private so only the static methods are usable.
         */
        private Factory() {
        }
    }

    /**
     * Element type of the root. Since it declares no accessors, any content it carries is reached
     * through inherited XmlObject methods such as newCursor or selectPath.
     */
    public static interface StartPerfDataCollection extends XmlObject {
        /**
         * Shares the document type's system name; only the handle string differs.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(StartPerfDataCollection.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("startperfdatacollectionb792elemtype");

        /**
         * Offers creation but no parsing. A standalone element comes from newInstance here, while
         * an element already placed in a document comes from addNewStartPerfDataCollection.
         */
        public static final class Factory {
            /**
             * Creates an empty element of this type via the context type loader with default
             * options.
             */
            public static StartPerfDataCollection newInstance() {
                return (StartPerfDataCollection) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollection.type, null);
            }

            /**
             * Same as newInstance, but applies the given XmlOptions to the new element.
             */
            public static StartPerfDataCollection newInstance(XmlOptions xmlOptions) {
                return (StartPerfDataCollection) XmlBeans.getContextTypeLoader().newInstance(StartPerfDataCollection.type, xmlOptions);
            }

            /**
             * Private so the helper is never instantiated.
             */
            private Factory() {
            }
        }
    }
}
