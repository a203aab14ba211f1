package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * Document-level XMLBeans type that wraps the assignFolderToTasks request. The request pairs one
 * task id list with any number of folderAction entries.
 */
public interface AssignFolderToTasksDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, at interface load, from the shared compiled type system. All three document
     * types in this package depend on that type system being present.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AssignFolderToTasksDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("assignfoldertotasks38cedoctype");
    
    /**
     * Gets the "assignFolderToTasks" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks getAssignFolderToTasks();
    
    /**
     * Sets the "assignFolderToTasks" element
     */
    void setAssignFolderToTasks(com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks assignFolderToTasks);
    
    /**
     * Appends and returns a new empty "assignFolderToTasks" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks addNewAssignFolderToTasks();
    
    /**
     * An XML assignFolderToTasks element.
     *
     * This is a complex type.
     */
    public interface AssignFolderToTasks extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Schema type of the assignFolderToTasks body, resolved from the same type system as its
         * document type.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AssignFolderToTasks.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("assignfoldertotasks00ccelemtype");
        
        /**
         * Gets the "taskIds" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList getTaskIds();
        
        /**
         * Sets the "taskIds" element
         */
        void setTaskIds(com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList taskIds);
        
        /**
         * Appends and returns a new empty "taskIds" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.TaskIdList addNewTaskIds();
        
        /**
         * Gets array of all "folderAction" elements
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction[] getFolderActionArray();
        
        /**
         * Gets ith "folderAction" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction getFolderActionArray(int i);
        
        /**
         * Returns number of "folderAction" element
         */
        int sizeOfFolderActionArray();
        
        /**
         * Sets array of all "folderAction" element
         */
        void setFolderActionArray(com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction[] folderActionArray);
        
        /**
         * Sets ith "folderAction" element
         */
        void setFolderActionArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction folderAction);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "folderAction" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction insertNewFolderAction(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "folderAction" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.FolderAction addNewFolderAction();
        
        /**
         * Removes the ith "folderAction" element
         */
        void removeFolderAction(int i);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached body with no taskIds and an empty folderAction array. Null
             * options mean the XMLBeans defaults.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks.type, null );
            }
            
            /**
             * Same as the no-argument form, but applies the given options while creating the
             * instance.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.AssignFolderToTasks.type, options );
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
         * Creates an empty request document. A body must be added before taskIds or folderAction
         * entries can be filled in.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but applies the given options to the new document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as this request type and throws XmlException for malformed input.
          // The cast assumes the loader returns this interface for the given type.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // String parse with caller options, such as validation or a substitute root element
          // name.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file. I/O failure is reported as IOException, kept separate from
          // parse errors.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // File parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads from the URL, so network or access failures raise IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // URL parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Consumes the stream, and closing it remains the caller's job.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Stream parse with caller-supplied options, such as a character encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Parses from a Reader, whose character decoding is already done.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reader parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a StAX reader at its current position.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // StAX parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the document from a DOM node, which should hold an assignFolderToTasks root.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          // DOM parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Parses from the older XMLBeans XMLInputStream API, whose errors use that API's
          // XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLInputStream parse with caller-supplied options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /** @param xis the XMLInputStream to validate against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so its content is checked against this request type while it is read.
          // Errors arise during reading, not at this call.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, null );
        }
        
        /** @param xis the XMLInputStream to validate against this type */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.AssignFolderToTasksDocument.type, options );
        }
        
        /**
         * Factory holds only static helpers, and the private constructor blocks instantiation.
         */
        private Factory() { } // No instance of this class allowed
    }
}
