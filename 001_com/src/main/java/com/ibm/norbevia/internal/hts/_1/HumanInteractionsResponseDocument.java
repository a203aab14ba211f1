/*
 * Gives typed access to an XML document whose single root element, HumanInteractionsResponse,
 * holds a ThumanInteractionsResponse value. A caller can parse incoming XML through one of the
 * Factory parse overloads and read the root with getHumanInteractionsResponse. Alternatively, a
 * caller starts from Factory.newInstance, calls addNewHumanInteractionsResponse and fills in the
 * element it returns. The static type field is resolved once, from the same named type system as
 * the other types in this package. Each Factory method passes it to the context type loader, so
 * results are bound to this document type.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * As an XmlObject the document can be saved, copied or validated as a whole. The three accessors
 * below deal only with the root element, and anything beneath the root is reached through the
 * ThumanInteractionsResponse object they return or accept.
 */
public interface HumanInteractionsResponseDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The type system name is the same string the sibling types in this package use, so they all
     * resolve from one type system, and the handle selects this document type within it. A failure
     * in either call stops the interface from initialising, and any later reference to type or to
     * Factory then fails too.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HumanInteractionsResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("humaninteractionsresponse2332doctype");
    
    /**
     * Gets the "HumanInteractionsResponse" element
     */
    com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse getHumanInteractionsResponse();
    
    /**
     * Sets the "HumanInteractionsResponse" element
     */
    void setHumanInteractionsResponse(com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse humanInteractionsResponse);
    
    /**
     * Appends and returns a new empty "HumanInteractionsResponse" element
     */
    com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse addNewHumanInteractionsResponse();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an empty document with default options. It holds no root element until
         * addNewHumanInteractionsResponse or setHumanInteractionsResponse supplies one, so callers
         * building a response start here and add the root next.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader in
         * place of null.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Turns complete XML text into this document type. Text the loader cannot parse leads to
          // XmlException, and the cast narrows the XmlObject that the loader returns.
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        /**
         * Each options overload differs from its partner only by passing options where the partner
         * passes null, so both forms of a pair should be changed together.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File input adds IOException for read errors, kept apart from XmlException for content
          // that does not parse as this document.
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * The content behind the URL is fetched first, so any failure to reach or read it shows up
         * as IOException before parsing begins.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * For byte streams the XML parser works out the character encoding itself, while the
         * Reader overloads take text that is already decoded.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * Suits callers that already hold the document as characters, such as a response body read
         * into a String and wrapped in a reader.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * StAX input: events are taken from the supplied XMLStreamReader, and only XmlException is
         * declared, since nothing is opened here.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * Builds the document from an in-memory DOM node, for callers that already hold a parsed
         * tree.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * The XMLInputStream overloads can also throw XMLStreamException, raised by the stream
         * itself while it is being read.
         */
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        /**
         * Produces no document. The returned stream relays the events of xis and checks them
         * against this document type as they are read, so nothing is checked until the caller
         * consumes it.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, null );
        }
        
        /**
         * Options given here reach the validating stream unchanged, and they are the only
         * difference from the overload above.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.HumanInteractionsResponseDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
