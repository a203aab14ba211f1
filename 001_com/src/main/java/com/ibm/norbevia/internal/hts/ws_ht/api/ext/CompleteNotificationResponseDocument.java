package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * A document containing one completeNotificationResponse element.
 *
 * This is a complex type.
 */
public interface CompleteNotificationResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is looked up once, when the interface is first initialised, through the
     * class loader that loaded this interface. The type-system name and the handle must match the
     * compiled schema metadata on that loader's classpath. If either is renamed or the metadata is
     * missing, initialisation fails and every use of this interface fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CompleteNotificationResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("completenotificationresponse9c4ddoctype");
    
    /**
     * Gets the "completeNotificationResponse" element
     */
    CompleteNotificationResponseDocument.CompleteNotificationResponse getCompleteNotificationResponse();
    
    /**
     * Sets the "completeNotificationResponse" element
     */
    void setCompleteNotificationResponse(CompleteNotificationResponseDocument.CompleteNotificationResponse completeNotificationResponse);
    
    /**
     * Appends and returns a new empty "completeNotificationResponse" element
     */
    CompleteNotificationResponseDocument.CompleteNotificationResponse addNewCompleteNotificationResponse();
    
    /**
     * An XML completeNotificationResponse.
     *
     * This is a complex type.
     */
    public interface CompleteNotificationResponse extends org.apache.xmlbeans.XmlObject
    {
        /**
         * This is resolved from the same type system as the document type, but under its own
         * handle. The element's content type is separate from the document wrapper, so the two
         * constants are not interchangeable when creating or parsing instances.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CompleteNotificationResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("completenotificationresponse984eelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * This builds a bare completeNotificationResponse element that is not wrapped in a
             * document. Use the outer Factory when a whole document with the root element is
             * needed. Passing null options gives the library defaults.
             */
            public static CompleteNotificationResponseDocument.CompleteNotificationResponse newInstance() {
              return (CompleteNotificationResponseDocument.CompleteNotificationResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CompleteNotificationResponseDocument.CompleteNotificationResponse.type, null ); }
            
            /**
             * The options are handed straight to the context type loader. Null behaves like the
             * no-argument overload.
             */
            public static CompleteNotificationResponseDocument.CompleteNotificationResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (CompleteNotificationResponseDocument.CompleteNotificationResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CompleteNotificationResponseDocument.CompleteNotificationResponse.type, options ); }
            
            /**
             * The private constructor keeps this holder of static methods from being instantiated.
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
         * This creates an empty document with no root element. Call
         * addNewCompleteNotificationResponse or setCompleteNotificationResponse before
         * serialising, or the document has no content. Creation goes through the thread's context
         * type loader, not the loader used for the type constant, so both must see the same
         * schema.
         */
        public static CompleteNotificationResponseDocument newInstance() {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CompleteNotificationResponseDocument.type, null ); }
        
        /**
         * Options such as a document type override are applied at creation. Null gives defaults.
         */
        public static CompleteNotificationResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CompleteNotificationResponseDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static CompleteNotificationResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing is checked against the document type. Input whose root element does not fit
          // this type fails with XmlException instead of returning a mismatched object.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static CompleteNotificationResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the string overload, but options such as load validation or entity handling
          // apply. Null behaves like the one-argument form.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CompleteNotificationResponseDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read in full here, so I/O failures surface as IOException and markup
          // errors as XmlException.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CompleteNotificationResponseDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read by the loader. Network and access failures come back as
          // IOException.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CompleteNotificationResponseDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is consumed by the parse. The caller keeps ownership and must close it.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CompleteNotificationResponseDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader's own character decoding is used, and any encoding declaration in the XML
          // is not. The caller closes the reader.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CompleteNotificationResponseDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reading starts at the reader's current position. The caller must place it at a point
          // where a whole document or element can be read.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CompleteNotificationResponseDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The DOM node is read into a new XmlBeans store. Later changes to the node do not reach
          // the returned object.
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CompleteNotificationResponseDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static CompleteNotificationResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CompleteNotificationResponseDocument.type, options ); }
        
        /**
         * This uses the library's own older XMLInputStream API rather than StAX. It can also fail
         * with that API's XMLStreamException.
         */
        public static CompleteNotificationResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CompleteNotificationResponseDocument.type, null ); }
        
        public static CompleteNotificationResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CompleteNotificationResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CompleteNotificationResponseDocument.type, options ); }
        
        /**
         * This wraps the input so events are checked against the document type as they are read.
         * Errors appear while the stream is being consumed, not when this call returns.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CompleteNotificationResponseDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CompleteNotificationResponseDocument.type, options ); }
        
        /**
         * The private constructor keeps this holder of static methods from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
