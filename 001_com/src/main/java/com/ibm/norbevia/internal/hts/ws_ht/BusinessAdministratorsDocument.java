/*
 * Maps an XML document whose root is a single businessAdministrators element, holding a
 * TGenericHumanRole value, onto a typed XmlObject view. The shared state is the type constant: it
 * is resolved once and then passed to every factory method, so every instance built or parsed here
 * carries that same schema type. Callers get a document only through the nested Factory, either
 * empty through newInstance or filled through one of the parse overloads. They then read the root
 * child with the getter, or fill it with the setter or the addNew method. Each factory method
 * hands either null or the caller's options straight to the context type loader and casts the
 * result to this interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML document containing the businessAdministrators element.
 */
public interface BusinessAdministratorsDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved when the interface is first initialised, which happens on the first read of this
     * field because the value is not a compile-time constant. The lookup uses this interface's own
     * class loader together with the fixed type-system name and handle shown. Every factory method
     * below depends on the value it yields.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BusinessAdministratorsDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("businessadministratorsad86doctype");
    
    /**
     * Gets the "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole getBusinessAdministrators();
    
    /**
     * Sets the "businessAdministrators" element
     */
    void setBusinessAdministrators(com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole businessAdministrators);
    
    /**
     * Appends and returns a new empty "businessAdministrators" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TGenericHumanRole addNewBusinessAdministrators();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with default options. It has no
         * businessAdministrators element until setBusinessAdministrators or
         * addNewBusinessAdministrators is called on it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument newInstance() {
          // The context type loader is fetched on every call, so it follows the current thread's
          // context class loader, whereas type was fixed through the interface's own loader.
          // Passing null for options makes the loader use its defaults.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions go to the loader
         * unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          // The cast is required because the loader's newInstance is declared to return a plain
          // XmlObject rather than this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string against type with default options. Malformed XML, or content
          // the loader cannot read as this type, is reported by throwing XmlException rather than
          // by returning a result.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * This is the options form of the string parse. Every input source below comes in such a
         * pair, one passing null and one forwarding the caller's options, and otherwise the two
         * behave alike.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Two failure paths are declared: IOException for trouble reading the file itself, and
          // XmlException for content that cannot be parsed as this type.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Same as the file parse above, with the caller's options in place of the defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // One call both fetches the URL and parses it, so either a fetch failure (IOException)
          // or a parse failure (XmlException) can come out of it.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Same as the URL parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The input is raw bytes, so with default options the parser takes the character
          // encoding from the XML itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Same as the byte-stream parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader delivers characters that are already decoded, so no encoding declared inside
          // the XML text is used to decode this input.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param sr an xmlstream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the events pulled out of the StAX reader. Unlike the file,
          // URL and stream overloads, this pair declares no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Same as the StAX parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /** @param node a DOM node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node. Like the StAX pair, it declares only
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Same as the DOM parse above, with the caller's options forwarded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The input here is the XMLBeans XMLInputStream type, so this pair also declares that
          // API's XMLStreamException alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the XMLInputStream parse above, with the caller's options forwarded.
          return (com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This method builds no document. It returns an XMLInputStream over xis whose events are
          // validated against type, so any validation error shows up while the caller reads the
          // returned stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, null );
        }
        
        /**
         * Uses the {@link org.apache.xmlbeans.xml.stream.XMLInputStream} API.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the validating wrapper above, but the caller's options govern the validation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.BusinessAdministratorsDocument.type, options );
        }
        
        /**
         * Factory only groups static entry points. Its private constructor stops other code from
         * creating a Factory or extending it.
         */
        private Factory() { } // No instance of this class allowed
    }
}
