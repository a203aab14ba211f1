package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * A document containing one CreateChildTasksResponse element.
 *
 * This is a complex type.
 */
public interface CreateChildTasksResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is looked up once, when the interface is first initialised, from the named
     * compiled type system via this interface's class loader. A missing handle or missing metadata
     * makes class initialisation fail.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreateChildTasksResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("createchildtasksresponse4763doctype");
    
    /**
     * Gets the "CreateChildTasksResponse" element
     */
    CreateChildTasksResponseDocument.CreateChildTasksResponse getCreateChildTasksResponse();
    
    /**
     * Sets the "CreateChildTasksResponse" element
     */
    void setCreateChildTasksResponse(CreateChildTasksResponseDocument.CreateChildTasksResponse createChildTasksResponse);
    
    /**
     * Appends and returns a new empty "CreateChildTasksResponse" element
     */
    CreateChildTasksResponseDocument.CreateChildTasksResponse addNewCreateChildTasksResponse();
    
    /**
     * An XML CreateChildTasksResponse.
     *
     * This is a complex type.
     */
    public interface CreateChildTasksResponse extends org.apache.xmlbeans.XmlObject
    {
        /**
         * This is the element content type. It holds a repeated TaskId string list whose order is
         * the element order in the XML. Index-based methods count from zero and go up to
         * sizeOfTaskIdArray() minus one.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CreateChildTasksResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("createchildtasksresponseca8eelemtype");
        
        /**
         * Gets array of all "TaskId" elements
         */
        java.lang.String[] getTaskIdArray();
        
        /**
         * Gets ith "TaskId" element
         */
        java.lang.String getTaskIdArray(int i);
        
        /**
         * Gets (as xml) array of all "TaskId" elements
         */
        org.apache.xmlbeans.XmlString[] xgetTaskIdArray();
        
        /**
         * Gets (as xml) ith "TaskId" element
         */
        org.apache.xmlbeans.XmlString xgetTaskIdArray(int i);
        
        /**
         * Returns number of "TaskId" element
         */
        int sizeOfTaskIdArray();
        
        /**
         * Sets array of all "TaskId" element
         */
        void setTaskIdArray(java.lang.String[] taskIdArray);
        
        /**
         * Sets ith "TaskId" element
         */
        void setTaskIdArray(int i, java.lang.String taskId);
        
        /**
         * Sets (as xml) array of all "TaskId" element
         */
        void xsetTaskIdArray(org.apache.xmlbeans.XmlString[] taskIdArray);
        
        /**
         * Sets (as xml) ith "TaskId" element
         */
        void xsetTaskIdArray(int i, org.apache.xmlbeans.XmlString taskId);
        
        /**
         * Inserts the value as the ith "TaskId" element
         */
        void insertTaskId(int i, java.lang.String taskId);
        
        /**
         * Appends the value as the last "TaskId" element
         */
        void addTaskId(java.lang.String taskId);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "TaskId" element
         */
        org.apache.xmlbeans.XmlString insertNewTaskId(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "TaskId" element
         */
        org.apache.xmlbeans.XmlString addNewTaskId();
        
        /**
         * Removes the ith "TaskId" element
         */
        void removeTaskId(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * This builds a bare CreateChildTasksResponse element with no TaskId entries, outside
             * any document wrapper.
             */
            public static CreateChildTasksResponseDocument.CreateChildTasksResponse newInstance() {
              return (CreateChildTasksResponseDocument.CreateChildTasksResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksResponseDocument.CreateChildTasksResponse.type, null ); }
            
            /**
             * The options are passed through unchanged. Null means the defaults.
             */
            public static CreateChildTasksResponseDocument.CreateChildTasksResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (CreateChildTasksResponseDocument.CreateChildTasksResponse) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksResponseDocument.CreateChildTasksResponse.type, options ); }
            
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
         * The new document has no root element. Add a CreateChildTasksResponse before adding task
         * ids or serialising. Creation goes through the thread's context type loader, which must
         * resolve the same schema as this interface.
         */
        public static CreateChildTasksResponseDocument newInstance() {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksResponseDocument.type, null ); }
        
        /**
         * Null options behave like the no-argument overload.
         */
        public static CreateChildTasksResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( CreateChildTasksResponseDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static CreateChildTasksResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The parsed root must fit this document type, or XmlException is thrown. An empty
          // TaskId list is still a valid result, with sizeOfTaskIdArray() returning 0.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static CreateChildTasksResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options such as load validation apply only to this call. Null gives the defaults.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, CreateChildTasksResponseDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File read failures surface as IOException, and malformed XML as XmlException.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, CreateChildTasksResponseDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens the URL itself, so network and access failures come back as
          // IOException.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, CreateChildTasksResponseDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is consumed but not closed. Closing it stays with the caller.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, CreateChildTasksResponseDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Text is taken as already decoded by the reader, and any encoding declaration in the
          // XML is not used.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, CreateChildTasksResponseDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reading starts from the reader's current event, which must be a document or element
          // start.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, CreateChildTasksResponseDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The node's content is read into a new store, so later DOM changes are not reflected.
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CreateChildTasksResponseDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static CreateChildTasksResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, CreateChildTasksResponseDocument.type, options ); }
        
        /**
         * This accepts the library's older XMLInputStream API and can also throw that API's
         * XMLStreamException.
         */
        public static CreateChildTasksResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CreateChildTasksResponseDocument.type, null ); }
        
        public static CreateChildTasksResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (CreateChildTasksResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, CreateChildTasksResponseDocument.type, options ); }
        
        /**
         * The wrapped stream checks events against this document type while being read. Validation
         * errors appear during consumption, not here.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CreateChildTasksResponseDocument.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CreateChildTasksResponseDocument.type, options ); }
        
        /**
         * The private constructor keeps this holder of static methods from being instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
