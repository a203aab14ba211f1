/*
 * Binds a request document whose single root element carries one identifier of schema type anyURI.
 * The document type and its root element type each hold a SchemaType constant, resolved once when
 * the interface is initialised. The Factory classes pass that constant to the context type loader,
 * so whatever they create or parse comes back typed as this document. A caller gets a document
 * from Factory, reaches the root through getRelease or addNewRelease, and then reads or writes the
 * identifier on that element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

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

public interface ReleaseDocument extends XmlObject {

    /**
     * Looked up through this interface's own class loader rather than the thread's context loader,
     * so the schema type system is found wherever this class was loaded. The handle string must
     * name an entry in that type system, and every Factory method below depends on the resulting
     * constant.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReleaseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("release829cdoctype");

    /**
     * Returns null while the root element is absent, which is the state of a document just made by
     * Factory.newInstance.
     */
    ReleaseDocument.Release getRelease();

    /**
     * Sets the root element from the given object and creates the root first when the document has
     * none.
     */
    void setRelease(ReleaseDocument.Release release);

    /**
     * Inserts an empty root element and returns it for filling in; this is the usual way to build
     * a request from scratch, since there is no existing element to pass to setRelease.
     */
    ReleaseDocument.Release addNewRelease();

    public interface Release extends XmlObject {

        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReleaseDocument.Release.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("releasef5c9elemtype");

        /**
         * Gives the identifier's text as a plain String, without the schema-typed wrapper.
         */
        String getIdentifier();

        /**
         * Gives the identifier as a typed anyURI value, for callers that need to validate it or
         * work with it as XML rather than as text.
         */
        XmlAnyURI xgetIdentifier();

        void setIdentifier(String s);

        /**
         * Sets the identifier from an existing typed anyURI value; setIdentifier does the same
         * from a String.
         */
        void xsetIdentifier(XmlAnyURI xmlanyuri);

        /**
         * Creates detached Release elements outside any document; parsing exists only at document
         * level, in the outer Factory.
         */
        public static final class Factory {

            public static ReleaseDocument.Release newInstance() {
                // Null options make the context type loader use its defaults.
                return (ReleaseDocument.Release) XmlBeans.getContextTypeLoader().newInstance(ReleaseDocument.Release.type, (XmlOptions) null);
            }

            public static ReleaseDocument.Release newInstance(XmlOptions xmloptions) {
                return (ReleaseDocument.Release) XmlBeans.getContextTypeLoader().newInstance(ReleaseDocument.Release.type, xmloptions);
            }

            /**
             * Private so that Factory is used only through its static methods.
             */
            private Factory() {}
        }
    }

    /**
     * Each method hands ReleaseDocument.type to the context type loader, which resolves types
     * through the current thread's context class loader, and casts the result. A parse throws
     * XmlException when the input is not well-formed or its root element does not match this
     * document type.
     */
    public static final class Factory {

        public static ReleaseDocument newInstance() {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().newInstance(ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument newInstance(XmlOptions xmloptions) {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().newInstance(ReleaseDocument.type, xmloptions);
        }

        /**
         * Treats the string as XML text, not as a path or URL; the content is not checked against
         * the schema until validate() is called on the result.
         */
        public static ReleaseDocument parse(String s) throws XmlException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(s, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(String s, XmlOptions xmloptions) throws XmlException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(s, ReleaseDocument.type, xmloptions);
        }

        public static ReleaseDocument parse(File file) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(file, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(File file, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(file, ReleaseDocument.type, xmloptions);
        }

        /**
         * Reads through the URL's stream, so network or I/O failures surface as IOException,
         * separately from XmlException for bad XML.
         */
        public static ReleaseDocument parse(URL url) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(url, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(URL url, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(url, ReleaseDocument.type, xmloptions);
        }

        public static ReleaseDocument parse(InputStream inputstream) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(inputstream, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(InputStream inputstream, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(inputstream, ReleaseDocument.type, xmloptions);
        }

        public static ReleaseDocument parse(Reader reader) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(reader, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(Reader reader, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(reader, ReleaseDocument.type, xmloptions);
        }

        public static ReleaseDocument parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions) throws XmlException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ReleaseDocument.type, xmloptions);
        }

        public static ReleaseDocument parse(Node node) throws XmlException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(node, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(Node node, XmlOptions xmloptions) throws XmlException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(node, ReleaseDocument.type, xmloptions);
        }

        public static ReleaseDocument parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, ReleaseDocument.type, (XmlOptions) null);
        }

        public static ReleaseDocument parse(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException {
            return (ReleaseDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, ReleaseDocument.type, xmloptions);
        }

        /**
         * Wraps the stream so each event passing through is checked against the release document
         * type, which lets a consumer validate while reading instead of building an object first.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ReleaseDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ReleaseDocument.type, xmloptions);
        }

        private Factory() {}
    }
}
