/*
 * Declares the Java binding for ManualTaskDescription, the complex type that ManualTask uses for
 * each entry of its repeating Description element, as seen in getDescriptionArray and
 * addNewDescription there. On top of what it inherits from ExtensibleMixedContentType, it adds two
 * optional attributes, lang held as XmlLanguage and contentType held as XmlString. Each attribute
 * has plain and xml getters and setters, plus isSet and unset to tell an absent attribute from a
 * present one. The static type field binds the interface to its compiled schema type, and each
 * Factory method hands that field to the context type loader, so every instance it creates or
 * parses is of this schema type.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * An XML ManualTaskDescription.
 *
 * This is a complex type.
 */
public interface ManualTaskDescription extends com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType
{
    /**
     * Resolved once, when the interface is initialised: the type system stored under this resource
     * name is loaded through this interface's own class loader, and the handle picks this complex
     * type out of it. Every Factory method below reads this field, so the compiled resource must
     * be reachable from that class loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ManualTaskDescription.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("manualtaskdescription1b40type");
    
    /**
     * Gets the "lang" attribute
     */
    java.lang.String getLang();
    
    /**
     * Gets (as xml) the "lang" attribute
     */
    org.apache.xmlbeans.XmlLanguage xgetLang();
    
    /**
     * True if has "lang" attribute
     */
    boolean isSetLang();
    
    /**
     * Sets the "lang" attribute
     */
    void setLang(java.lang.String lang);
    
    /**
     * Sets (as xml) the "lang" attribute
     */
    void xsetLang(org.apache.xmlbeans.XmlLanguage lang);
    
    /**
     * Unsets the "lang" attribute
     */
    void unsetLang();
    
    /**
     * Gets the "contentType" attribute
     */
    java.lang.String getContentType();
    
    /**
     * Gets (as xml) the "contentType" attribute
     */
    org.apache.xmlbeans.XmlString xgetContentType();
    
    /**
     * True if has "contentType" attribute
     */
    boolean isSetContentType();
    
    /**
     * Sets the "contentType" attribute
     */
    void setContentType(java.lang.String contentType);
    
    /**
     * Sets (as xml) the "contentType" attribute
     */
    void xsetContentType(org.apache.xmlbeans.XmlString contentType);
    
    /**
     * Unsets the "contentType" attribute
     */
    void unsetContentType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a new, empty ManualTaskDescription with neither attribute set; the null options
         * argument leaves every loader setting at its default.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription newInstance() {
          // getContextTypeLoader is called again on each call rather than cached, so the loader in
          // use follows the calling thread's context class loader at that moment.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's options are passed to the loader instead
         * of null.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML against this type with default options; text that is
          // not well-formed or that the loader rejects for this type is reported as the declared
          // XmlException.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * Options given here reach the parser, so they can change how the string is read, for
         * example the load settings the caller chooses.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file's whole content; a read failure comes out as IOException and
          // a parse failure as XmlException, which are kept apart so callers can handle them
          // differently.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * File variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns, so this call may block on network or file
          // access before any parsing starts.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * URL variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from the stream; the stream belongs to the caller, and this method shows no
          // code that closes it.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * InputStream variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param r a Reader to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters from the Reader; since its input is already characters rather than
          // bytes, any character encoding was settled by whoever built the Reader.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * Reader variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param sr an XMLStreamReader to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the object from a StAX reader; only XmlException is declared, because no I/O
          // exception can reach the caller through this signature.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * StAX variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /** @param node a Node to load from */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an existing DOM node's XML content to this type, which lets DOM-based code hand
          // its trees to this binding.
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * DOM variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /**
         * Parses from the library's own XMLInputStream; stream errors arrive as
         * XMLStreamException, separate from XmlException for content problems.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * XMLInputStream variant that forwards caller options to the parser.
         */
        public static com.ibm.norbevia.internal.hts._1.ManualTaskDescription parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ManualTaskDescription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /**
         * Builds nothing; it wraps the given stream so that events read through the returned
         * stream are checked against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, null );
        }
        
        /**
         * Validating wrapper that forwards caller options to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ManualTaskDescription.type, options );
        }
        
        /**
         * Factory keeps no state of its own; each method works only from its arguments, the shared
         * type field and the context type loader.
         */
        private Factory() { } // No instance of this class allowed
    }
}
