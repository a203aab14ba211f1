/*
 * Binds one schema type to a Java interface that declares no typed accessors of its own, so its
 * content is read and changed only through the general XmlObject operations, such as cursors and
 * path queries. The static type field identifies the schema type. The nested Factory either
 * creates an empty instance or parses XML into one from text, files, URLs, streams, readers, StAX
 * readers, DOM nodes or XmlBeans input streams. The Factory overloads come in pairs: one passes
 * null options to the context type loader and the other passes the caller's options.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Since nothing beyond XmlObject is declared here, a caller that needs particular children must
 * navigate to them, for example with an XmlCursor, rather than call getters.
 */
public interface ExtensibleMixedContentType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, at class initialization, through this interface's class loader. Every
     * Factory method depends on this field.
     */
    final static org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExtensibleMixedContentType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("extensiblemixedcontenttypee2cctype");
    
    /**
     * Holds static methods only. Each one goes through XmlBeans.getContextTypeLoader() and casts
     * the result to this interface.
     */
    public static final class Factory
    {
        /**
         * Returns a new empty instance; the null argument selects default options.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        /**
         * Same as the no-argument form, but forwards the caller's XmlOptions to the loader
         * unchanged.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Parses the whole string as XML of this type. Syntax errors surface as an XmlException,
         * and in that case no object is returned.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        /**
         * Options passed here reach the parser, for example to collect errors through a listener
         * or to set a document type.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Reads the file's contents. Besides XML errors, the reading itself may throw IOException.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Fetches and parses the resource the URL points to, so failures to reach it show up as
         * IOException.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Takes bytes, so the parser works out the character encoding from the XML itself.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Takes characters that are already decoded, so an encoding declared inside the XML does
         * not decide how they are read.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Takes events from a StAX reader that the caller has already positioned; only
         * XmlException is declared.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Builds an instance from an existing DOM node, so a caller holding a DOM tree need not
         * turn it into text first.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Accepts the XmlBeans XMLInputStream, whose read failures surface as XMLStreamException
         * alongside XmlException.
         */
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        /**
         * Returns a wrapped stream rather than an object; reading from it checks the passing
         * events against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, null ); }
        
        /**
         * The options form of the validating wrapper, forwarding the caller's XmlOptions where the
         * previous overload passes null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.ExtensibleMixedContentType.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
