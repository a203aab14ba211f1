/*
 * XML Type:  tPerfData
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;


/**
 * An XML tPerfData(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is a complex type.
 */
public interface TPerfData extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized, from the schema type system visible to
     * this interface's own class loader. If that lookup fails, every use of TPerfData fails with
     * it. Every Factory method passes this handle, so results come back as TPerfData.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TPerfData.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tperfdata5ff0type");
    
    /**
     * Gets the "count" element
     */
    int getCount();
    
    /**
     * Gets (as xml) the "count" element
     */
    org.apache.xmlbeans.XmlInt xgetCount();
    
    /**
     * Sets the "count" element
     */
    void setCount(int count);
    
    /**
     * Sets (as xml) the "count" element
     */
    void xsetCount(org.apache.xmlbeans.XmlInt count);
    
    /**
     * Gets the "duration" element
     */
    float getDuration();
    
    /**
     * Gets (as xml) the "duration" element
     */
    org.apache.xmlbeans.XmlFloat xgetDuration();
    
    /**
     * Sets the "duration" element
     */
    void setDuration(float duration);
    
    /**
     * Sets (as xml) the "duration" element
     */
    void xsetDuration(org.apache.xmlbeans.XmlFloat duration);
    
    /**
     * Gets the "average" element
     */
    float getAverage();
    
    /**
     * Gets (as xml) the "average" element
     */
    org.apache.xmlbeans.XmlFloat xgetAverage();
    
    /**
     * Sets the "average" element
     */
    void setAverage(float average);
    
    /**
     * Sets (as xml) the "average" element
     */
    void xsetAverage(org.apache.xmlbeans.XmlFloat average);
    
    /**
     * Gets the "percentage" element
     */
    float getPercentage();
    
    /**
     * Gets (as xml) the "percentage" element
     */
    org.apache.xmlbeans.XmlFloat xgetPercentage();
    
    /**
     * True if has "percentage" element
     */
    boolean isSetPercentage();
    
    /**
     * Sets the "percentage" element
     */
    void setPercentage(float percentage);
    
    /**
     * Sets (as xml) the "percentage" element
     */
    void xsetPercentage(org.apache.xmlbeans.XmlFloat percentage);
    
    /**
     * Unsets the "percentage" element
     */
    void unsetPercentage();
    
    /**
     * Gets array of all "childData" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData[] getChildDataArray();
    
    /**
     * Gets ith "childData" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData getChildDataArray(int i);
    
    /**
     * Returns number of "childData" element
     */
    int sizeOfChildDataArray();
    
    /**
     * Sets array of all "childData" element
     */
    void setChildDataArray(com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData[] childDataArray);
    
    /**
     * Sets ith "childData" element
     */
    void setChildDataArray(int i, com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData childData);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "childData" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData insertNewChildData(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "childData" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData addNewChildData();
    
    /**
     * Removes the ith "childData" element
     */
    void removeChildData(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Uses the thread's context type loader, not the class loader used for the type above, so
         * both must be able to see the compiled schema. Returns a new, empty instance that is not
         * attached to any document. Null options mean the loader's defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form; the options are passed unchanged to the loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing against this type means malformed or non-matching XML surfaces as
          // XmlException. The cast relies on the loader returning an instance of the requested
          // type.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file, URL, stream and reader forms also declare IOException, for failures while
          // reading the source itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * The loader reads the document from the URL itself, so failures while reaching it arrive
         * as IOException rather than XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * The XMLStreamReader and DOM forms read from a source that is already open or built, so
         * only XmlException is declared.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated XMLInputStream form. The XMLStreamReader overloads above accept streamed
          // input without it.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.TPerfData) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream whose events are checked against this type as they are read.
          // Nothing is parsed into a TPerfData here.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Factory holds only static methods and is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
