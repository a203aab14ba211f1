/*
 * An XML document type.
 * Localname: illegalArgument
 * Namespace: http://www.example.org/WS-HT/api/xsd
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;


/**
 * A document containing one illegalArgument(@http://www.example.org/WS-HT/api/xsd) element.
 *
 * This is a complex type.
 */
public interface IllegalArgumentDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when this interface is initialized, from the type system found through its
     * own class loader; every Factory method below reads this one SchemaType value.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(IllegalArgumentDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("illegalargument5d03doctype");
    
    /**
     * Gets the "illegalArgument" element
     */
    java.lang.String getIllegalArgument();
    
    /**
     * Gets (as xml) the "illegalArgument" element
     */
    org.apache.xmlbeans.XmlString xgetIllegalArgument();
    
    /**
     * Sets the "illegalArgument" element
     */
    void setIllegalArgument(java.lang.String illegalArgument);
    
    /**
     * Sets (as xml) the "illegalArgument" element
     */
    void xsetIllegalArgument(org.apache.xmlbeans.XmlString illegalArgument);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of the type above with the loader's default settings, chosen
         * by the null options argument. The loader belongs to the current thread's context class
         * loader, which can differ from the loader that resolved type. The cast matches because
         * the loader is asked for exactly this type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Works like the no-argument form, but with caller options; null options gives the same
         * result as newInstance().
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the full string with default options and returns it typed as this interface;
          // XML that cannot be parsed is reported as XmlException instead of as a partial
          // document.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The caller's options affect only this parse; null behaves like the one-argument
          // overload, which passes null itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads from a file, so an unreadable file raises IOException while bad XML raises
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file form with caller options; it declares the same exceptions as the one-argument
          // form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and reads from it, so problems reaching or reading the resource appear
          // as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL form with caller options; null options matches the one-argument overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Accepts raw bytes, leaving character decoding to the XML parser rather than to the
          // caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The byte-stream form with caller options; the exceptions match the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Accepts characters that are already decoded, so the caller's Reader sets the character
          // encoding, not the parser.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader form with caller options; null options matches the one-argument overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from StAX events read from sr; only XmlException is declared
          // because nothing is opened from a file, URL or stream here.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The StAX form with caller options; null options matches the one-argument overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node rather than from text, which is why only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The DOM form with caller options; null options matches the one-argument overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the older XMLInputStream API, which adds its own XMLStreamException to the
          // XmlException the other parse methods declare.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The XMLInputStream form with caller options; the declared exceptions are the same as
          // the one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.IllegalArgumentDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than a document: xis and type go to the loader with default
          // options, and the loader's stream is returned unchanged.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The same stream wrapping with caller options; null options matches the one-argument
          // overload.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * All Factory methods are static and read only the shared type field, so an instance would
         * carry no state.
         */
        private Factory() { } // No instance of this class allowed
    }
}
