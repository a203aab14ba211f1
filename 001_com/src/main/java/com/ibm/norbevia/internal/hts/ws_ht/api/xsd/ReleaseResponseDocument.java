/*
 * Binds the reply document for a release request, whose root element type declares no accessors of
 * its own. Apart from the generic XmlObject methods, an instance therefore carries no typed data.
 * The document type and the root element type each resolve their SchemaType constant once, at
 * interface initialisation, from the same type system name the release and remove documents use.
 * The Factory classes pass those constants to the context type loader, so created or parsed
 * objects come back already cast to these interfaces. A reply is built with Factory.newInstance
 * followed by addNewReleaseResponse, or read back with one of the parse overloads.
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

public interface ReleaseResponseDocument extends XmlObject {

    /**
     * Resolved through this interface's own class loader from the type system name shared with the
     * release and remove documents, so all three bind against one schema.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReleaseResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("releaseresponsef0dbdoctype");

    /**
     * Returns null until a root element exists, as on a document just made by Factory.newInstance;
     * check for null before using the result of a parse you did not build.
     */
    ReleaseResponseDocument.ReleaseResponse getReleaseResponse();

    /**
     * Sets the root element from the given object and creates it first when the document has none.
     */
    void setReleaseResponse(ReleaseResponseDocument.ReleaseResponse releaseresponse);

    /**
     * Adds an empty root element and returns it; because the element type has no accessors, that
     * empty element is all the typed content a caller can give the reply.
     */
    ReleaseResponseDocument.ReleaseResponse addNewReleaseResponse();

    /**
     * Declares no getters or setters, so any code that needs more than the element itself has to
     * use the generic XmlObject facilities such as cursors or path selection.
     */
    public interface ReleaseResponse extends XmlObject {

        /**
         * Uses a separate handle from the document type: one type describes the whole document and
         * the other only the root element inside it.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ReleaseResponseDocument.ReleaseResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("releaseresponse9487elemtype");

        /**
         * Builds detached ReleaseResponse elements; whole replies are created and parsed only
         * through the outer Factory.
         */
        public static final class Factory {

            public static ReleaseResponseDocument.ReleaseResponse newInstance() {
                // Null options leave every loader setting at its default.
                return (ReleaseResponseDocument.ReleaseResponse) XmlBeans.getContextTypeLoader().newInstance(ReleaseResponseDocument.ReleaseResponse.type, (XmlOptions) null);
            }

            public static ReleaseResponseDocument.ReleaseResponse newInstance(XmlOptions xmloptions) {
                return (ReleaseResponseDocument.ReleaseResponse) XmlBeans.getContextTypeLoader().newInstance(ReleaseResponseDocument.ReleaseResponse.type, xmloptions);
            }

            /**
             * Private so that Factory is used only through its static methods.
             */
            private Factory() {}
        }
    }

    /**
     * Every method delegates to the context type loader with ReleaseResponseDocument.type as the
     * expected type. A parse throws XmlException when the input is malformed or its root element
     * is not this reply's root, and it does not check content against the schema unless validate()
     * is called.
     */
    public static final class Factory {

        public static ReleaseResponseDocument newInstance() {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument newInstance(XmlOptions xmloptions) {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ReleaseResponseDocument.type, xmloptions);
        }

        /**
         * Parses the string itself as XML markup; passing a file name here fails with XmlException
         * rather than opening the file.
         */
        public static ReleaseResponseDocument parse(String s) throws XmlException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(s, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(String s, XmlOptions xmloptions) throws XmlException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(s, ReleaseResponseDocument.type, xmloptions);
        }

        /**
         * Reads the file from disk, so a missing or unreadable file gives IOException rather than
         * XmlException.
         */
        public static ReleaseResponseDocument parse(File file) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(file, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(File file, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(file, ReleaseResponseDocument.type, xmloptions);
        }

        public static ReleaseResponseDocument parse(URL url) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(url, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(URL url, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(url, ReleaseResponseDocument.type, xmloptions);
        }

        /**
         * Takes bytes, so the character encoding is taken from the XML declaration or defaults;
         * use the Reader overload when characters are already decoded.
         */
        public static ReleaseResponseDocument parse(InputStream inputstream) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(inputstream, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(InputStream inputstream, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(inputstream, ReleaseResponseDocument.type, xmloptions);
        }

        public static ReleaseResponseDocument parse(Reader reader) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(reader, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(Reader reader, XmlOptions xmloptions) throws XmlException, IOException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(reader, ReleaseResponseDocument.type, xmloptions);
        }

        public static ReleaseResponseDocument parse(XMLStreamReader xmlstreamreader) throws XmlException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions) throws XmlException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlstreamreader, ReleaseResponseDocument.type, xmloptions);
        }

        /**
         * Builds the reply from an existing DOM node without turning it into text first.
         */
        public static ReleaseResponseDocument parse(Node node) throws XmlException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(node, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(Node node, XmlOptions xmloptions) throws XmlException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(node, ReleaseResponseDocument.type, xmloptions);
        }

        public static ReleaseResponseDocument parse(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static ReleaseResponseDocument parse(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException {
            return (ReleaseResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlinputstream, ReleaseResponseDocument.type, xmloptions);
        }

        /**
         * Returns a wrapper that checks each event against the reply document type as it is read,
         * for streaming consumers that never build an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ReleaseResponseDocument.type, (XmlOptions) null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, ReleaseResponseDocument.type, xmloptions);
        }

        /**
         * Private so that Factory is used only through its static methods.
         */
        private Factory() {}
    }
}
