/*
 * Names one XML type that declares no typed accessors of its own. It offers static ways to create
 * an instance or to read one from a string, file, URL, stream, reader, StAX reader, DOM node or
 * XMLInputStream. Its content is therefore read and changed only through the generic XmlObject
 * operations it inherits. The `type` constant is resolved from the same named type system as the
 * task link and user types. Each Factory method hands that constant to the thread's context type
 * loader, together with either null or caller-supplied options, and then casts the result.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Nothing beyond XmlObject is declared here, so callers reach any child content through cursors,
 * path selection or copying rather than through getters.
 */
public interface ThumanInteractionsResponse extends org.apache.xmlbeans.XmlObject
{
    /**
     * The constant is resolved once during interface initialization; every Factory method reads
     * it, so a lookup failure surfaces the first time the factory is used.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ThumanInteractionsResponse.class.getClassLoader(),
                                                              "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("thumaninteractionsresponse2e64type");
    
     /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance with default options. The cast is needed because the loader's
         * newInstance returns a plain XmlObject.
         */
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse newInstance() {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        /**
         * The caller's options go to the loader unchanged, in place of the null used by the
         * overload above.
         */
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the full string against this type, and XmlException reports any parse problem.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        /**
         * The options variant of string parsing, which differs from the one above only in what it
         * passes as the third argument.
         */
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading the file can fail with IOException before parsing starts, which is why the
          // throws clause is wider than for strings.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the file overload above, but with the caller's options passed through.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL, and the result is cast to this interface.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream's bytes are parsed against `type` with default options.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters from the reader are parsed against this type.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // A StAX reader is already a parsed source, so no IOException is declared.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The DOM node's content is bound to this type, and the result is cast like the other
          // overloads.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Errors from the library's own XMLInputStream arrive as XMLStreamException.
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse)
              org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than an instance, so checks against this type run as the
          // caller reads events.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The caller's options replace the null that the one-argument wrapper passes.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.ibm.norbevia.internal.hts._1.ThumanInteractionsResponse.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
