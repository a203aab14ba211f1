/*
 * Binds a getOutputResponse XML document to Java. A document-level interface wraps a single
 * getOutputResponse element, and that element holds a taskData child typed only as XmlObject, so
 * its content is not constrained here. Both interfaces look up their SchemaType in one shared type
 * system, found through this interface's class loader. Every Factory method passes that SchemaType
 * to the XMLBeans context type loader to create, parse or validate instances. To read a document,
 * parse it through Factory and then go down through getGetOutputResponse and getTaskData. To build
 * one, call newInstance, then addNewGetOutputResponse and addNewTaskData.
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

public interface GetOutputResponseDocument
    extends XmlObject
{
    /**
     * Looked up once, when the interface is initialized. The type-system name picks the compiled
     * schema set, and the handle picks the document type inside it. Every outer Factory call
     * passes this value, so it must resolve before any parse or newInstance can work.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        GetOutputResponseDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC"
    ).resolveHandle("getoutputresponsee8abdoctype");


    /**
     * getOutputResponse is the single root element. This getter, the setter and
     * addNewGetOutputResponse all address that same element.
     */
    public abstract GetOutputResponse
    getGetOutputResponse();

    /**
     * Use this to put an existing element in as the root. When building from scratch,
     * addNewGetOutputResponse fits better, because it returns a child that is already attached and
     * can be filled in directly.
     */
    public abstract void setGetOutputResponse(GetOutputResponse getoutputresponse);

    public abstract GetOutputResponse
    addNewGetOutputResponse();

    /**
     * An XML getOutputResponse element.
     *
     * This is a complex type.
     */
    public static interface GetOutputResponse
        extends XmlObject
    {
        /**
         * Uses the same type-system name as the document type above with a different handle, so
         * the element type and its document wrapper always come from one compiled schema set.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            GetOutputResponse.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC"
        ).resolveHandle("getoutputresponse7567elemtype");


        /**
         * The result is typed only as XmlObject, so reaching schema-typed task data takes a cast
         * or XmlObject.changeType on the returned object.
         */
        public abstract XmlObject
        getTaskData();

        public abstract void setTaskData(XmlObject taskData);

        /**
         * Creates an empty taskData child under this element and returns it, so content can be
         * written into it in place.
         */
        public abstract XmlObject
        addNewTaskData();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates an empty getOutputResponse element that is not attached to any document.
             * Passing null options means the loader's defaults, which is the only difference from
             * the overload below.
             */
            public static GetOutputResponse newInstance() {
                return (GetOutputResponse) XmlBeans.getContextTypeLoader().newInstance(GetOutputResponse.type, null);
            }

            public static GetOutputResponse newInstance(XmlOptions options) {
                return (GetOutputResponse) XmlBeans.getContextTypeLoader().newInstance(GetOutputResponse.type, options);
            }

            /**
             * Private, so this class, which holds only static methods, cannot be instantiated.
             */
            private Factory()
            {
            }

        }

    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The new document has no root element yet. Call addNewGetOutputResponse before trying to
         * set any task data.
         */
        public static GetOutputResponseDocument newInstance() {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().newInstance(GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument newInstance(XmlOptions options) {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().newInstance(GetOutputResponseDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static GetOutputResponseDocument parse(String xmlAsString)
            throws XmlException {
            // Parses the text and binds the result to the document type, and malformed XML raises
            // XmlException. The parse overloads below follow the same pattern and differ only in
            // the input source and in whether XmlOptions are given (null means defaults).
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GetOutputResponseDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static GetOutputResponseDocument parse(File file)
            throws XmlException, IOException {
            // The File, URL, InputStream and Reader overloads also declare IOException, because
            // reading the source can fail before any XML is examined.
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(file, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(file, GetOutputResponseDocument.type, options);
        }

        public static GetOutputResponseDocument parse(URL u)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(u, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(u, GetOutputResponseDocument.type, options);
        }

        public static GetOutputResponseDocument parse(InputStream is)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(is, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(is, GetOutputResponseDocument.type, options);
        }

        /** @param r a character stream from which to load an xml document */
        public static GetOutputResponseDocument parse(Reader r)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(r, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(r, GetOutputResponseDocument.type, options);
        }

        public static GetOutputResponseDocument parse(XMLStreamReader sr)
            throws XmlException {
            // These overloads declare no IOException: they take input that is already being read
            // as XML, through an XMLStreamReader here or as a DOM Node below.
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, GetOutputResponseDocument.type, options);
        }

        public static GetOutputResponseDocument parse(Node node)
            throws XmlException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(node, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(Node node, XmlOptions options)
            throws XmlException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(node, GetOutputResponseDocument.type, options);
        }

        public static GetOutputResponseDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            // The XMLInputStream overloads add XMLStreamException, the XMLBeans stream exception
            // imported above, to the checked failures.
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, GetOutputResponseDocument.type, null);
        }

        public static GetOutputResponseDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (GetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, GetOutputResponseDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            // Returns a wrapping stream that checks events against the document type instead of
            // building a document. Validation happens only as the returned stream is read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetOutputResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetOutputResponseDocument.type, options);
        }

        /**
         * Private constructor; every member of this Factory is static.
         */
        private Factory()
        {
        }

    }

}
