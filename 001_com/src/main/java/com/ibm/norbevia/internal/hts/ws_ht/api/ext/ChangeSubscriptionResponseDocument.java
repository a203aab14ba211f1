/*
 * Models an XML document whose root is a single ChangeSubscriptionResponse element, and offers
 * static entry points to create, parse or validate it. The document interface reads, replaces or
 * appends that root. The nested element interface declares no accessors beyond those inherited
 * from XmlObject. Each level holds its own schema type, resolved from the same type system, and
 * each Factory passes its own level's type to the XmlBeans context type loader. Only the document
 * Factory can parse input; the element Factory can only create empty instances.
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

/**
 * Methods at this level act on the wrapper around the root, so a parsed response is reached by
 * calling getChangeSubscriptionResponse on the returned document.
 */
public interface ChangeSubscriptionResponseDocument extends XmlObject
{
    /**
     * Resolved at interface initialization through this interface's class loader, this value names
     * the document form. It differs from the element type held by the nested interface, so the two
     * are not interchangeable in factory calls.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ChangeSubscriptionResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("changesubscriptionresponse77c4doctype");
    
    /**
     * Gets the "ChangeSubscriptionResponse" element
     */
    ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse getChangeSubscriptionResponse();
    
    /**
     * Sets the "ChangeSubscriptionResponse" element
     */
    void setChangeSubscriptionResponse(ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse changeSubscriptionResponse);
    
    /**
     * Appends and returns a new empty "ChangeSubscriptionResponse" element
     */
    ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse addNewChangeSubscriptionResponse();
    
    /**
     * An XML ChangeSubscriptionResponse.
     */
    public interface ChangeSubscriptionResponse extends XmlObject
    {
        /**
         * This is looked up in the same type system as the document type but under a different
         * handle. The nested Factory uses it, so its instances are bare elements with no document
         * wrapper.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ChangeSubscriptionResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("changesubscriptionresponse07aeelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Produces an empty, detached element. Because the element interface declares no
             * accessors, content can be added only through the general XmlObject and cursor
             * methods.
             */
            public static ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse newInstance() {
              return (ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as above, with the options forwarded to the loader instead of null.
             */
            public static ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse newInstance(XmlOptions options) {
              return (ChangeSubscriptionResponseDocument.ChangeSubscriptionResponse) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            /**
             * Only creation methods exist at this level, so text or streams holding a response
             * must be parsed through the document Factory and the element then taken from the
             * result.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root yet. The root is added with
         * addNewChangeSubscriptionResponse or setChangeSubscriptionResponse.
         */
        public static ChangeSubscriptionResponseDocument newInstance() {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as above, but the given options reach the loader instead of null.
         */
        public static ChangeSubscriptionResponseDocument newInstance(XmlOptions options) {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static ChangeSubscriptionResponseDocument parse(String xmlAsString) throws XmlException {
          // Parses the whole string as a document of this type. Text that is not well-formed XML
          // ends in XmlException.
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static ChangeSubscriptionResponseDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          // Options pass through unchanged, so parse settings such as line-number tracking apply
          // to this call.
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static ChangeSubscriptionResponseDocument parse(File file) throws XmlException, IOException {
          // A missing or unreadable file raises IOException, separate from XmlException for bad
          // content.
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Reads the resource at the URL, and failures to open or read it come back as IOException.
         */
        public static ChangeSubscriptionResponseDocument parse(URL u) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The stream supplies raw bytes, so the XML parser works out the character encoding from
         * the input.
         */
        public static ChangeSubscriptionResponseDocument parse(InputStream is) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * A Reader already delivers decoded characters, so any encoding named in the XML
         * declaration is not used to decode them.
         */
        public static ChangeSubscriptionResponseDocument parse(Reader r) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Reads from a StAX cursor of the javax.xml.stream API. Only XmlException is declared for
         * failures.
         */
        public static ChangeSubscriptionResponseDocument parse(XMLStreamReader sr) throws XmlException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the document from an existing DOM node instead of from text.
         */
        public static ChangeSubscriptionResponseDocument parse(Node node) throws XmlException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(Node node, XmlOptions options) throws XmlException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * XMLInputStream here is the XmlBeans stream type from org.apache.xmlbeans.xml.stream, not
         * StAX, and it carries its own XMLStreamException.
         */
        public static ChangeSubscriptionResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static ChangeSubscriptionResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (ChangeSubscriptionResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a stream that checks events against the document type as they are read, instead
         * of building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Factory sits inside the interface so its methods can reach the document type field
         * directly.
         */
        private Factory() { } // No instance of this class allowed
    }
}
