/*
 * Binds a reassignment value that carries one potentialOwners child of type TGenericHumanRole, on
 * top of the members it inherits from TExtensibleElements. A nested Factory creates or parses such
 * values. Each Factory method passes its input together with the static type to the context type
 * loader and casts the result, so type is resolved before any instance exists. Callers then fill
 * in or read potentialOwners through the three accessors.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * Only get, set and addNew are declared for potentialOwners, with no isSet or unset, so this
 * interface offers no way to remove that child once it is present. A caller that needs a fresh
 * role calls addNewPotentialOwners() and fills in the returned object in place. setPotentialOwners
 * instead takes a role that was built elsewhere.
 */
public interface TReassignment extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Looked up once, at interface initialization, through this interface's class loader. The
     * system name and the handle string must match the schema resources packaged with the
     * interface. A failed lookup stops initialization, which makes every Factory method below fail
     * as well.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TReassignment.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("treassignment77datype");
    
    /**
     * Gets the "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getPotentialOwners();
    
    /**
     * Sets the "potentialOwners" element
     */
    void setPotentialOwners(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole potentialOwners);
    
    /**
     * Appends and returns a new empty "potentialOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewPotentialOwners();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment newInstance() {
          // Starts an empty reassignment with default options. It has no potentialOwners child
          // until addNewPotentialOwners or setPotentialOwners is called.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same empty instance as above, but the caller's options reach the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Reads the string as XML of this type, and malformed input throws XmlException. Schema
          // rules are checked only if validate() is called on the result.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options given here shape how the loader parses the string. The returned object is then
          // cast to TReassignment.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file contents in one step. IOException covers the read, and
          // XmlException covers the XML.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL first, so connection errors come back as IOException
          // before any parsing starts.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Raw bytes leave the choice of character encoding to the XML parser, which reads it
          // from the document.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters from the Reader are already decoded, so the encoding in the XML declaration
          // is not used here.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Consumes events from the StAX reader to build the reassignment. No IOException is
          // declared on this path.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the reassignment from a DOM node tree that has already been parsed, so no text
          // decoding takes place.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the XMLBeans XMLInputStream, which adds XMLStreamException to what this overload
          // can throw.
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TReassignment parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TReassignment) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream that validates its events against this type while it is being
          // read, instead of returning a TReassignment. The null argument selects default options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates the same validating wrapper, with the caller's options passed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TReassignment.type, options ); }
        
        /**
         * No state lives in Factory, so each method depends only on its arguments and the static
         * type.
         */
        private Factory() { } // No instance of this class allowed
    }
}
