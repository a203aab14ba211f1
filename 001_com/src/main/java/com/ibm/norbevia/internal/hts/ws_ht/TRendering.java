/*
 * Binds a rendering value whose one declared item is a "type" attribute holding a qualified name,
 * alongside whatever it inherits from TExtensibleElements. A nested Factory creates or parses
 * instances. Every Factory method combines its input with the static schema type and casts what
 * the context type loader returns. Once an instance exists, its type attribute is read and written
 * either as a QName or as an XmlQName.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * The static field named type is the schema type of this interface and is unrelated to the "type"
 * attribute reached through getType and setType. That attribute has no isSet or unset method, so
 * it cannot be removed through this interface. getType returns a javax QName, which keeps the
 * namespace URI and local part separately, so two names with the same local part in different
 * namespaces are not equal. xgetType returns the XmlQName wrapper, which keeps the schema
 * information.
 */
public interface TRendering extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Resolved once, when the interface initializes, through this interface's class loader and
     * then by handle within that type system. If the lookup throws, initialization fails and so
     * does every Factory method that reads type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TRendering.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("trenderinga404type");
    
    /**
     * Gets the "type" attribute
     */
    javax.xml.namespace.QName getType();
    
    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlQName xgetType();
    
    /**
     * Sets the "type" attribute
     */
    void setType(javax.xml.namespace.QName type);
    
    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlQName type);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering newInstance() {
          // Returns an empty rendering with default options. It has no type attribute until
          // setType or xsetType is called.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same empty instance as above, with the caller's options forwarded to the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as XML of this type and throws XmlException on malformed text.
          // Content is checked against the schema only when validate() is called afterwards.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options passed here reach the parser. The result is cast to TRendering like every
          // other overload's result.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it, so both IOException and XmlException can reach the
          // caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content before parsing, so a failed fetch is reported as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Leaves decoding of the raw bytes to the XML parser, which takes the encoding from the
          // document.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader input arrives as decoded characters, so the XML declaration's encoding does not
          // affect how it is read.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes StAX events to build the rendering. Only XmlException is declared on this
          // path.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the rendering from an already parsed DOM node rather than from text.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans XMLInputStream, which can also throw XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRendering parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRendering) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces no TRendering. The returned stream validates events against this type as they
          // are read, using default options because null is passed.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates the same validating stream, with the caller's options forwarded.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TRendering.type, options ); }
        
        /**
         * Factory keeps no fields, so its results depend only on the arguments and the static
         * type.
         */
        private Factory() { } // No instance of this class allowed
    }
}
