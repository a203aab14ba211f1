/*
 * Defines the XML binding for a getFault request: a document holding one getFault element, which
 * carries two attributes. The identifier attribute is typed as anyURI, and faultName is typed as
 * NCName. A request is built with Factory.newInstance, addNewGetFault, and then one setter for
 * each attribute on the element returned. A request is read by passing it to a Factory.parse
 * overload and calling getGetFault. The document and element interfaces resolve their types from
 * the same named type system, and every factory method passes its type to the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * A document containing one getFault(@identifier,@faultName) element.
 */
public interface GetFaultDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the getFault document, resolved once when the interface is initialized,
     * through this interface's class loader. Any failure to load the named type system appears on
     * first use of the interface. Every outer Factory method relies on this value.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetFaultDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getfault8685doctype");
    
    /**
     * Gets the "getFault" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault getGetFault();
    
    /**
     * Sets the "getFault" element
     */
    void setGetFault(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault getFault);
    
    /**
     * Appends and returns a new empty "getFault" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault addNewGetFault();
    
    /**
     * An XML getFault(@identifier,@faultName).
     *
     * This is a complex type.
     */
    public interface GetFault extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the getFault element and its two attributes. Each attribute has a String
         * accessor pair and an x-prefixed pair that works with the schema-typed object: XmlAnyURI
         * for identifier, XmlNCName for faultName. NCName is the XML name form without colons, so
         * a value such as a:b does not conform to the faultName type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetFault.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getfault278delemtype");
        
        /**
         * Gets the "identifier" attribute
         */
        java.lang.String getIdentifier();
        
        /**
         * Gets (as xml) the "identifier" attribute
         */
        org.apache.xmlbeans.XmlAnyURI xgetIdentifier();
        
        /**
         * Sets the "identifier" attribute
         */
        void setIdentifier(java.lang.String identifier);
        
        /**
         * Sets (as xml) the "identifier" attribute
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);
        
        /**
         * Gets the "faultName" attribute
         */
        java.lang.String getFaultName();
        
        /**
         * Gets (as xml) the "faultName" attribute
         */
        org.apache.xmlbeans.XmlNCName xgetFaultName();
        
        /**
         * Sets the "faultName" attribute
         */
        void setFaultName(java.lang.String faultName);
        
        /**
         * Sets (as xml) the "faultName" attribute
         */
        void xsetFaultName(org.apache.xmlbeans.XmlNCName faultName);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone, empty getFault element with default options; neither attribute
             * is present until it is set. This factory only creates elements, so parsing goes
             * through the outer document's Factory.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's XmlOptions are passed to the loader
             * instead of null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument.GetFault) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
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
         * Creates an empty document with default options; it has no getFault element until
         * addNewGetFault or setGetFault supplies one.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * newInstance variant that forwards caller options.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as one XML document of this type, raising XmlException when the text
          // is not well-formed. Attribute values such as faultName are not checked against their
          // schema types here; validate() on the result does that.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and parses the file. IOException reports read failures, and XmlException reports
          // content that does not parse.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the document from the URL before parsing it; connection or read failures surface
          // as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes, so the XML parser decides how to decode them into characters.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters that the Reader has already decoded, so the Reader's decoding
          // governs the text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader; with no java.io source involved, only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds content that is already held as a DOM node to the getFault document type.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from an XMLBeans XMLInputStream, whose API also throws XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetFaultDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper around xis that checks its events against the getFault document type
          // while they are read, rather than producing a parsed document.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that uses the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Alongside the final class, this blocks both instances and subclasses, leaving only the
         * static factory methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
