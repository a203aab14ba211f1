/*
 * Defines the XML document wrapper whose single root element, TaskQueryResultSet, holds a
 * TTaskQueryResultSet, the type whose repeated Row elements carry query result rows through its
 * getRowArray, sizeOfRowArray, addNewRow, insertNewRow and removeRow accessors. A nested Factory
 * creates or parses such documents: each method passes the type field to the XmlBeans context type
 * loader and casts the returned XmlObject to this interface. The first Factory call reads
 * TaskQueryResultSetDocument.type and so initializes the interface before any document is built. A
 * typical producer calls newInstance, then addNewTaskQueryResultSet, and appends rows to the
 * returned set, while a consumer parses incoming XML and walks the rows of getTaskQueryResultSet.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * Besides the three accessors for the one TaskQueryResultSet child, each instance inherits the
 * generic XmlBeans operations of XmlObject, such as save, validate and newCursor.
 */
public interface TaskQueryResultSetDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Evaluated once, at interface initialization: the generated type system is located through
     * this interface's own class loader, and the handle string selects this document type within
     * it; if the lookup throws, the interface cannot be initialized and every later use fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskQueryResultSetDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskqueryresultset3435doctype");
            
    /**
     * Gets the "TaskQueryResultSet" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet getTaskQueryResultSet();
    
    /**
     * Sets the "TaskQueryResultSet" element
     */
    void setTaskQueryResultSet(com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet taskQueryResultSet);
    
    /**
     * Appends and returns a new empty "TaskQueryResultSet" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet addNewTaskQueryResultSet();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument newInstance() {
          // Returns an empty document with no result set root, so getTaskQueryResultSet has
          // nothing to return until addNewTaskQueryResultSet or setTaskQueryResultSet is called;
          // null options keeps the loader's defaults.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // As above, but the caller's options apply to the new instance; null gives the same
          // result as the no-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one result-set document, so a response held in memory, with
          // any number of rows, is loaded in a single call; malformed XML raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Each options overload in this Factory does the same as its pair except that it
          // forwards the caller's options instead of null.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads a saved result-set document from disk; file errors raise IOException, while XML
          // errors raise XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the XML from the URL before parsing, so unreachable or unreadable locations
          // raise IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads bytes, leaving the parser to detect the character encoding from the content.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes already decoded characters, so the encoding declared in the XML does not affect
          // decoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the result set from StAX events; unlike the stream-based forms, it declares no
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Wraps the content of an in-memory DOM node as a typed result-set document.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Consumes an XmlBeans XMLInputStream, so that API's XMLStreamException may be thrown
          // alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream loading with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces a stream that validates events against the result-set document type as they
          // are read, so schema violations in the rows surface while the stream is being read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskQueryResultSetDocument.type, options );
        }
        
        /**
         * Final and with only this private constructor, the class acts purely as a namespace for
         * the static creators above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
