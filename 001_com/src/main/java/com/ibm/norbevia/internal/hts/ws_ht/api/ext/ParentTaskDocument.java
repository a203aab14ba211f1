/*
 * Typed XMLBeans bindings for a document whose root is one parentTask element, which in turn holds
 * two string child elements, identifier and type. Callers get a document from the outer Factory,
 * either empty through newInstance or filled from a string, file, URL, byte stream, reader, StAX
 * reader, DOM node or XMLBeans input stream. They then reach the element through getParentTask,
 * setParentTask or addNewParentTask. The nested ParentTask interface exposes each child both as a
 * plain String and as an XmlString, and has its own smaller Factory for building a detached
 * element. Both Factory classes create or check instances against the schema type held in the
 * matching static type field.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * A document containing one parentTask(@xmlns) element.
 *
 * This is a complex type.
 */
public interface ParentTaskDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialised, by loading the compiled schema type system
     * through this interface's own class loader and looking up the document type by its handle.
     * Because this is the initialiser of a static interface field, an exception thrown during the
     * lookup surfaces as a class initialisation error on first access. Every outer Factory method
     * passes this value as the expected type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ParentTaskDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("parenttaskcea3doctype");
    
    /**
     * Gets the "parentTask" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask getParentTask();
    
    /**
     * Sets the "parentTask" element
     */
    void setParentTask(com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask parentTask);
    
    /**
     * Appends and returns a new empty "parentTask" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask addNewParentTask();
    
    /**
     * An XML parentTask(@xmlns).
     *
     * This is a complex type.
     */
    public interface ParentTask extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Same lookup as the document type above, but for the type of the parentTask element
         * itself, taken from the same type system. ParentTask.Factory builds instances of this
         * type that are not attached to any ParentTaskDocument. To put an element into a document,
         * pass it to setParentTask or use addNewParentTask on the document instead.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ParentTask.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("parenttask1c0eelemtype");
        
        /**
         * Gets the "identifier" element
         */
        java.lang.String getIdentifier();
        
        /**
         * Gets (as xml) the "identifier" element
         */
        org.apache.xmlbeans.XmlString xgetIdentifier();
        
        /**
         * Sets the "identifier" element
         */
        void setIdentifier(java.lang.String identifier);
        
        /**
         * Sets (as xml) the "identifier" element
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlString identifier);
        
        /**
         * Gets the "type" element
         */
        java.lang.String getType();
        
        /**
         * Gets (as xml) the "type" element
         */
        org.apache.xmlbeans.XmlString xgetType();
        
        /**
         * Sets the "type" element
         */
        void setType(java.lang.String type);
        
        /**
         * Sets (as xml) the "type" element
         */
        void xsetType(org.apache.xmlbeans.XmlString type);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty ParentTask through the current thread's context type loader, not
             * this interface's class loader. With null options the loader's defaults apply, and
             * the new element has no identifier or type child until the setters are called.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask.type, null ); }
            
            /**
             * Same as the no-argument form, except that the caller's XmlOptions reach the loader
             * unchanged, so any option the loader honours at creation time applies here.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.ParentTask.type, options ); }
            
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
         * Creates an empty document that has no parentTask element yet. Call addNewParentTask, or
         * setParentTask, before working with the element.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and asks the loader for a document of this type.
          // Malformed XML, or content that does not match the document type, is reported as
          // XmlException rather than returned as a partial object.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        /**
         * The options object goes to the parser unchanged, so parser settings chosen by the caller
         * apply to this string.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file itself. Failures while reading the file surface as IOException, while
          // problems in the XML surface as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Opens and reads the URL through the loader, so a failed connection or read is reported
         * as IOException, separately from XML errors.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Takes raw bytes and leaves character decoding to the parser, unlike the Reader form
         * below, which receives characters the caller has already decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Consumes characters that were already decoded by whoever built the reader, so the text
         * reaching the parser is not decoded again by it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Builds the document from a StAX reader supplied by the caller. Only XmlException is
         * declared, unlike the file, URL, stream and reader forms, which also declare IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Binds an existing DOM node to the document type instead of reading raw text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Accepts the XMLBeans-specific XMLInputStream. Its forms add XMLStreamException from that
         * package to the declared failures.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        /**
         * Wraps the given stream rather than building a document. The returned stream carries the
         * events while the loader checks them against the document type, so a consumer reads and
         * validates in one pass.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentTaskDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
