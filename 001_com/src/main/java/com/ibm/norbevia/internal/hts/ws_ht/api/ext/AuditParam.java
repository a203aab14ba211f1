/*
 * Describes an XML string value that may carry an optional "type" attribute taken from the
 * ParamType enumeration, and supplies the static entry points that create, parse or validate such
 * values. Each static Factory method forwards to the XmlBeans context type loader and passes the
 * interface's type field, so that field must resolve before any factory call can succeed. The text
 * body comes through the inherited XmlString methods. The attribute can be read as a
 * ParamType.Enum or as a ParamType XML object, and it can be tested and removed separately.
 * Overloads without XmlOptions pass null, which leaves the loader on its defaults.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * Because this extends XmlString, the element body is read and written as a plain string through
 * inherited methods, so this interface adds only the accessors for the attribute.
 */
public interface AuditParam extends org.apache.xmlbeans.XmlString
{
    /**
     * This is resolved once, when the interface is initialized, by looking up the handle inside
     * the type system named by the string, found through this interface's own class loader. Each
     * Factory method hands this value to the loader to say what kind of object to build or
     * validate against, so the string and the handle must stay matched to that type system.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AuditParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("auditparam4c30type");
    
    /**
     * Gets the "type" attribute
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType.Enum getType();
    
    /**
     * Gets (as xml) the "type" attribute
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType xgetType();
    
    /**
     * Returns true if "type" attribute exists
     */
    boolean isSetType();
    
    /**
     * Sets the "type" attribute
     */
    void setType(com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType.Enum type);
    
    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType type);
    
    /**
     * Unsets the "type" attribute
     */
    void unsetType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Builds an empty, detached instance of this type, with no text and no attribute, so
         * isSetType reports false until setType or xsetType is called. Objects come from the
         * loader of the thread's context class loader, while the type itself was found through
         * this interface's class loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as above, except that the given options reach the loader instead of null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Reads the whole string as XML and types its content as this schema type. Text that is
          // not well-formed surfaces as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options reach the loader unchanged, so parse settings such as line-number tracking
          // or a replacement document type apply to this call.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Besides XmlException for bad XML, a missing or unreadable file raises IOException,
          // which callers must handle separately.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /**
         * Reads the resource at the URL, so failures to open or read it come back as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * The stream supplies raw bytes, so the XML parser works out the character encoding from
         * the input itself.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /**
         * A Reader already delivers decoded characters, so the encoding named in any XML
         * declaration plays no part in decoding.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Reads from a StAX cursor of the javax.xml.stream API. Only XmlException is declared, so
         * failures are reported through it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Builds the value from an existing DOM node instead of from text, so no character
         * decoding takes place.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * XMLInputStream here is the stream type of the XmlBeans package
         * org.apache.xmlbeans.xml.stream. It is not StAX and declares its own XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.AuditParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Returns a stream over the given input that checks events against this schema type as
         * they are read, instead of building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Factory sits inside the interface so its methods can use the interface's type field
         * directly.
         */
        private Factory() { } // No instance of this class allowed
    }
}
