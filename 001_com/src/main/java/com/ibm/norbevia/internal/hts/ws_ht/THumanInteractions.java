package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tHumanInteractions.
 *
 * This is a complex type.
 */
public interface THumanInteractions extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Extends TExtensibleElements, so values of this type also carry whatever that base type
     * defines, in addition to the members declared below.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(THumanInteractions.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("thumaninteractionse462type");
    
    /**
     * Gets the "extensions" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TExtensions getExtensions();
    
    /**
     * True if has "extensions" element
     */
    boolean isSetExtensions();
    
    /**
     * Sets the "extensions" element
     */
    void setExtensions(com.ibm.norbevia.internal.hts.ws_ht.TExtensions extensions);
    
    /**
     * Appends and returns a new empty "extensions" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TExtensions addNewExtensions();
    
    /**
     * Unsets the "extensions" element
     */
    void unsetExtensions();
    
    /**
     * Gets array of all "import" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TImport[] getImportArray();
    
    /**
     * Gets ith "import" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TImport getImportArray(int i);
    
    /**
     * Returns number of "import" element
     */
    int sizeOfImportArray();
    
    /**
     * Sets array of all "import" element
     */
    void setImportArray(com.ibm.norbevia.internal.hts.ws_ht.TImport[] importArray);
    
    /**
     * Sets ith "import" element
     */
    void setImportArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TImport xImport);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "import" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TImport insertNewImport(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "import" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TImport addNewImport();
    
    /**
     * Removes the ith "import" element
     */
    void removeImport(int i);
    
    /**
     * Gets the "logicalPeopleGroups" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups getLogicalPeopleGroups();
    
    /**
     * True if has "logicalPeopleGroups" element
     */
    boolean isSetLogicalPeopleGroups();
    
    /**
     * Sets the "logicalPeopleGroups" element
     */
    void setLogicalPeopleGroups(com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups logicalPeopleGroups);
    
    /**
     * Appends and returns a new empty "logicalPeopleGroups" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups addNewLogicalPeopleGroups();
    
    /**
     * Unsets the "logicalPeopleGroups" element
     */
    void unsetLogicalPeopleGroups();
    
    /**
     * Gets the "tasks" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TTasks getTasks();
    
    /**
     * True if has "tasks" element
     */
    boolean isSetTasks();
    
    /**
     * Sets the "tasks" element
     */
    void setTasks(com.ibm.norbevia.internal.hts.ws_ht.TTasks tasks);
    
    /**
     * Appends and returns a new empty "tasks" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TTasks addNewTasks();
    
    /**
     * Unsets the "tasks" element
     */
    void unsetTasks();
    
    /**
     * Gets the "notifications" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TNotifications getNotifications();
    
    /**
     * True if has "notifications" element
     */
    boolean isSetNotifications();
    
    /**
     * Sets the "notifications" element
     */
    void setNotifications(com.ibm.norbevia.internal.hts.ws_ht.TNotifications notifications);
    
    /**
     * Appends and returns a new empty "notifications" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TNotifications addNewNotifications();
    
    /**
     * Unsets the "notifications" element
     */
    void unsetNotifications();
    
    /**
     * Gets the "targetNamespace" attribute
     */
    java.lang.String getTargetNamespace();
    
    /**
     * Gets (as xml) the "targetNamespace" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetTargetNamespace();
    
    /**
     * Sets the "targetNamespace" attribute
     */
    void setTargetNamespace(java.lang.String targetNamespace);
    
    /**
     * Sets (as xml) the "targetNamespace" attribute
     */
    void xsetTargetNamespace(org.apache.xmlbeans.XmlAnyURI targetNamespace);
    
    /**
     * Gets the "queryLanguage" attribute
     */
    java.lang.String getQueryLanguage();
    
    /**
     * Gets (as xml) the "queryLanguage" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetQueryLanguage();
    
    /**
     * True if has "queryLanguage" attribute
     */
    boolean isSetQueryLanguage();
    
    /**
     * Sets the "queryLanguage" attribute
     */
    void setQueryLanguage(java.lang.String queryLanguage);
    
    /**
     * Sets (as xml) the "queryLanguage" attribute
     */
    void xsetQueryLanguage(org.apache.xmlbeans.XmlAnyURI queryLanguage);
    
    /**
     * Unsets the "queryLanguage" attribute
     */
    void unsetQueryLanguage();
    
    /**
     * Gets the "expressionLanguage" attribute
     */
    java.lang.String getExpressionLanguage();
    
    /**
     * Gets (as xml) the "expressionLanguage" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetExpressionLanguage();
    
    /**
     * True if has "expressionLanguage" attribute
     */
    boolean isSetExpressionLanguage();
    
    /**
     * Sets the "expressionLanguage" attribute
     */
    void setExpressionLanguage(java.lang.String expressionLanguage);
    
    /**
     * Sets (as xml) the "expressionLanguage" attribute
     */
    void xsetExpressionLanguage(org.apache.xmlbeans.XmlAnyURI expressionLanguage);
    
    /**
     * Unsets the "expressionLanguage" attribute
     */
    void unsetExpressionLanguage();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance. The required targetNamespace is still missing, so validate()
         * fails until it is set.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses a tHumanInteractions document. The content is not validated unless the options
          // request it or validate() is called afterwards.
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The caller keeps ownership of the stream and must close it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.THumanInteractions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Validates events as they are read, which catches a missing required attribute during the
         * read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps Factory a holder for static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
