/*
 * Declares a complex schema type that adds no typed accessors of its own, only the type constant
 * and a static factory for creating, parsing and stream-validating instances. Because the
 * interface extends XmlObject directly, whatever content a parsed TLiteral holds is reached
 * through generic XmlObject operations such as cursors and path selection, not through named
 * getters. Each Factory method hands the type constant and the optional options to the thread's
 * context type loader and casts the result back to TLiteral.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tLiteral.
 *
 * This is a complex type.
 */
public interface TLiteral extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the same named type system as TGroup and TGrouplist, through TLiteral's own
     * class loader, under this type's handle. Because every Factory method reads this field, the
     * first factory call can be the point where a failure of this lookup appears.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TLiteral.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tliteral6781type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an empty instance of this type. With no declared accessors, content has to be
         * added through XmlObject means such as a cursor. Null options mean the defaults are used.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Forwards the caller-supplied options to the loader with no other change.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Reads the string as XML of this type and casts the result to TLiteral; read failures
          // surface as XmlException from the loader's parse.
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /**
         * Like the form above, but the caller's options replace the null default.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // File, URL, InputStream and Reader overloads also declare IOException, since reaching
          // the underlying bytes or characters can fail before parsing starts.
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /**
         * Stream input follows the same loader call as the file form, with type as the expected
         * document type.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /**
         * Parses from an already-open StAX reader, so only XmlException is declared, as with the
         * DOM node forms below.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * DOM node input, read as this type in the same way as the text forms.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * XMLInputStream input; failures of that XMLBeans stream API come back as its own
         * XMLStreamException as well as XmlException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TLiteral parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts.ws_ht.TLiteral) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Does not build a TLiteral; it returns a stream over xis whose events are validated
         * against this type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /**
         * Same as the form above, with the caller's options passed through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor keeps Factory usable only through its static methods, such as
         * TLiteral.Factory.parse(...).
         */
        private Factory() { } // No instance of this class allowed
    }
}
