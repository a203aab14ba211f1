package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * Document-level XMLBeans type that wraps a single addCommentReply root element. Instances come
 * only from the nested Factory, since the interface has no implementation of its own.
 */
public interface AddCommentReplyDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface loads, from the compiled schema type system found through
     * this interface's own class loader. If that type system is not on the same class path, class
     * initialisation fails, and every factory call that reads this field fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AddCommentReplyDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentreply6858doctype");
    
    /**
     * Gets the "addCommentReply" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply getAddCommentReply();
    
    /**
     * Sets the "addCommentReply" element
     */
    void setAddCommentReply(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply addCommentReply);
    
    /**
     * Appends and returns a new empty "addCommentReply" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply addNewAddCommentReply();
    
    /**
     * An XML addCommentReply element.
     *
     * This is a complex type.
     */
    public interface AddCommentReply extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the addCommentReply element body. It is resolved from the same type
         * system as the document type, so both handles must exist in that one compiled schema.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AddCommentReply.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentreply27e0elemtype");
        
        /**
         * Gets the "identifier" element
         */
        java.lang.String getIdentifier();
        
        /**
         * Gets (as xml) the "identifier" element
         */
        org.apache.xmlbeans.XmlAnyURI xgetIdentifier();
        
        /**
         * Sets the "identifier" element
         */
        void setIdentifier(java.lang.String identifier);
        
        /**
         * Sets (as xml) the "identifier" element
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);
        
        /**
         * Gets the "text" element
         */
        java.lang.String getText();
        
        /**
         * Gets (as xml) the "text" element
         */
        org.apache.xmlbeans.XmlString xgetText();
        
        /**
         * Sets the "text" element
         */
        void setText(java.lang.String text);
        
        /**
         * Sets (as xml) the "text" element
         */
        void xsetText(org.apache.xmlbeans.XmlString text);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached addCommentReply body that has no document root around it. It uses
             * the context type loader, not the class loader that resolved the type. Passing null
             * options uses the XMLBeans defaults.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply.type, null );
            }
            
            /**
             * Same as the no-argument form, but applies the given options while creating the
             * instance.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.AddCommentReply.type, options );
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
         * Creates an empty document with no addCommentReply child. Callers must call
         * addNewAddCommentReply or setAddCommentReply before the document holds a request.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but applies the given options to the new document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as this document type and throws XmlException on malformed XML. The
          // cast assumes the loader returns an instance of this interface for the type passed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // Same parse as above with caller options, for example to request validation or to map a
          // differing root element name.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the whole file. I/O failures surface as IOException, kept separate
          // from parse errors.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // File parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads from the URL, so network or access failures raise IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // URL parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Consumes the stream, and the caller keeps ownership of closing it.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Stream parse with caller-supplied options, such as a character encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from a character Reader, so byte encoding has already been decided by the
          // Reader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reader parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a StAX reader, starting at the reader's current position.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // StAX parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from an existing DOM node, which must hold an addCommentReply root
          // to match this type.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // DOM parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from the older XMLBeans XMLInputStream API. Stream errors surface as that API's
          // XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLInputStream parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to validate against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so its events are checked against this document type as they are
          // read. Invalid content raises errors during reading, not at this call.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to validate against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AddCommentReplyDocument.type, options );
        }
        
        /**
         * Factory holds only static helpers, and the private constructor blocks instantiation.
         */
        private Factory() { } // No instance of this class allowed
    }
}
