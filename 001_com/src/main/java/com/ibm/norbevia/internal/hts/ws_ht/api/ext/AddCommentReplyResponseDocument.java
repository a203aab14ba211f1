package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * Document-level XMLBeans type that wraps the addCommentReplyResponse root element. Its body
 * carries a single commentId value.
 */
public interface AddCommentReplyResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, at interface load, from the same compiled type system as the request
     * documents. A missing type system makes class initialisation fail.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AddCommentReplyResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentreplyresponsec8d7doctype");
    
    /**
     * Gets the "addCommentReplyResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse getAddCommentReplyResponse();
    
    /**
     * Sets the "addCommentReplyResponse" element
     */
    void setAddCommentReplyResponse(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse addCommentReplyResponse);
    
    /**
     * Appends and returns a new empty "addCommentReplyResponse" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse addNewAddCommentReplyResponse();
    
    /**
     * An XML addCommentReplyResponse element.
     *
     * This is a complex type.
     */
    public interface AddCommentReplyResponse extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the response body element. It must resolve in the same type system as its
         * enclosing document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AddCommentReplyResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentreplyresponsea11eelemtype");
        
        /**
         * Gets the "commentId" element
         */
        java.lang.String getCommentId();
        
        /**
         * Gets (as xml) the "commentId" element
         */
        org.apache.xmlbeans.XmlString xgetCommentId();
        
        /**
         * Sets the "commentId" element
         */
        void setCommentId(java.lang.String commentId);
        
        /**
         * Sets (as xml) the "commentId" element
         */
        void xsetCommentId(org.apache.xmlbeans.XmlString commentId);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached response body with no document root. Null options mean the
             * XMLBeans defaults.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse.type, null );
            }
            
            /**
             * Same as the no-argument form, but applies the given options while creating the
             * instance.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.AddCommentReplyResponse.type, options );
            }
            
            /**
             * Factory holds only static helpers, and the private constructor blocks instantiation.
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
         * Creates an empty response document. The addCommentReplyResponse child must be added
         * before commentId can be set on it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but applies the given options to the new document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses a response string as this document type and throws XmlException on malformed
          // XML. The cast relies on the loader returning this interface for the given type.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // String parse with caller options, for example to enable validation or to replace the
          // expected root element name.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the whole file, reporting I/O failure as IOException and bad XML as
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // File parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches content from the URL, so connection failures raise IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // URL parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Consumes the stream without closing it, so closing stays with the caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Stream parse with caller-supplied options, such as a character encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from a Reader, whose character decoding is already fixed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reader parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a StAX reader, starting at its current event.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // StAX parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a DOM node, which should contain an addCommentReplyResponse
          // root.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // DOM parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from the older XMLBeans XMLInputStream API, whose failures use that API's
          // XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLInputStream parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to validate against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapping stream that checks events against this response type while they are
          // consumed.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to validate against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyResponseDocument.type, options );
        }
        
        /**
         * Factory holds only static helpers, and the private constructor blocks instantiation.
         */
        private Factory() { } // No instance of this class allowed
    }
}
