/*
 * Declares a typed XML object for a link with six string values. Three of them, display,
 * objectClass and id, offer only get and set methods. The other three, outputId, parentId and
 * format, also offer isSet and unset, so their presence can be checked and cleared. Each value can
 * be handled as a plain String or, through the xget and xset forms, as an XmlString node. The
 * static type field binds the object to its schema type, Factory creates or parses instances
 * against it, and LinksListType in this package holds these objects in sequence.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * For an optional value, check isSetParentId before relying on getParentId, since isSet is the
 * method that reports whether the value is there at all. After unsetParentId, isSetParentId
 * reports false until a setter is called again. The same pattern applies to outputId and format.
 * Display, objectClass and id have no such pair, so they can only be overwritten, not removed.
 */
public interface LinkType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Evaluated once, when the interface is initialised. The named type system is found through
     * this interface's class loader, and the handle then picks out the link type, with the cast
     * narrowing the component that resolveHandle returns. Any exception here leaves the interface
     * unusable, including every Factory method below.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LinkType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("linktype644btype");
    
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
     * Gets the "objectClass" value
     */
    java.lang.String getObjectClass();
    
    /**
     * Gets (as xml) the "objectClass" value
     */
    org.apache.xmlbeans.XmlString xgetObjectClass();
    
    /**
     * Sets the "objectClass" value
     */
    void setObjectClass(java.lang.String objectClass);
    
    /**
     * Sets (as xml) the "objectClass" value
     */
    void xsetObjectClass(org.apache.xmlbeans.XmlString objectClass);
    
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
     * Gets the "outputId" value
     */
    java.lang.String getOutputId();
    
    /**
     * Gets (as xml) the "outputId" value
     */
    org.apache.xmlbeans.XmlString xgetOutputId();
    
    /**
     * True if has "outputId" value
     */
    boolean isSetOutputId();
    
    /**
     * Sets the "outputId" value
     */
    void setOutputId(java.lang.String outputId);
    
    /**
     * Sets (as xml) the "outputId" value
     */
    void xsetOutputId(org.apache.xmlbeans.XmlString outputId);
    
    /**
     * Unsets the "outputId" value
     */
    void unsetOutputId();
    
    /**
     * Gets the "parentId" value
     */
    java.lang.String getParentId();
    
    /**
     * Gets (as xml) the "parentId" value
     */
    org.apache.xmlbeans.XmlString xgetParentId();
    
    /**
     * True if has "parentId" value
     */
    boolean isSetParentId();
    
    /**
     * Sets the "parentId" value
     */
    void setParentId(java.lang.String parentId);
    
    /**
     * Sets (as xml) the "parentId" value
     */
    void xsetParentId(org.apache.xmlbeans.XmlString parentId);
    
    /**
     * Unsets the "parentId" value
     */
    void unsetParentId();
    
    /**
     * Gets the "format" value
     */
    java.lang.String getFormat();
    
    /**
     * Gets (as xml) the "format" value
     */
    org.apache.xmlbeans.XmlString xgetFormat();
    
    /**
     * True if has "format" value
     */
    boolean isSetFormat();
    
    /**
     * Sets the "format" value
     */
    void setFormat(java.lang.String format);
    
    /**
     * Sets (as xml) the "format" value
     */
    void xsetFormat(org.apache.xmlbeans.XmlString format);
    
    /**
     * Unsets the "format" value
     */
    void unsetFormat();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty link using default options. Its values are filled in afterwards
         * with the setters, typically display, objectClass and id first, then whichever optional
         * values apply.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        /**
         * Differs from the no-argument form only in handing the caller's XmlOptions to the loader
         * instead of null.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text into a link bound to type. Unparsable text raises XmlException, and
          // the cast narrows the plain XmlObject the loader returns.
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        /**
         * Every options overload mirrors the overload just before it, passing options where that
         * one passes null, so the two forms of each pair should stay in step when either is
         * changed.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading from disk can fail with IOException for access or read errors, separately from
          // XmlException for content that does not parse.
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * Retrieves the content at the URL before parsing, so unreachable or unreadable locations
         * fail with IOException.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * The parser determines the character encoding from the bytes, unlike the Reader
         * overloads, which receive characters already decoded.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * For callers holding character data, such as text wrapped in a StringReader, with no byte
         * conversion needed.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * Reads StAX events from the supplied XMLStreamReader. Only XmlException is declared,
         * because no stream or file is opened here.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * Builds the link from an existing in-memory DOM node rather than from serialised text.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * Uses the XMLBeans XMLInputStream form, whose own read errors surface as
         * XMLStreamException alongside XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinkType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.LinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        /**
         * Creates no link. The returned stream passes along the events of xis and checks them
         * against the link type, so the checks happen only as the caller reads from it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.LinkType.type, null );
        }
        
        /**
         * Identical to the overload above, apart from forwarding options to the validating stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.LinkType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
