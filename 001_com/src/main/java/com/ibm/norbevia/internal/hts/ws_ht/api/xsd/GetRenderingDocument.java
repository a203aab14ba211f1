/*
 * Binds a getRendering request document to Java. A document-level interface wraps one getRendering
 * element, and that element carries two values: an identifier of schema type anyURI and a
 * renderingType of schema type QName. Each value has a get/set pair that works with plain Java
 * values (String and QName) and an xget/xset pair that works with the schema-typed XMLBeans
 * wrappers. The document and element types are both looked up in one type system through this
 * interface's class loader. The Factory methods hand those types to the context type loader to
 * create or parse instances. A request is built with Factory.newInstance, then addNewGetRendering,
 * then the two setters.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface GetRenderingDocument
    extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized. The handle selects the document type
     * inside the named type system, and every outer Factory call depends on it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
        GetRenderingDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC"
    ).resolveHandle("getrenderingdddbdoctype");


    /**
     * Returns the single getRendering root element that the setter and addNewGetRendering below
     * also address.
     */
    public abstract GetRendering
    getGetRendering();

    public abstract void setGetRendering(GetRendering getrendering);

    /**
     * Creates the root element in the document and returns it attached, ready for setIdentifier
     * and setRenderingType.
     */
    public abstract GetRendering
    addNewGetRendering();

    /**
     * An XML getRendering element.
     *
     * This is a complex type.
     */
    public static interface GetRendering
        extends XmlObject
    {
        /**
         * Same type-system name as the document type, with a different handle, so the element and
         * its wrapper share one compiled schema set.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            GetRendering.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC"
        ).resolveHandle("getrendering254delemtype");


        /**
         * Returns the identifier as a plain Java String, which loses the schema type. Use
         * xgetIdentifier when the value itself must be validated against anyURI.
         */
        public abstract String
        getIdentifier();

        /**
         * Returns the value as an XmlAnyURI, a schema-typed object that can itself be checked with
         * validate(), unlike the String from getIdentifier.
         */
        public abstract XmlAnyURI
        xgetIdentifier();

        public abstract void setIdentifier(String identifier);

        /**
         * Takes an XmlAnyURI, so a value that was already built or checked as a schema anyURI is
         * written as that type rather than as a raw String.
         */
        public abstract void xsetIdentifier(XmlAnyURI identifier);

        /**
         * Returns the rendering type as a javax.xml.namespace.QName, carrying both namespace URI
         * and local part rather than prefixed text.
         */
        public abstract QName
        getRenderingType();

        /**
         * Schema-typed counterpart of getRenderingType. It returns an XmlQName that can be
         * validated on its own.
         */
        public abstract XmlQName
        xgetRenderingType();

        /**
         * Takes a Java QName. How the namespace is mapped to a prefix in the written XML is left
         * to the XMLBeans runtime.
         */
        public abstract void setRenderingType(QName renderingtype);

        public abstract void xsetRenderingType(XmlQName renderingtype);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached, empty getRendering element; null options select the loader's
             * defaults.
             */
            public static GetRendering newInstance() {
                return (GetRendering) XmlBeans.getContextTypeLoader().newInstance(GetRendering.type, null);
            }

            public static GetRendering newInstance(XmlOptions options) {
                return (GetRendering) XmlBeans.getContextTypeLoader().newInstance(GetRendering.type, options);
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
         * The new document starts without a root element. Call addNewGetRendering before setting
         * identifier or rendering type.
         */
        public static GetRenderingDocument newInstance() {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().newInstance(GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument newInstance(XmlOptions options) {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().newInstance(GetRenderingDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static GetRenderingDocument parse(String xmlAsString)
            throws XmlException {
            // Parses the text against the document type, and invalid XML raises XmlException.
            // Every parse overload below repeats this call with a different source, and the
            // two-argument forms pass XmlOptions where these pass null.
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, GetRenderingDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static GetRenderingDocument parse(File file)
            throws XmlException, IOException {
            // Sources read from disk, network or streams also declare IOException, since reading
            // can fail before parsing starts.
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(file, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(file, GetRenderingDocument.type, options);
        }

        public static GetRenderingDocument parse(URL u)
            throws XmlException, IOException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(u, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(u, GetRenderingDocument.type, options);
        }

        public static GetRenderingDocument parse(InputStream is)
            throws XmlException, IOException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(is, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(is, GetRenderingDocument.type, options);
        }

        /** @param r a character stream from which to load an xml document */
        public static GetRenderingDocument parse(Reader r)
            throws XmlException, IOException {
            // A Reader supplies characters that are already decoded, so an encoding named in the
            // XML prolog cannot change how this input is decoded.
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(r, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(r, GetRenderingDocument.type, options);
        }

        public static GetRenderingDocument parse(XMLStreamReader sr)
            throws XmlException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(sr, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(sr, GetRenderingDocument.type, options);
        }

        /**
         * Binds from an existing DOM Node. No IOException is possible, because the content is
         * already in memory.
         */
        public static GetRenderingDocument parse(Node node)
            throws XmlException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(node, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(Node node, XmlOptions options)
            throws XmlException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(node, GetRenderingDocument.type, options);
        }

        /**
         * XMLInputStream input adds XMLStreamException, the XMLBeans stream exception, to the
         * declared failures.
         */
        public static GetRenderingDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(xis, GetRenderingDocument.type, null);
        }

        public static GetRenderingDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (GetRenderingDocument) XmlBeans.getContextTypeLoader().parse(xis, GetRenderingDocument.type, options);
        }

        /**
         * Wraps the stream so that its events are checked against the document type as they are
         * consumed; no document object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetRenderingDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GetRenderingDocument.type, options);
        }

        /**
         * Private constructor keeps this static-only holder from being instantiated.
         */
        private Factory()
        {
        }

    }

}
