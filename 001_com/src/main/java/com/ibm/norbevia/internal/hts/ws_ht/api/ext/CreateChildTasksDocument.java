package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * A document containing one CreateChildTasks element.
 *
 * This is a complex type.
 */
public interface CreateChildTasksDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is looked up once, when the interface is first initialised, through this
     * interface's class loader. The handle must exist in the named compiled type system, or class
     * initialisation fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreateChildTasksDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("createchildtasks32e4doctype");
    
    /**
     * Gets the "CreateChildTasks" element
     */
    CreateChildTasksDocument.CreateChildTasks getCreateChildTasks();
    
    /**
     * Sets the "CreateChildTasks" element
     */
    void setCreateChildTasks(CreateChildTasksDocument.CreateChildTasks createChildTasks);
    
    /**
     * Appends and returns a new empty "CreateChildTasks" element
     */
    CreateChildTasksDocument.CreateChildTasks addNewCreateChildTasks();
    
    /**
     * An XML CreateChildTasks.
     *
     * This is a complex type.
     */
    public interface CreateChildTasks extends org.apache.xmlbeans.XmlObject
    {
        /**
         * This is the content type of the CreateChildTasks element. It holds an Identifier string
         * and a ChildTasks child, and it is resolved separately from the document wrapper type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreateChildTasks.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("createchildtasks1aeeelemtype");
        
        /**
         * Gets the "Identifier" element
         */
        java.lang.String getIdentifier();
        
        /**
         * Gets (as xml) the "Identifier" element
         */
        org.apache.xmlbeans.XmlString xgetIdentifier();
        
        /**
         * Sets the "Identifier" element
         */
        void setIdentifier(java.lang.String identifier);
        
        /**
         * Sets (as xml) the "Identifier" element
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlString identifier);
        
        /**
         * Gets the "ChildTasks" element
         */
        ChildTasks getChildTasks();
        
        /**
         * Sets the "ChildTasks" element
         */
        void setChildTasks(ChildTasks childTasks);
        
        /**
         * Appends and returns a new empty "ChildTasks" element
         */
        ChildTasks addNewChildTasks();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * This builds a bare CreateChildTasks element outside any document. Identifier and
             * ChildTasks start unset until the setters or addNewChildTasks are called.
             */
            public static CreateChildTasksDocument.CreateChildTasks newInstance() {
              return (CreateChildTasksDocument.CreateChildTasks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksDocument.CreateChildTasks.type, null ); }
            
            /**
             * The options are passed unchanged to the context type loader. Null uses the defaults.
             */
            public static CreateChildTasksDocument.CreateChildTasks newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (CreateChildTasksDocument.CreateChildTasks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksDocument.CreateChildTasks.type, options ); }
            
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
         * The new document is empty. A CreateChildTasks root must be added before it carries a
         * request. Creation uses the thread's context type loader, which must see the same schema
         * as this interface's loader.
         */
        public static CreateChildTasksDocument newInstance() {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksDocument.type, null ); }
        
        /**
         * Null options behave like the no-argument overload.
         */
        public static CreateChildTasksDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static CreateChildTasksDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The root element must fit the CreateChildTasks document type. Otherwise the parse
          // fails with XmlException and returns nothing.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CreateChildTasksDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static CreateChildTasksDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Load options such as validation apply to this parse only.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CreateChildTasksDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static CreateChildTasksDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // I/O problems surface as IOException, and malformed or mismatched XML as XmlException.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CreateChildTasksDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static CreateChildTasksDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CreateChildTasksDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static CreateChildTasksDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so connection and access errors become
          // IOException.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CreateChildTasksDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static CreateChildTasksDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CreateChildTasksDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static CreateChildTasksDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read but not closed here. The caller owns it and must close it.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CreateChildTasksDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static CreateChildTasksDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CreateChildTasksDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static CreateChildTasksDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters come from the reader already decoded. Any encoding declaration in the XML
          // is not used to decode them.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CreateChildTasksDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static CreateChildTasksDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CreateChildTasksDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static CreateChildTasksDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The parse starts from the reader's current event. The reader must be positioned at a
          // document or element start.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CreateChildTasksDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static CreateChildTasksDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CreateChildTasksDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static CreateChildTasksDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The DOM content is read into a separate XmlBeans store, so later edits to the node are
          // not seen.
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CreateChildTasksDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static CreateChildTasksDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CreateChildTasksDocument.type, options ); }
        
        /**
         * This overload takes the library's older XMLInputStream type, not StAX.
         */
        public static CreateChildTasksDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CreateChildTasksDocument.type, null ); }
        
        public static CreateChildTasksDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CreateChildTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CreateChildTasksDocument.type, options ); }
        
        /**
         * The returned stream checks events against the CreateChildTasks document type as the
         * caller reads them. Errors are raised during reading.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CreateChildTasksDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CreateChildTasksDocument.type, options ); }
        
        /**
         * The private constructor keeps this holder of static methods from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
