/*
 * Typed XMLBeans binding for a publicFolder element whose only declared content is an optional
 * name attribute, with no list of users. The attribute can be read and written as a String or as
 * an XmlString. isSetName tells whether the attribute is present at all, and unsetName removes it.
 * Instances come from the Factory, created empty or parsed from string, file, URL, stream, reader,
 * StAX, DOM or XMLBeans input stream sources, each against the schema type held in the static type
 * field.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * An XML publicFolder(@xmlns).
 *
 * This is a complex type.
 */
public interface PublicFolder extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialisation from the same compiled type system as the other
     * bindings in this package, by its own handle. An exception during the lookup surfaces as a
     * class initialisation error on first access, and then every Factory method below fails with
     * it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PublicFolder.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("publicfolder410btype");
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty folder through the thread's context type loader with default options.
         * isSetName is false on it until setName or xsetName is called, so check isSetName before
         * relying on getName.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        /**
         * Passes the caller's XmlOptions to the loader unchanged when creating the empty instance.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a string holding one publicFolder. Malformed XML, or XML that does not match
          // this type, is reported as XmlException rather than returned as a partial object.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the single-argument form, with parser options supplied by the caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file directly. Failures while reading it are IOException, and problems in
          // the XML are XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /**
         * Fetches and parses the resource at the URL, so connection and read errors are reported
         * as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /**
         * Reads raw bytes and leaves character decoding to the parser, unlike the Reader form,
         * which takes characters the caller has already decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /**
         * The StAX and DOM forms declare only XmlException, unlike the file, URL, stream and
         * reader forms, which also declare IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /**
         * Binds an existing DOM node to this type instead of reading text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /**
         * Takes the XMLBeans XMLInputStream, whose forms also declare XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        /**
         * Wraps the stream so that its events are checked against the publicFolder type while they
         * are read, without building a PublicFolder object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, null ); }
        
        /**
         * Same wrapping as above, with the caller's options passed through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
