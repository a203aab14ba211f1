/*
 * Typed XMLBeans binding for a privateFolder element that holds a repeated list of user string
 * elements and an optional name attribute. The user list can be read and written whole as an
 * array, or one entry at a time by index, and insert and remove operations change the positions of
 * the entries after the given index. Every accessor has a plain String form and an XmlString form.
 * Because the name attribute may be absent, isSetName tells presence apart from value, and
 * unsetName removes the attribute instead of giving it a value. Instances come from the Factory,
 * either empty or parsed from XML, against the schema type in the static type field.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * An XML privateFolder(@xmlns).
 *
 * This is a complex type.
 */
public interface PrivateFolder extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialisation from the same compiled type system as the other
     * bindings in this package. An exception during the lookup surfaces as a class initialisation
     * error on first access, and then none of the Factory methods can run.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(PrivateFolder.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("privatefolder4923type");
    
    /**
     * Gets array of all "user" elements
     */
    java.lang.String[] getUserArray();
    
    /**
     * Gets ith "user" element
     */
    java.lang.String getUserArray(int i);
    
    /**
     * Gets (as xml) array of all "user" elements
     */
    org.apache.xmlbeans.XmlString[] xgetUserArray();
    
    /**
     * Gets (as xml) ith "user" element
     */
    org.apache.xmlbeans.XmlString xgetUserArray(int i);
    
    /**
     * Returns number of "user" element
     */
    int sizeOfUserArray();
    
    /**
     * Sets array of all "user" element
     */
    void setUserArray(java.lang.String[] userArray);
    
    /**
     * Sets ith "user" element
     */
    void setUserArray(int i, java.lang.String user);
    
    /**
     * Sets (as xml) array of all "user" element
     */
    void xsetUserArray(org.apache.xmlbeans.XmlString[] userArray);
    
    /**
     * Sets (as xml) ith "user" element
     */
    void xsetUserArray(int i, org.apache.xmlbeans.XmlString user);
    
    /**
     * Inserts the value as the ith "user" element
     */
    void insertUser(int i, java.lang.String user);
    
    /**
     * Appends the value as the last "user" element
     */
    void addUser(java.lang.String user);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "user" element
     */
    org.apache.xmlbeans.XmlString insertNewUser(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "user" element
     */
    org.apache.xmlbeans.XmlString addNewUser();
    
    /**
     * Removes the ith "user" element
     */
    void removeUser(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty folder through the thread's context type loader with default options.
         * On it, sizeOfUserArray is 0 and isSetName is false until content is added. For example,
         * after two addUser calls sizeOfUserArray gives 2 and the entries sit at indexes 0 and 1
         * in the order added, matching the array returned by getUserArray.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        /**
         * Passes the caller's XmlOptions to the loader unchanged when creating the empty instance.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a string holding one privateFolder. Malformed XML, or XML that does not match
          // this type, raises XmlException, and the user entries come back through getUserArray in
          // document order.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the single-argument form, with parser options supplied by the caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file directly. Failures while reading it are IOException, and problems in
          // the XML are XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /**
         * Fetches and parses the resource at the URL, so connection and read errors are reported
         * as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /**
         * Reads raw bytes and leaves character decoding to the parser, unlike the Reader form,
         * which takes characters the caller has already decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /**
         * The StAX and DOM forms declare only XmlException, unlike the file, URL, stream and
         * reader forms, which also declare IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /**
         * Binds an existing DOM node to this type instead of reading text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /**
         * Takes the XMLBeans XMLInputStream, whose forms also declare XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        /**
         * Wraps the stream so that its events are checked against the privateFolder type while
         * they are read, without building a PrivateFolder object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, null ); }
        
        /**
         * Same wrapping as above, with the caller's options passed through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.PrivateFolder.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
