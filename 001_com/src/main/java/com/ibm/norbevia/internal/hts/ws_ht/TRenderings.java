/*
 * Binds an ordered list of TRendering children under an element that also inherits from
 * TExtensibleElements, with a nested Factory to create or parse it. The array accessors treat the
 * renderings as a zero-based sequence, and index-based insert and remove shift the items that
 * follow. Each Factory method passes its input and the static schema type to the context type
 * loader and casts the result to TRenderings.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * Valid indexes for get, set and remove run from 0 to sizeOfRenderingArray() - 1, and
 * insertNewRendering(i) places the new element at position i, ahead of the one that was there. For
 * example, with renderings A, B and C, insertNewRendering(1) gives A, new, B, C with size 4, and
 * removeRendering(0) then gives new, B, C. setRenderingArray(array) replaces the whole list, so an
 * empty array leaves no rendering elements at all.
 */
public interface TRenderings extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Resolved once, when the interface initializes, by finding the type system through this
     * interface's class loader and then the handle inside it. If the lookup throws, initialization
     * fails, and every Factory method that reads type fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TRenderings.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("trenderingse453type");
    
    /**
     * Gets array of all "rendering" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TRendering[] getRenderingArray();
    
    /**
     * Gets ith "rendering" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TRendering getRenderingArray(int i);
    
    /**
     * Returns number of "rendering" element
     */
    int sizeOfRenderingArray();
    
    /**
     * Sets array of all "rendering" element
     */
    void setRenderingArray(com.ibm.norbevia.internal.hts.ws_ht.TRendering[] renderingArray);
    
    /**
     * Sets ith "rendering" element
     */
    void setRenderingArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TRendering rendering);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "rendering" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TRendering insertNewRendering(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "rendering" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TRendering addNewRendering();
    
    /**
     * Removes the ith "rendering" element
     */
    void removeRendering(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings newInstance() {
          // Returns an empty list with default options. sizeOfRenderingArray() stays 0 until
          // addNewRendering or insertNewRendering adds an element.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same empty list as above, but the caller's options reach the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as XML of this type and throws XmlException if it is malformed.
          // Schema rules, such as the number of renderings allowed, are checked only when
          // validate() is called on the result.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options given here are passed to the parser. The returned object is cast to
          // TRenderings.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file in one step, so callers handle IOException for the read and
          // XmlException for the content.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL before parsing, so network errors arrive as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The XML parser decodes the raw bytes, taking the encoding from the document itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader delivers characters that are already decoded, so the XML declaration's
          // encoding is ignored for decoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the list from the StAX reader's events. No IOException is declared for this
          // input.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the list from a DOM node that has already been parsed, so no text decoding is
          // involved.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans XMLInputStream, which adds XMLStreamException to the possible
          // failures.
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TRenderings parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TRenderings) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against this type as they are read, rather than a
          // TRenderings. The null argument selects default options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates the same validating wrapper, with the caller's options forwarded to the
          // loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TRenderings.type, options ); }
        
        /**
         * Factory has no fields, so its methods rely only on their arguments and the static type.
         */
        private Factory() { } // No instance of this class allowed
    }
}
