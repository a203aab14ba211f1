/*
 * Declares a typed XML object holding an ordered, repeatable sequence of link elements, each a
 * LinkType from this package. Elements are read as a whole array or by index and counted with
 * sizeOfLinkArray. They can be replaced wholesale or one at a time, inserted at an index, appended
 * at the end, or removed by index. The static type field binds the list to its schema type.
 * Factory creates an empty list or parses one against that type from text, files, URLs, streams,
 * readers, StAX readers or DOM nodes.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Positions are indices into the current sequence, so every insert or removal shifts the entries
 * after it. With three links, insertNewLink(1) places a new empty link at index 1, the former
 * links 1 and 2 move to 2 and 3, and sizeOfLinkArray returns 4. A following removeLink(0) brings
 * the count back to 3, with the new link now at index 0. Loops that remove entries while iterating
 * should therefore run from the highest index down, and addNewLink always lands at the index
 * sizeOfLinkArray returned just before the call.
 */
public interface LinksListType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, during static initialisation, from the type system shared by name with the
     * other types in this package. The handle selects the list type, and the cast narrows the
     * component returned by resolveHandle. An exception here makes the interface, and so every
     * Factory method, unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(LinksListType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("linkslisttype2ce0type");
    
    /**
     * Gets array of all "link" elements
     */
    com.ibm.norbevia.internal.hts._1.LinkType[] getLinkArray();
    
    /**
     * Gets ith "link" element
     */
    com.ibm.norbevia.internal.hts._1.LinkType getLinkArray(int i);
    
    /**
     * Returns number of "link" element
     */
    int sizeOfLinkArray();
    
    /**
     * Sets array of all "link" element
     */
    void setLinkArray(com.ibm.norbevia.internal.hts._1.LinkType[] linkArray);
    
    /**
     * Sets ith "link" element
     */
    void setLinkArray(int i, com.ibm.norbevia.internal.hts._1.LinkType link);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "link" element
     */
    com.ibm.norbevia.internal.hts._1.LinkType insertNewLink(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "link" element
     */
    com.ibm.norbevia.internal.hts._1.LinkType addNewLink();
    
    /**
     * Removes the ith "link" element
     */
    void removeLink(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * A new list starts with no link elements, so sizeOfLinkArray returns 0 until addNewLink,
         * insertNewLink or setLinkArray adds some. The null argument selects default options.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        /**
         * Same as newInstance() but passes the caller's XmlOptions to the loader.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text into a list bound to type. Unparsable text raises XmlException, and
          // the cast narrows the loader's plain XmlObject result.
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        /**
         * Options overloads mirror their partners exactly, swapping null for options, so a change
         * to either form of a pair belongs in both.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File access problems surface as IOException, distinct from XmlException for content
          // that cannot become a list of this type.
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * The URL's content is retrieved first, so network or permission failures arrive as
         * IOException.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * Encoding is detected by the XML parser from the bytes, whereas the Reader overloads get
         * characters that are already decoded.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * For input already held as characters, for example text wrapped in a StringReader.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * StAX input: events come from the given XMLStreamReader, and only XmlException is
         * declared.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * Builds the list from an in-memory DOM node that the caller has already parsed.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * These overloads can also fail with XMLStreamException coming from the XMLInputStream
         * itself.
         */
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.LinksListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.LinksListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        /**
         * Returns a stream rather than a list. It relays the events of xis and checks them against
         * the list type, so the checks happen only as the caller reads from it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.LinksListType.type, null );
        }
        
        /**
         * Identical to the overload above, except that options are forwarded to the validating
         * stream.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.LinksListType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
