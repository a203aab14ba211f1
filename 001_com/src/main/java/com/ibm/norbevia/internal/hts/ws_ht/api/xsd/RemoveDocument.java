/*
 * Binds a remove request document whose single root element holds one identifier of schema type
 * anyURI, the same shape as the release request beside it. Document and root element types each
 * resolve a SchemaType constant once, at interface initialisation, from the shared schema type
 * system. The Factory classes pass those constants to the context type loader to create and parse
 * typed instances. To build a request, a caller creates a document, adds the root with
 * addNewRemove and sets its identifier, in that order, since getRemove returns nothing to write to
 * before the root exists.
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

public interface RemoveDocument extends XmlObject {

    /**
     * Found through this interface's own class loader; the handle must name an entry in that type
     * system, and the Factory methods below all depend on it.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(RemoveDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("removefb2ddoctype");

    /**
     * Returns null while the document has no root element, for example right after
     * Factory.newInstance.
     */
    RemoveDocument.Remove getRemove();

    /**
     * Sets the root element from the given object and creates it when absent.
     */
    void setRemove(RemoveDocument.Remove remove);

    /**
     * Adds an empty root element and returns it, ready for setIdentifier.
     */
    RemoveDocument.Remove addNewRemove();

    public interface Remove extends XmlObject {

        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(RemoveDocument.Remove.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("removeb24delemtype");

        /**
         * Returns the identifier's text as a String, without the anyURI wrapper.
         */
        String getIdentifier();

        /**
         * Returns the identifier as a typed anyURI value, for validation or XML-level handling.
         */
        XmlAnyURI xgetIdentifier();

        void setIdentifier(String s);

        /**
         * Sets the identifier from a typed anyURI value; setIdentifier takes a String instead.
         */
        void xsetIdentifier(XmlAnyURI xmlanyuri);

        /**
         * Makes detached Remove elements; document-level parsing lives only in the outer Factory.
         */
        public static final class Factory {

            public static RemoveDocument.Remove newInstance() {
                // Null options mean the loader's default settings.
                return (RemoveDocument.Remove) XmlBeans.getContextTypeLoader().newInstance(RemoveDocument.Remove.type, (XmlOptions) null);
            }

            public static RemoveDocument.Remove newInstance(XmlOptions xmloptions) {
                return (RemoveDocument.Remove) XmlBeans.getContextTypeLoader().newInstance(RemoveDocument.Remove.type, xmloptions);
            }

            /**
             * Private so that Factory is used only through its static methods.
             */
            private Factory() {}
        }
    }

    /**
     * Each method passes RemoveDocument.type to the context type loader, which resolves types
     * through the current thread's context class loader, and casts the result. A parse throws
     * XmlException on malformed input or on a root element that is not this document's root, and
     * content is not validated unless validate() is called afterwards.
     */
    public static final class Factory {

        public static RemoveDocument newInstance() {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().newInstance(RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument newInstance(XmlOptions xmloptions) {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().newInstance(RemoveDocument.type, xmloptions);
        }

        /**
         * The string is XML text itself, not a location to read from.
         */
        public static RemoveDocument parse(String s) throws XmlException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(s, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(String s, XmlOptions xmloptions) throws XmlException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(s, RemoveDocument.type, xmloptions);
        }

        public static RemoveDocument parse(File file) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(file, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(File file, XmlOptions xmloptions) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(file, RemoveDocument.type, xmloptions);
        }

        /**
         * Reads through the URL's stream, so connection and read failures arrive as IOException.
         */
        public static RemoveDocument parse(URL url) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(url, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(URL url, XmlOptions xmloptions) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(url, RemoveDocument.type, xmloptions);
        }

        public static RemoveDocument parse(InputStream inputstream) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(inputstream, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(InputStream inputstream, XmlOptions xmloptions) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(inputstream, RemoveDocument.type, xmloptions);
        }

        public static RemoveDocument parse(Reader reader) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(reader, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(Reader reader, XmlOptions xmloptions) throws XmlException, IOException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(reader, RemoveDocument.type, xmloptions);
        }

        public static RemoveDocument parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions) throws XmlException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, RemoveDocument.type, xmloptions);
        }

        /**
         * Builds the document directly from a DOM node without serialising it first.
         */
        public static RemoveDocument parse(Node node) throws XmlException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(node, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(Node node, XmlOptions xmloptions) throws XmlException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(node, RemoveDocument.type, xmloptions);
        }

        public static RemoveDocument parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, RemoveDocument.type, (XmlOptions) null);
        }

        public static RemoveDocument parse(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException {
            return (RemoveDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, RemoveDocument.type, xmloptions);
        }

        /**
         * Wraps the stream so each event is checked against the remove document type as it passes,
         * letting a reader validate without building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, RemoveDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, RemoveDocument.type, xmloptions);
        }

        /**
         * Private so that Factory is used only through its static methods.
         */
        private Factory() {}
    }
}
