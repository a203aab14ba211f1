/*
 * Defines the XML document wrapper whose single root element, TaskAbstract, holds a TTaskAbstract
 * value, and a static Factory that creates or loads such documents. Each Factory method forwards
 * to the XmlBeans context type loader, passing the schema type kept in the type field so that the
 * result is built or parsed as this document type, and then casts the returned XmlObject to this
 * interface. The Factory methods read TaskAbstractDocument.type, so the first call initializes the
 * interface and resolves that field. A typical flow either parses existing XML or calls
 * newInstance and then fills the root through addNewTaskAbstract or setTaskAbstract.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * Extending XmlObject gives each instance the generic XmlBeans operations, such as saving,
 * validating and cursor access, alongside the three accessors for the one TaskAbstract child.
 */
public interface TaskAbstractDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the type system is looked up by its
     * generated name through this interface's own class loader, and the handle string selects this
     * document type from it; if that lookup throws, initialization of the interface fails, and so
     * does every later use of it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskAbstractDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("taskabstracted50doctype");
            
    /**
     * Gets the "TaskAbstract" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract getTaskAbstract();
    
    /**
     * Sets the "TaskAbstract" element
     */
    void setTaskAbstract(com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract taskAbstract);
    
    /**
     * Appends and returns a new empty "TaskAbstract" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.TTaskAbstract addNewTaskAbstract();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with no TaskAbstract element yet; null options
         * means the loader's defaults apply, and the cast is needed because the loader declares
         * XmlObject as its return type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller's options shape the new instance; passing
         * null here behaves exactly like the form above.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as one XML document of this type; malformed text raises
          // XmlException instead of yielding null.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Every options overload in this Factory differs from its pair only in forwarding the
          // caller's options instead of null.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it; read failures surface as IOException and parse failures
          // as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File form with caller options; the two exception kinds keep the same split as above.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The content is fetched from the URL before parsing, so connection or access problems
          // appear as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /** @param u the url from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL form with caller options, for example to change how the fetched content is parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream supplies raw bytes, so the XML parser works out the character encoding from
          // the content itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream form with caller options; encoding handling stays with the parser.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader supplies already decoded characters, so an encoding named in the XML
          // declaration does not change how the text is decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /** @param r the reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from StAX events; unlike the file, URL and stream forms, it
          // declares no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from an existing DOM node instead of from serialized text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XMLInputStream of XmlBeans' own stream API, which is why that API's
          // XMLStreamException can also be thrown.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XmlBeans stream form with caller options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks the events against this document type while they
          // are read, so invalid content is reported during reading rather than after a full
          // parse.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with caller options, for example to collect errors differently.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.TaskAbstractDocument.type, options );
        }
        
        /**
         * Together with the final class modifier, this leaves the class as nothing more than a
         * holder for the static creators above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
