/*
 * Defines the XMLBeans binding for a query value, which has an optional "part" child of any simple
 * type and an optional "queryLanguage" URI attribute, plus a nested Factory that creates or parses
 * instances. Every Factory method passes its input and the static schema type to the context type
 * loader, then casts the result to TQuery. The type field must therefore resolve before any of
 * those methods can run. After that, instances are read and changed through the accessor pairs,
 * checking isSet before reading an optional item.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * Each optional item has get, isSet and unset methods. The attribute also has xget and xset forms,
 * which work on the XmlAnyURI value instead of a plain String so that its schema type stays
 * available for validation. For example, a query parsed without the attribute reports
 * isSetQueryLanguage() as false until setQueryLanguage is called, and unsetQueryLanguage() returns
 * it to that state.
 */
public interface TQuery extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the named type system is looked up through
     * this interface's own class loader, and then the handle is looked up inside it. Both strings
     * must match the compiled schema resources on the class path. If the lookup throws, the
     * interface fails to initialize, and every Factory call that reads type fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TQuery.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tquery28c8type");
    
    /**
     * Gets the "part" element
     */
    org.apache.xmlbeans.XmlAnySimpleType getPart();
    
    /**
     * True if has "part" element
     */
    boolean isSetPart();
    
    /**
     * Sets the "part" element
     */
    void setPart(org.apache.xmlbeans.XmlAnySimpleType part);
    
    /**
     * Appends and returns a new empty "part" element
     */
    org.apache.xmlbeans.XmlAnySimpleType addNewPart();
    
    /**
     * Unsets the "part" element
     */
    void unsetPart();
    
    /**
     * Gets the "queryLanguage" attribute
     */
    java.lang.String getQueryLanguage();
    
    /**
     * Gets (as xml) the "queryLanguage" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetQueryLanguage();
    
    /**
     * True if has "queryLanguage" attribute
     */
    boolean isSetQueryLanguage();
    
    /**
     * Sets the "queryLanguage" attribute
     */
    void setQueryLanguage(java.lang.String queryLanguage);
    
    /**
     * Sets (as xml) the "queryLanguage" attribute
     */
    void xsetQueryLanguage(org.apache.xmlbeans.XmlAnyURI queryLanguage);
    
    /**
     * Unsets the "queryLanguage" attribute
     */
    void unsetQueryLanguage();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached TQuery with default options. The null second argument is
         * what every no-options overload in Factory passes.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        /**
         * Works like the no-argument form, but passes the caller's options to the loader so that
         * they apply to the new instance.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML of this type, and malformed text raises XmlException.
          // Parsing alone does not check the content against the schema, so call validate() on the
          // result when that matters.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options such as an error listener or load settings reach the parser here. The result
          // is cast to TQuery as in every other parse overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file in one step. A read failure surfaces as IOException and bad
          // XML as XmlException, so callers must handle both.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL before parsing, so connection or access errors
          // arrive as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The XML parser decodes the raw bytes and takes the character encoding from the
          // document itself. The Reader overloads below differ because they receive characters
          // that are already decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader supplies characters, so any encoding named in the XML declaration plays no
          // part in decoding here.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from the StAX reader to build the TQuery. Unlike the stream and file
          // overloads, this one declares no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the TQuery from an existing DOM node rather than from raw text, so no character
          // decoding happens on this path.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans XMLInputStream, which adds XMLStreamException to the failures a
          // caller must handle.
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TQuery parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TQuery) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds no TQuery. It returns a stream that checks events against this type as the
          // caller reads them, passing null for default options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates the same validating wrapper as above, with the caller's options forwarded to
          // the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TQuery.type, options ); }
        
        /**
         * Factory holds no fields, so each method depends only on its arguments and the static
         * type.
         */
        private Factory() { } // No instance of this class allowed
    }
}
