/*
 * Maps an XML document whose root is a single groups element, of type TGrouplist, onto a typed
 * XmlObject view. The one shared value is the type constant, resolved once and passed by every
 * method of the nested Factory, so every document they produce has that schema type. Callers
 * obtain a document from the Factory, either empty through newInstance or parsed from one of
 * several input kinds. They then use the getter, setter or addNew method to read or supply the
 * groups child. Each Factory method forwards null or the caller's options to the context type
 * loader and casts the returned XmlObject to this interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document containing the groups element.
 */
public interface GroupsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * This field is not a compile-time constant, so it is resolved when the interface is first
     * initialised. It is found through this interface's class loader with the fixed type-system
     * name and handle, and every Factory method relies on the result.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(GroupsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("groups7b98doctype");
    
    /**
     * Gets the "groups" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGrouplist getGroups();
    
    /**
     * Sets the "groups" element
     */
    void setGroups(com.ibm.norbevia.internal.hts.ws_ht.TGrouplist groups);
    
    /**
     * Appends and returns a new empty "groups" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGrouplist addNewGroups();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Makes an empty document with default options. Its groups element exists only once
         * setGroups or addNewGroups has been called.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument newInstance() {
          // The context type loader is fetched on each call, following the current thread's
          // context class loader. Null options select the loader's defaults.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with the caller's options passed through unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // A cast is needed because the loader returns a plain XmlObject.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the full string as this type with default options, and throws XmlException when
          // it cannot.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Every source below has a null-options form and an options-forwarding twin, and the pair
         * otherwise behaves the same.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // IOException covers reading the file, and XmlException covers content that cannot be
          // parsed as this type.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the file parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A single call both retrieves the URL and parses it, so errors from either step surface
          // here.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the URL parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte input: with default options, the encoding is taken from the XML content itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the byte-stream parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader supplies characters already decoded, so the XML declaration's encoding does
          // not govern how this input is read.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the Reader parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param sr an xmlstream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from StAX events. Only XmlException is declared for this pair.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the StAX parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /** @param node a DOM node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node, again declaring only XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Same as the DOM parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads the XMLBeans XMLInputStream type, so that API's XMLStreamException is declared
          // too.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the XMLInputStream parse above, with the caller's options forwarded.
          return (com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream, not a document. The events of xis are validated against type while
          // the caller reads from it.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, null );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the validating wrapper above, with the caller's options applied to the
          // validation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.GroupsDocument.type, options );
        }
        
        /**
         * The private constructor means Factory cannot be created or extended from outside, so it
         * serves only as a holder of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
