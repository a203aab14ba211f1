/*
 * Declares the typed XMLBeans view of a document whose root is a single ExitResponse element,
 * along with nested Factory classes that create and parse it. The document interface and the
 * nested ExitResponse interface each resolve their SchemaType once, in a static initializer, from
 * the same compiled type system found through this class's class loader. Every Factory method
 * passes that SchemaType to the context type loader, so the object it returns is bound to the
 * schema type. Callers start from Factory.newInstance or a parse overload, then reach the element
 * with getExitResponse, or create it with addNewExitResponse before filling it.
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

public interface ExitResponseDocument extends XmlObject
{
    /**
     * Resolved when the interface is first initialized: the type system is looked up by name among
     * resources visible to this class loader, then the document type is found by its handle. The
     * schema resources must therefore sit on the same class path as this interface.
     */
    public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ExitResponseDocument.class.getClassLoader(), 
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("exitresponseb4b3doctype");


    /**
     * Returns the typed view of the root element; a fresh document from Factory.newInstance has no
     * root yet, so create one with addNewExitResponse first.
     */
    public ExitResponse getExitResponse();


    public void setExitResponse(ExitResponse exitResponse);


    /**
     * Creates an empty ExitResponse element as the document root and returns it attached, so later
     * changes made through the returned object change this document.
     */
    public ExitResponse addNewExitResponse();

    /**
     * Typed view of the root element itself; it declares no content accessors, so its children are
     * read and written through the generic XmlObject methods.
     */
    public static interface ExitResponse
        extends XmlObject
    {
        /**
         * Same type system as the document type, resolved by the element type's own handle.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ExitResponse.class.getClassLoader(),
                                          "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("exitresponsebf8eelemtype");
        /**
         * Offers only creation; to read an ExitResponse from XML, parse an ExitResponseDocument
         * and call getExitResponse.
         */
        public static final class Factory
        {
            public static ExitResponse newInstance() {
                return (ExitResponse) XmlBeans.getContextTypeLoader().newInstance(ExitResponse.type, null); }
            public static ExitResponse newInstance(XmlOptions options) {
            return (ExitResponse) XmlBeans.getContextTypeLoader().newInstance(ExitResponse.type, options); }

            private Factory() { } 
            
            
        }
    }

    /**
     * Each method goes through the context type loader with ExitResponseDocument.type and casts
     * the result to this interface; the overloads without options pass null, which makes the
     * loader use its defaults.
     */
    public static final class Factory
    {
        public static ExitResponseDocument newInstance() {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ExitResponseDocument.type, null); }
        public static ExitResponseDocument newInstance(XmlOptions options) {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ExitResponseDocument.type, options);
        }
        
        /**
         * Parses the whole string as one XML document; malformed XML, or a root that does not
         * match the document type, raises XmlException.
         */
        public static ExitResponseDocument parse(String xmlAsString)
            throws XmlException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(String xmlAsString, XmlOptions options)
            throws XmlException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ExitResponseDocument.type, options); 
        }
        /**
         * The File, URL, InputStream and Reader overloads also declare IOException for failures
         * while reading the source.
         */
        public static ExitResponseDocument parse(File file)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(file, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(File file, XmlOptions options)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(file, ExitResponseDocument.type, options); }

        public static ExitResponseDocument parse(URL u)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(u, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(URL u, XmlOptions options)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(u, ExitResponseDocument.type, options); }

        public static ExitResponseDocument parse(InputStream is)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(is, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(InputStream is, XmlOptions options)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(is, ExitResponseDocument.type, options); }

        public static ExitResponseDocument parse(Reader r)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(r, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(Reader r, XmlOptions options)
            throws XmlException, IOException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(r, ExitResponseDocument.type, options); }

        /**
         * The StAX and DOM overloads read from an existing reader or node rather than raw bytes,
         * so they declare only XmlException.
         */
        public static ExitResponseDocument parse(XMLStreamReader sr)
            throws XmlException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(XMLStreamReader sr, XmlOptions options)
            throws XmlException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, ExitResponseDocument.type, options); }

        public static ExitResponseDocument parse(Node node)
            throws XmlException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(node, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(Node node, XmlOptions options)
            throws XmlException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(node, ExitResponseDocument.type, options); }

        /**
         * Uses the XMLBeans XMLInputStream API, which reports stream failures through its own
         * XMLStreamException.
         */
        public static ExitResponseDocument parse(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, ExitResponseDocument.type, null); }
        public static ExitResponseDocument parse(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return (ExitResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, ExitResponseDocument.type, options); }

        /**
         * Wraps the given stream so that events read through the result are validated against the
         * document type as they pass through.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ExitResponseDocument.type, null); }
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ExitResponseDocument.type, options); }

        private Factory() { } 

    }
}
