/*
 * Declares the document-level binding, whose root holds exactly one ManualTask element, so a whole
 * XML document can be read or built around the ManualTask type. To read, a caller parses through
 * this Factory and then calls getManualTask to reach the task content. To build, it calls
 * newInstance, then addNewManualTask, and fills in the ManualTask that call returns. The type
 * field resolves the document type from the same compiled type system resource that ManualTask and
 * ManualTaskDescription use, and each Factory method passes it to the context type loader so that
 * results are created or checked as this document type.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * A document containing one ManualTask element.
 */
public interface ManualTaskDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Same resource name as ManualTask and ManualTaskDescription, but a different handle: this one
     * selects the document type, whose content is the ManualTask element itself rather than the
     * complex type's children.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ManualTaskDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("manualtask7ac4doctype");
    
    /**
     * Gets the "ManualTask" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTask getManualTask();
    
    /**
     * Sets the "ManualTask" element
     */
    void setManualTask(com.ibm.norbevia.internal.hts._1.ManualTask manualTask);
    
    /**
     * Appends and returns a new empty "ManualTask" element
     */
    com.ibm.norbevia.internal.hts._1.ManualTask addNewManualTask();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with no ManualTask element yet; getManualTask on it has
         * nothing to return until addNewManualTask or setManualTask fills the root.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument newInstance() {
          // The loader is looked up again on each call, so the result follows the current thread's
          // context class loader; null options mean defaults.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * Same as newInstance above, but the caller's options reach the loader.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a complete document whose root element should be ManualTask; input that fails
          // to parse or does not fit this document type is reported as XmlException.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * String variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the entire file as one document; I/O failures and XML problems come out as
          // separate declared exceptions.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * File variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content before parsing, so the call can block on access to that
          // resource.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * URL variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a full document from the byte stream; the stream stays the caller's, and no
          // code here closes it.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * InputStream variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param r a Reader to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from characters already decoded by the Reader, so any byte encoding was settled
          // before this call.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * Reader variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param sr an XMLStreamReader to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a StAX reader; only XmlException is declared on this path.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * StAX variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /** @param node a Node to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an existing DOM node as this document type, so a tree built with DOM can be
          // turned into a typed ManualTask document.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * DOM variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /**
         * Parses from the library's XMLInputStream; stream faults arrive as XMLStreamException,
         * separate from XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * XMLInputStream variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /**
         * Returns a wrapping stream that checks the events read through it against this document
         * type, instead of building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, null );
        }
        
        /**
         * Validating wrapper that forwards caller options to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDocument.type, options );
        }
        
        /**
         * Every member is static, and each call gets its result from its arguments, the type field
         * and the context type loader alone.
         */
        private Factory() { } // No instance of this class allowed
    }
}
