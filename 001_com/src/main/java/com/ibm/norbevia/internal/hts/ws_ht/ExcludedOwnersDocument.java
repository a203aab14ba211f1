/*
 * Maps an XML document whose root is one excludedOwners element, typed as TGenericHumanRole, onto
 * a typed XmlObject view. The type constant is resolved once and reused by every method of the
 * nested Factory, so every document that Factory yields has that schema type. The Factory is the
 * only way in shown here: newInstance gives an empty document, and the parse overloads fill one
 * from a string, file, URL, byte stream, Reader, StAX reader, DOM node or XMLInputStream. Each of
 * these methods forwards null or the caller's options to the context type loader and casts the
 * result. Once a document exists, the interface's getter, setter and addNew method read or supply
 * its root child.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document containing the excludedOwners element.
 */
public interface ExcludedOwnersDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Because this field is not a compile-time constant, it is computed on the first access that
     * initialises the interface. The lookup goes through this interface's class loader using the
     * fixed type-system name and handle, and every Factory method passes the resulting value on.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExcludedOwnersDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("excludedownersd3a2doctype");
    
    /**
     * Gets the "excludedOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getExcludedOwners();
    
    /**
     * Sets the "excludedOwners" element
     */
    void setExcludedOwners(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole excludedOwners);
    
    /**
     * Appends and returns a new empty "excludedOwners" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewExcludedOwners();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty document of this type built with default options. The
         * excludedOwners element appears only after setExcludedOwners or addNewExcludedOwners is
         * called.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument newInstance() {
          // The context type loader is looked up on each call and so tracks the calling thread's
          // context class loader. Null options mean the loader's defaults apply.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's options reach the loader unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The loader's newInstance is declared to return XmlObject, which is why the result is
          // cast to this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the entire string as this type with default options. A failure to parse is
          // thrown as XmlException, not signalled by a return value.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Each input source has this pairing: one method passes null options, and its twin
         * forwards the caller's options, with nothing else differing.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // IOException reports problems reading the file, while XmlException reports content that
          // will not parse as this type.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Same as the file parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetching and parsing happen in one call here, so an error from either step propagates
          // as IOException or XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Same as the URL parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input: with default options, the parser works out the character encoding from the
          // XML content.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Same as the byte-stream parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters from a Reader are already decoded, so an encoding named in the XML
          // declaration does not affect how this input is read.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param sr an xmlstream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from StAX events. This pair declares only XmlException, with no
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Same as the StAX parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /** @param node a DOM node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node. As with the StAX pair, only XmlException is
          // declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Same as the DOM parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads the XMLBeans XMLInputStream type, which is why XMLStreamException is declared
          // beside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the XMLInputStream parse above, with the caller's options forwarded.
          return (com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces a stream rather than a document. The events of xis are validated against type
          // as the caller reads the returned stream, so errors surface during that reading.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, null );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the validating wrapper above, with the caller's options applied to the
          // validation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.ExcludedOwnersDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a pure holder of static methods, so no other code
         * can create or extend it.
         */
        private Factory() { } // No instance of this class allowed
    }
}
