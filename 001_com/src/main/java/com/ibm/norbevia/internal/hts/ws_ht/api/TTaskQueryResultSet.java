package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * An XML schema type that represents a set of task query result rows.
 *
 * This is a complex type.
 */
public interface TTaskQueryResultSet extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type behind this interface, looked up once when the interface is first
     * initialized. The type system name and the handle must both match compiled schema resources
     * reachable through this interface's own class loader. If either is renamed on one side only,
     * the lookup fails and every use of the interface fails with it. Every Factory method below
     * passes this value, so all instances share this single schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TTaskQueryResultSet.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttaskqueryresultset5823type");
            
    /**
     * Gets array of all "Row" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow[] getRowArray();
    
    /**
     * Gets ith "Row" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow getRowArray(int i);
    
    /**
     * Returns number of "Row" element
     */
    int sizeOfRowArray();
    
    /**
     * Sets array of all "Row" element
     */
    void setRowArray(com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow[] rowArray);
    
    /**
     * Sets ith "Row" element
     */
    void setRowArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow row);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Row" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow insertNewRow(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Row" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultRow addNewRow();
    
    /**
     * Removes the ith "Row" element
     */
    void removeRow(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached result set holding no Row elements, so sizeOfRowArray
         * starts at zero. Calling addNewRow twice then gives a size of 2, with the rows at indexes
         * 0 and 1. The loader used here is taken from the current thread's context class loader,
         * not from the loader that resolved type above.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /**
         * Same as the no-argument form, which passes null for options; null therefore means
         * default behaviour.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The result is typed by this interface's schema type, and malformed text is reported
          // through XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file, URL, stream and reader forms also declare IOException, which keeps read
          // failures apart from content errors reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The StAX reader form declares only XmlException, because reading happens through the
          // reader the caller already holds.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /**
         * Takes an already-built DOM node instead of raw input, so only XmlException can arise
         * here and no IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /**
         * Passing null for options gives the same result as the single-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /**
         * This form uses the XMLBeans stream API rather than StAX, so it can also throw that API's
         * own XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /**
         * Returns a wrapping stream that checks events against this schema type as they pass. It
         * builds no result set; the caller still has to consume the stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, null );
        }
        
        /**
         * Same wrapping as the single-argument form, with options applied; null options match that
         * form.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet.type, options );
        }
        
        /**
         * With final on the class, this also rules out subclasses, so none of the static helpers
         * can be replaced.
         */
        private Factory() { } // No instance of this class allowed
    }
}
