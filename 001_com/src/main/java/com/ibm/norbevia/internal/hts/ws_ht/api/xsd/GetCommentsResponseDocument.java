/*
 * Defines the XML binding for a getCommentsResponse: a document holding one getCommentsResponse
 * element, which carries an ordered, repeatable list of comment children of type TComment. A
 * producer creates the document with Factory.newInstance, calls addNewGetCommentsResponse, then
 * calls addNewComment once per entry and fills each TComment returned. A consumer parses with a
 * Factory.parse overload, calls getGetCommentsResponse, and walks the list with sizeOfCommentArray
 * and getCommentArray(i). Indices start at zero, so with three comments sizeOfCommentArray returns
 * 3 and the valid indices are 0, 1 and 2.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

/**
 * A document containing one getCommentsResponse element.
 */
public interface GetCommentsResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema type of the response document, resolved once at interface initialization from the
     * named type system through this interface's class loader. Every outer Factory method below
     * hands this value to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetCommentsResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getcommentsresponsefdd8doctype");
    
    /**
     * Gets the "getCommentsResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse getGetCommentsResponse();
    
    /**
     * Sets the "getCommentsResponse" element
     */
    void setGetCommentsResponse(com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse getCommentsResponse);
    
    /**
     * Appends and returns a new empty "getCommentsResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse addNewGetCommentsResponse();
    
    /**
     * An XML getCommentsResponse.
     *
     * This is a complex type.
     */
    public interface GetCommentsResponse extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the getCommentsResponse element, the owner of the comment list.
         * setCommentArray with a whole array replaces every entry, while the indexed forms touch
         * one position. Example: after two calls to addNewComment, insertNewComment(0) puts the
         * new entry at 0 and moves the earlier two to 1 and 2. A following removeComment(1) drops
         * the first of those, leaving two entries.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GetCommentsResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("getcommentsresponsea541elemtype");
        
        /**
         * Gets array of all "comment" elements
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TComment[] getCommentArray();
        
        /**
         * Gets ith "comment" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TComment getCommentArray(int i);
        
        /**
         * Returns number of "comment" element
         */
        int sizeOfCommentArray();
        
        /**
         * Sets array of all "comment" element
         */
        void setCommentArray(com.ibm.norbevia.internal.hts.ws_ht.api.TComment[] commentArray);
        
        /**
         * Sets ith "comment" element
         */
        void setCommentArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TComment comment);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "comment" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TComment insertNewComment(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "comment" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.TComment addNewComment();
        
        /**
         * Removes the ith "comment" element
         */
        void removeComment(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone, empty getCommentsResponse element with default options,
             * holding zero comments. This factory has no parse methods, so the element is read
             * from XML through the document's parse and getGetCommentsResponse.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, but the caller's XmlOptions are passed to the loader
             * instead of null.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument.GetCommentsResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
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
         * Creates an empty response document with default options. Comments can only be added
         * after addNewGetCommentsResponse or setGetCommentsResponse has supplied the element that
         * owns the list.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * newInstance variant that forwards caller options to the loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as one XML document of this type, and raises XmlException when the
          // text is not well-formed XML. The comment entries are not checked against the schema at
          // this point; call validate() on the result for that.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // String form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O failures surface as IOException and unparseable content
          // as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the document at the URL; problems opening or reading the connection
          // surface as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes, leaving character decoding to the XML parser.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses text that the Reader has already decoded, so the Reader's own decoding is what
          // counts.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader; since no java.io source is involved, only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds content that the caller already holds as a DOM node.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from an XMLBeans XMLInputStream, whose API adds XMLStreamException to the
          // declared exceptions.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.GetCommentsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds nothing. It returns a wrapper around xis that checks each event against the
          // response document type as the caller reads it.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that uses the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * With the class declared final, this keeps the factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
