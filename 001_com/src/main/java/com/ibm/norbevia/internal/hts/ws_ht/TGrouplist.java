/*
 * Describes a complex schema type whose content is a repeated sequence of group elements, each
 * holding a TGroup string value, together with a static factory for creating and parsing it. The
 * accessors come in pairs: the plain forms read and write the elements as Java strings, while the
 * x-prefixed forms return or accept TGroup objects that stay bound to the XML. Indexed forms
 * address one element by position, the insert and add forms grow the sequence, removeGroup shrinks
 * it, and sizeOfGroupArray reports the current count. Unlike TGroup's factory, this Factory has no
 * newValue, since a complex type has no single simple value to convert from.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tgrouplist.
 *
 * This is a complex type.
 */
public interface TGrouplist extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization from the same named type system that TGroup loads,
     * but under its own handle, so the list type and its TGroup element values come from one
     * schema type system. Any exception from this lookup first surfaces at initialization, which
     * can be triggered by the first Factory call because every Factory method reads this field.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TGrouplist.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tgrouplist4093type");
    
    /**
     * Gets array of all "group" elements
     */
    java.lang.String[] getGroupArray();
    
    /**
     * Gets ith "group" element
     */
    java.lang.String getGroupArray(int i);
    
    /**
     * Gets (as xml) array of all "group" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGroup[] xgetGroupArray();
    
    /**
     * Gets (as xml) ith "group" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGroup xgetGroupArray(int i);
    
    /**
     * Returns number of "group" element
     */
    int sizeOfGroupArray();
    
    /**
     * Sets array of all "group" element
     */
    void setGroupArray(java.lang.String[] groupArray);
    
    /**
     * Sets ith "group" element
     */
    void setGroupArray(int i, java.lang.String group);
    
    /**
     * Sets (as xml) array of all "group" element
     */
    void xsetGroupArray(com.ibm.norbevia.internal.hts.ws_ht.TGroup[] groupArray);
    
    /**
     * Sets (as xml) ith "group" element
     */
    void xsetGroupArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TGroup group);
    
    /**
     * Inserts the value as the ith "group" element
     */
    void insertGroup(int i, java.lang.String group);
    
    /**
     * Appends the value as the last "group" element
     */
    void addGroup(java.lang.String group);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "group" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGroup insertNewGroup(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "group" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGroup addNewGroup();
    
    /**
     * Removes the ith "group" element
     */
    void removeGroup(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty list with no group elements, so sizeOfGroupArray on it returns 0 until
         * addGroup, insertGroup, addNewGroup or insertNewGroup adds one. Null options select the
         * defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Forwards the caller's options unchanged to the context type loader along with type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as a document of this type; the group elements it contains
          // become reachable through getGroupArray and xgetGroupArray in document order. For
          // example, content with three group children gives sizeOfGroupArray() equal to 3, and
          // getGroupArray(0) returns the text of the first of them. Content the loader cannot read
          // as this type is reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Each options overload differs from its neighbour only in passing the caller's options to
         * the loader instead of null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // File, URL, InputStream and Reader sources add IOException, because opening or reading
          // the source can fail separately from the XML parsing.
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * A StAX reader is an already-open XML source, so this form and the DOM node forms declare
         * only XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * A DOM node is read through the same loader call, with type as the expected document
         * type, just as the text forms are.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * XMLInputStream is XMLBeans' own streaming interface, so its failures come back as that
         * package's XMLStreamException alongside XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TGrouplist parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TGrouplist) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Unlike parse, this returns a stream rather than a TGrouplist; events from xis are
         * checked against this type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same as the form above, with the caller's options handed to the loader for the
         * validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods, used as
         * TGrouplist.Factory.newInstance() and the like.
         */
        private Factory() { } // No instance of this class allowed
    }
}
