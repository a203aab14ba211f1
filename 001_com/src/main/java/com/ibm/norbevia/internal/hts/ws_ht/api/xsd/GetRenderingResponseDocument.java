/*
 * Binds a getRenderingResponse document to Java. A document-level interface wraps one
 * getRenderingResponse element, and that element holds a rendering child typed only as XmlObject,
 * so the rendering's own structure is not fixed here. The document and element types both come
 * from one type system loaded through this interface's class loader. Every Factory method passes
 * the matching SchemaType to the XMLBeans context type loader. A reply is read by parsing it
 * through Factory and calling getGetRenderingResponse().getRendering(). It is built with
 * newInstance, addNewGetRenderingResponse and then addNewRendering or setRendering.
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

public interface GetRenderingResponseDocument
    extends XmlObject
{
    /**
     * Looked up when the interface is initialized: the name selects the compiled schema set and
     * the handle selects the document type. The outer Factory methods cannot work until this
     * resolves.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        GetRenderingResponseDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC"
    ).resolveHandle("getrenderingresponse9d1adoctype");


    /**
     * Returns the single getRenderingResponse root element. The setter and
     * addNewGetRenderingResponse below address the same element.
     */
    public abstract GetRenderingResponse
    getGetRenderingResponse();

    public abstract void setGetRenderingResponse(GetRenderingResponse getrenderingresponse);

    /**
     * Creates the root element inside this document and returns it attached, so the rendering can
     * be added to it directly.
     */
    public abstract GetRenderingResponse
    addNewGetRenderingResponse();

    /**
     * An XML getRenderingResponse element.
     *
     * This is a complex type.
     */
    public static interface GetRenderingResponse
        extends XmlObject
    {
        /**
         * Same type-system name as the document type, resolved by a different handle, so the
         * element and its document wrapper always share one compiled schema set.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            GetRenderingResponse.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC"
        ).resolveHandle("getrenderingresponse4d6delemtype");


        /**
         * The rendering is typed only as XmlObject. To read it as a specific schema type, cast it
         * or call XmlObject.changeType on the returned object.
         */
        public abstract XmlObject
        getRendering();

        /**
         * Takes any XmlObject, because this element places no type constraint on its rendering
         * child.
         */
        public abstract void setRendering(XmlObject rendering);

        /**
         * Creates an empty rendering child and returns it, so arbitrary content can be written
         * into it in place.
         */
        public abstract XmlObject
        addNewRendering();

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a getRenderingResponse element that is not attached to any document; null
             * options mean the loader's defaults.
             */
            public static GetRenderingResponse newInstance() {
                return (GetRenderingResponse) XmlBeans.getContextTypeLoader().newInstance(GetRenderingResponse.type, null);
            }

            public static GetRenderingResponse newInstance(XmlOptions options) {
                return (GetRenderingResponse) XmlBeans.getContextTypeLoader().newInstance(GetRenderingResponse.type, options);
            }

            /**
             * Private, so this class, which holds only static methods, is never instantiated.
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
         * Returns an empty document with no root element. Call addNewGetRenderingResponse before
         * adding a rendering.
         */
        public static GetRenderingResponseDocument newInstance() {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().newInstance(GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument newInstance(XmlOptions options) {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().newInstance(GetRenderingResponseDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static GetRenderingResponseDocument parse(String xmlAsString)
            throws XmlException {
            // Parses the text and binds it to the document type, and malformed XML raises
            // XmlException. The other parse overloads below repeat this one call for other input
            // sources, with or without XmlOptions (null means defaults).
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GetRenderingResponseDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static GetRenderingResponseDocument parse(File file)
            throws XmlException, IOException {
            // File, URL, InputStream and Reader sources additionally declare IOException, since
            // fetching the bytes or characters can fail before parsing.
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(file, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(file, GetRenderingResponseDocument.type, options);
        }

        public static GetRenderingResponseDocument parse(URL u)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(u, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(u, GetRenderingResponseDocument.type, options);
        }

        public static GetRenderingResponseDocument parse(InputStream is)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(is, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(is, GetRenderingResponseDocument.type, options);
        }

        /** @param r a character stream from which to load an xml document */
        public static GetRenderingResponseDocument parse(Reader r)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(r, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(r, GetRenderingResponseDocument.type, options);
        }

        public static GetRenderingResponseDocument parse(XMLStreamReader sr)
            throws XmlException {
            // The XMLStreamReader and DOM Node overloads take input that is already being read as
            // XML or is already in memory, so they declare only XmlException.
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, GetRenderingResponseDocument.type, options);
        }

        public static GetRenderingResponseDocument parse(Node node)
            throws XmlException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(node, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(Node node, XmlOptions options)
            throws XmlException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(node, GetRenderingResponseDocument.type, options);
        }

        public static GetRenderingResponseDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            // XMLInputStream input adds XMLStreamException, the XMLBeans stream exception imported
            // above, to the checked failures.
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, GetRenderingResponseDocument.type, null);
        }

        public static GetRenderingResponseDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (GetRenderingResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, GetRenderingResponseDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            // Produces a wrapping stream that validates events against the document type as they
            // are pulled, rather than returning a bound document; nothing is checked until the
            // stream is read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetRenderingResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetRenderingResponseDocument.type, options);
        }

        /**
         * Private constructor; every member of this Factory is static.
         */
        private Factory()
        {
        }

    }

}
