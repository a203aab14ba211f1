/*
 * XML Type:  tImport
 * Namespace: http://www.example.org/WS-HT
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.TImport
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht;


/**
 * An XML tImport(@http://www.example.org/WS-HT).
 *
 * This is a complex type.
 */
public interface TImport extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Resolved from the schema type system on TImport's own class loader when the interface
     * initializes. Among the accessors declared above, only namespace and location have isSet and
     * unset. So importType can be read and replaced through this interface but never removed. The
     * supertype TExtensibleElements contributes whatever it declares on top of these.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TImport.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("timport5f55type");
    
    /**
     * Gets the "namespace" attribute
     */
    java.lang.String getNamespace();
    
    /**
     * Gets (as xml) the "namespace" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetNamespace();
    
    /**
     * True if has "namespace" attribute
     */
    boolean isSetNamespace();
    
    /**
     * Sets the "namespace" attribute
     */
    void setNamespace(java.lang.String namespace);
    
    /**
     * Sets (as xml) the "namespace" attribute
     */
    void xsetNamespace(org.apache.xmlbeans.XmlAnyURI namespace);
    
    /**
     * Unsets the "namespace" attribute
     */
    void unsetNamespace();
    
    /**
     * Gets the "location" attribute
     */
    java.lang.String getLocation();
    
    /**
     * Gets (as xml) the "location" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetLocation();
    
    /**
     * True if has "location" attribute
     */
    boolean isSetLocation();
    
    /**
     * Sets the "location" attribute
     */
    void setLocation(java.lang.String location);
    
    /**
     * Sets (as xml) the "location" attribute
     */
    void xsetLocation(org.apache.xmlbeans.XmlAnyURI location);
    
    /**
     * Unsets the "location" attribute
     */
    void unsetLocation();
    
    /**
     * Gets the "importType" attribute
     */
    java.lang.String getImportType();
    
    /**
     * Gets (as xml) the "importType" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetImportType();
    
    /**
     * Sets the "importType" attribute
     */
    void setImportType(java.lang.String importType);
    
    /**
     * Sets (as xml) the "importType" attribute
     */
    void xsetImportType(org.apache.xmlbeans.XmlAnyURI importType);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty tImport value that stands alone rather than inside a document. To make
         * it the import element of a document, hand it to ImportDocument.setImport, or start from
         * ImportDocument.addNewImport instead.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Empty-instance form with caller options; null gives the same result as newInstance().
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Because tImport is a complex type and not a document type, the root element's
          // attributes and content are taken as the tImport value. Callers that need the root to
          // be an import element should parse with ImportDocument.Factory instead. Malformed XML
          // raises XmlException, and the cast narrows the loader's XmlObject to this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * String form with caller options, for example an error listener; null behaves like the
         * one-argument parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. Open or read failures come back as IOException, while XML
          // errors come back as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /**
         * File form with caller options; null options match the plain file parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Opens the URL and parses its content. A URL that cannot be opened raises IOException
         * before parsing begins.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /**
         * URL form with caller options; null options match the plain URL parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Works on raw bytes, so the encoding is taken from the XML's byte-order mark or
         * declaration, not supplied by the caller.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /**
         * Byte-stream form with caller options; null options match the plain stream parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * The Reader supplies decoded characters, so an encoding named in the XML declaration has
         * no effect on decoding.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /**
         * Reader form with caller options; null options match the plain Reader parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Consumes StAX events from the given reader. It declares no IOException, because the
         * reader itself does the I/O.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /**
         * StAX form with caller options; null options match the plain StAX parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Takes an in-memory DOM node as input, so there is no text decoding step.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        /**
         * DOM form with caller options; null options match the plain DOM parse.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated XMLInputStream entry point, which can also throw that API's
          // XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.TImport parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream form with caller options; null options match the plain deprecated
          // parse.
          return (com.ibm.norbevia.internal.hts.ws_ht.TImport) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper around the given stream whose events are checked against tImport as
          // they are read, using default options. No TImport object is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller options; null options match the one-argument wrapper.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps the compiler from generating a public default constructor
         * for this all-static holder.
         */
        private Factory() { } // No instance of this class allowed
    }
}
