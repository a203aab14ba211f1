/*
 * Defines the typed XmlBeans view of a document whose root element, HumanTaskServiceException,
 * holds a single string value. The text can be used as a Java String through
 * getHumanTaskServiceException and setHumanTaskServiceException, or as an XmlString node through
 * the xget and xset pair, which exposes the XML-level value. Factory either builds an empty
 * document or parses one from a string, file, URL, byte or character stream, StAX reader, DOM node
 * or XMLInputStream. Every one of these passes the static type field to the context type loader,
 * which is what lets the result be cast to this interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * The root carries only text content and no child elements. The interface therefore offers just
 * the plain and XmlString get/set pairs, with no addNew method.
 */
public interface HumanTaskServiceExceptionDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, from the type system shared with the other
     * documents in this package, through this interface's class loader. The Factory methods depend
     * on this value to bind what they create or parse to this document type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("humantaskserviceexception8e98doctype");
    
    /**
     * Gets the "HumanTaskServiceException" element
     */
    java.lang.String getHumanTaskServiceException();
    
    /**
     * Gets (as xml) the "HumanTaskServiceException" element
     */
    org.apache.xmlbeans.XmlString xgetHumanTaskServiceException();
    
    /**
     * Sets the "HumanTaskServiceException" element
     */
    void setHumanTaskServiceException(java.lang.String humanTaskServiceException);
    
    /**
     * Sets (as xml) the "HumanTaskServiceException" element
     */
    void xsetHumanTaskServiceException(org.apache.xmlbeans.XmlString humanTaskServiceException);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The new document has no HumanTaskServiceException element until a setter stores a value.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * Empty-document creation with caller-supplied options; the no-argument form passes null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.lang.String xmlAsString) throws XmlException {
          // The loader parses the text and types the result as this document before the cast.
          // Malformed XML raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          // String parse with options that govern how the loader reads the text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.io.File file) throws XmlException, IOException {
          // The loader reads the file. I/O problems raise IOException, and XML problems raise
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * File parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.net.URL u) throws XmlException, IOException {
          // The loader opens and reads the URL. Access failures surface as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * URL parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Bytes are passed through, so the loader works out their character encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.io.Reader r) throws XmlException, IOException {
          // Already-decoded characters are read, so no byte-level encoding detection applies.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * Character-stream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Reads StAX events. Only XmlException is declared, since this method does no I/O of its
          // own.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Turns an existing DOM node into the typed document rather than parsing serialized
          // text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /**
         * Reads the library's own XMLInputStream. Failures in that stream raise its
         * XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * XMLInputStream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /**
         * Produces a wrapped stream that validates each event against this document type as it is
         * consumed, rather than returning a document.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, null ); }
        
        /**
         * Validating wrapper with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanTaskServiceExceptionDocument.type, options ); }
        
        /**
         * The private constructor means Factory is only ever used through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
