/*
 * Defines the typed XmlBeans view of a document whose only content is a boolean HumanRoleEdits
 * root element. The value can be read and written in two forms. getHumanRoleEdits and
 * setHumanRoleEdits work with a Java boolean, while xgetHumanRoleEdits and xsetHumanRoleEdits work
 * with an XmlBoolean node that keeps the XML form of the value. Factory creates empty documents or
 * parses existing ones, and each of its methods passes the static type field to the context type
 * loader so the result can be cast to this interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * The root holds a simple boolean value rather than child elements. This is why the accessors come
 * in plain pairs and XmlBoolean pairs, with no addNew method.
 */
public interface HumanRoleEditsDocument extends XmlObject
{
    /**
     * Resolved once, when the interface is initialised, from the same named type system that the
     * other documents in this package use, and located through this interface's class loader.
     * Every Factory method below passes this value along so the loader produces objects of this
     * document type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("humanroleedits656cdoctype");
    
    /**
     * Gets the "HumanRoleEdits" element
     */
    boolean getHumanRoleEdits();
    
    /**
     * Gets (as xml) the "HumanRoleEdits" element
     */
    org.apache.xmlbeans.XmlBoolean xgetHumanRoleEdits();
    
    /**
     * Sets the "HumanRoleEdits" element
     */
    void setHumanRoleEdits(boolean humanRoleEdits);
    
    /**
     * Sets (as xml) the "HumanRoleEdits" element
     */
    void xsetHumanRoleEdits(org.apache.xmlbeans.XmlBoolean humanRoleEdits);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Returns a document with no HumanRoleEdits element yet. A caller should set one before
         * relying on getHumanRoleEdits to return a value.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * The options reach the loader unchanged; null is what the no-argument overload passes.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(String xmlAsString) throws XmlException {
          // Parses the text and binds the result to this document type before the cast. Malformed
          // XML raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
          // String parse with options that control how the loader reads the text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.io.File file) throws XmlException, IOException {
          // The loader reads the file itself. I/O failures surface as IOException, and XML errors
          // as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * File parse with caller-supplied loader options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.net.URL u) throws XmlException, IOException {
          // The loader opens the URL and reads it. Connection or access failures come back as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * URL parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.io.InputStream is) throws XmlException, IOException {
          // Raw bytes are handed over, so the loader works out the character encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.io.Reader r) throws XmlException, IOException {
          // Characters arrive already decoded, so no encoding is taken from the bytes.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * Character-stream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          // Consumes events from a StAX reader. Only XmlException is declared, because no I/O
          // happens in this method.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(org.w3c.dom.Node node) throws XmlException {
          // Builds the typed document from an existing DOM node instead of from serialized text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /**
         * Reads from the library's own XMLInputStream. Stream failures raise that API's
         * XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * XMLInputStream parse with caller-supplied options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /**
         * Returns a wrapped stream whose events are validated against this document type as they
         * are read. No parsed object is produced.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, null ); }
        
        /**
         * Validating wrapper with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.HumanRoleEditsDocument.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
