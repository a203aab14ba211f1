/*
 * Defines the XML binding for a getComments request: a document that holds one getComments
 * element, whose only data is an identifier attribute of schema type anyURI. A request is built
 * with Factory.newInstance, then addNewGetComments, then setIdentifier on the element that call
 * returns. A request is read with one of the Factory.parse overloads, followed by getGetComments.
 * The outer and nested interfaces each resolve their static type from the same named type system.
 * Every factory method passes that type to XmlBeans.getContextTypeLoader(), the loader tied to the
 * current thread's context class loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * A document containing one getComments(@identifier) element.
 */
public interface GetCommentsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the whole document, resolved once when the interface is initialized. The
     * named type system is looked up through this interface's own class loader, and the handle
     * then selects the document type inside it. Every outer Factory method passes this value, so
     * both creation and parsing yield instances of this document type. Any exception raised while
     * loading the type system surfaces the first time the interface is initialized.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetCommentsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getcommentsdc99doctype");
    
    /**
     * Gets the "getComments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments getGetComments();
    
    /**
     * Sets the "getComments" element
     */
    void setGetComments(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments getComments);
    
    /**
     * Appends and returns a new empty "getComments" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments addNewGetComments();
    
    /**
     * An XML getComments(@identifier).
     *
     * This is a complex type.
     */
    public interface GetComments extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the getComments element, resolved from the same type system as the
         * document but through its own handle. getIdentifier returns the attribute as a plain
         * String. xgetIdentifier returns it as an XmlAnyURI, which keeps the schema-typed value
         * and its validation methods.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetComments.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getcommentsc503elemtype");
        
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
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty getComments element that is not attached to any document; passing
             * null options means the loader's defaults apply. The cast holds because the loader
             * builds its instance from this element type. This factory offers no parse methods, so
             * reading the element from XML goes through the outer Factory.parse and then
             * getGetComments.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's XmlOptions reach the loader
             * in place of null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument.GetComments) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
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
         * Creates an empty document with default options. It holds no getComments element until
         * addNewGetComments or setGetComments is called, so getGetComments on a fresh instance has
         * no element to hand back yet.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Variant of newInstance that forwards the caller's XmlOptions to the loader instead of
         * null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one XML document of this type; text that is not well-formed
          // XML raises XmlException. Parsing does not itself apply schema validation, so call
          // validate() on the result when the content must conform.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String form with caller options, which govern how the loader reads the text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and parses the file. IOException covers failures to open or read it, while
          // XmlException covers content that cannot be parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File form with caller-supplied XmlOptions.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the document from the URL and parses it; the declared IOException covers
          // failures to open or read that connection.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes from the stream, which leaves character decoding to the XML parser
          // rather than to the caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters that the Reader has already decoded, so the decoding chosen when the
          // Reader was built is the one that applies.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX XMLStreamReader. Only XmlException is declared,
          // because reading goes through the reader's own API rather than a java.io source.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds XML that is already held as a DOM node, so a caller with a DOM tree does not
          // have to turn it back into text first.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XMLBeans XMLInputStream API, which raises its own XMLStreamException;
          // that exception is declared alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does not parse anything. It wraps xis in a new stream that checks the events it yields
          // against this document type as they are read, and returns that wrapper.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that uses the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Combined with the final class, this leaves the factory usable only through its static
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
