/*
 * Declares the XMLBeans binding for a deadline expression, the type that a deadline's "until"
 * child is read and written as. It adds no accessors beyond the expression type it extends. Its
 * own members are a schema type handle and a static Factory that creates, parses or wraps
 * validating streams by passing that handle to the thread's context type loader and casting the
 * result back. Each one-argument Factory method is its two-argument form with null options.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tDeadlineExpr.
 */
public interface TDeadlineExpr extends com.ibm.norbevia.internal.hts.ws_ht.TExpression
{
    /**
     * Resolved when the interface is first initialised, from the named type system found through
     * this interface's own class loader; each Factory method reads it, which triggers that
     * initialisation before the loader is called.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TDeadlineExpr.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdeadlineexpr5586type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr newInstance() {
          // Makes a standalone expression not attached to any deadline, whereas
          // TDeadline.addNewUntil() creates one already placed as that deadline's "until" child.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // Options-taking form; newInstance() is exactly this call with null options.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as XML text rather than as a path or URL; only XmlException is
          // declared because no I/O takes place.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          // Options such as whitespace or comment stripping apply while loading; null gives the
          // same result as parse(String).
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file, so an unreadable or missing file raises IOException, separate from
          // XmlException for bad XML.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL through the loader; failures to reach or read it surface as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Byte input: with null options the encoding is worked out from the XML's declaration or
          // byte order mark.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader supplies already decoded characters, so a declared encoding in the XML does
          // not change how the text is decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the expression from a StAX reader's events; no IOException is declared for this
          // form.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds from a DOM node, letting a caller that holds DOM content skip serialising it to
          // text.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          // Reads XMLBeans' own XMLInputStream, so XMLStreamException from that package is
          // declared along with XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapping stream, not an expression: content read through it is checked
          // against this type as the caller consumes it.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, null ); }
        
        /**
         * Same wrapper with the caller's options; the one-argument version is this call with null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr.type, options ); }
        
        /**
         * With the final class, this limits the Factory to its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
