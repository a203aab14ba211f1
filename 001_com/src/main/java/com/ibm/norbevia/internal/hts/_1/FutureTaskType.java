/*
 * Declares a typed XML object with three string values, display, id and taskType, each readable
 * and writable either as a plain String or, through the xget and xset forms, as an XmlString node.
 * The static type field resolves the matching schema type once, when the interface is initialised.
 * Every Factory method hands that same type to the type loader tied to the current thread's
 * context class loader, so new and parsed objects come back bound to it. Instances come from
 * Factory, whose methods differ only in the input source and in whether XmlOptions are passed on.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Extending XmlObject gives every instance the general operations of that interface, such as copy,
 * validate and save, besides the accessors below. Only taskType has isSet and unset methods here,
 * so display and id cannot be checked for presence or removed through this interface, only read
 * and overwritten.
 */
public interface FutureTaskType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Runs during static initialisation. The type system is looked up by name through this
     * interface's own class loader, and the handle then selects the one schema type for this
     * shape. The cast narrows the schema component that resolveHandle returns. If either call
     * throws, the interface fails to initialise, and every later use of type or of Factory fails
     * as well.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FutureTaskType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("futuretasktyped0ddtype");
    
    /**
     * Gets the "display" value
     */
    java.lang.String getDisplay();
    
    /**
     * Gets (as xml) the "display" value
     */
    org.apache.xmlbeans.XmlString xgetDisplay();
    
    /**
     * Sets the "display" value
     */
    void setDisplay(java.lang.String display);
    
    /**
     * Sets (as xml) the "display" value
     */
    void xsetDisplay(org.apache.xmlbeans.XmlString display);
    
    /**
     * Gets the "id" value
     */
    java.lang.String getId();
    
    /**
     * Gets (as xml) the "id" value
     */
    org.apache.xmlbeans.XmlString xgetId();
    
    /**
     * Sets the "id" value
     */
    void setId(java.lang.String id);
    
    /**
     * Sets (as xml) the "id" value
     */
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    /**
     * Gets the "taskType" value
     */
    java.lang.String getTaskType();
    
    /**
     * Gets (as xml) the "taskType" value
     */
    org.apache.xmlbeans.XmlString xgetTaskType();
    
    /**
     * True if has "taskType" value
     */
    boolean isSetTaskType();
    
    /**
     * Sets the "taskType" value
     */
    void setTaskType(java.lang.String taskType);
    
    /**
     * Sets (as xml) the "taskType" value
     */
    void xsetTaskType(org.apache.xmlbeans.XmlString taskType);
    
    /**
     * Unsets the "taskType" value
     */
    void unsetTaskType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance through the type loader tied to the current thread's context
         * class loader; the null argument asks for default options.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        /**
         * Identical to the no-argument form, except that the caller's XmlOptions are forwarded to
         * the loader instead of null.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a complete XML text. Input the loader cannot read as this type ends in
          // XmlException, and the cast is needed because the loader returns a plain XmlObject.
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        /**
         * Every overload taking XmlOptions mirrors its partner above by passing the given options
         * where the partner passes null, so a change to one form of a pair should be made to both.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading the file can fail with IOException, which stays separate from XmlException,
          // the exception that signals content that cannot be parsed into this type.
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * The content behind the URL is fetched before parsing, so connection and access errors
         * arrive as IOException rather than XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * Byte input leaves the character encoding to the XML parser, whereas the Reader overloads
         * below receive characters that are already decoded.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * Suits callers that already hold text as characters, for example from a StringReader,
         * without first turning it back into bytes.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * Takes its input as StAX events from the given reader rather than as raw text, and
         * declares only XmlException because no stream is opened here.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * Takes input from an in-memory DOM node instead of serialised text.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * Accepts the XMLBeans XMLInputStream form, which can raise XMLStreamException from the
         * stream in addition to XmlException from parsing.
         */
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.FutureTaskType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.FutureTaskType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        /**
         * Builds no object. It returns a stream that passes on the events of xis while checking
         * them against type, and the caller must still consume that stream for the checks to run.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.FutureTaskType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
