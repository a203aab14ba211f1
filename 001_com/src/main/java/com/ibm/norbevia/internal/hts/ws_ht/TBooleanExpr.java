/*
 * Declares the XMLBeans binding for a boolean expression value: a schema type handle plus a static
 * Factory that creates, parses or wraps streams for that type. It adds no accessors of its own
 * beyond those of the expression type it extends. Each Factory method passes the handle to the
 * thread's context type loader and casts the returned object back to this interface. Reading the
 * handle initialises the interface first, so the handle is resolved before any Factory call does
 * its work. Each one-argument method equals its two-argument form with null options, which
 * XMLBeans treats as defaults.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tBooleanExpr.
 */
public interface TBooleanExpr extends com.ibm.norbevia.internal.hts.ws_ht.TExpression
{
    /**
     * Resolved once, when the interface is initialised, by looking up a fixed handle in the named
     * type system found through this interface's own class loader; every Factory method reads it,
     * so it must resolve for any of them to work.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TBooleanExpr.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tbooleanexpra2e0type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr newInstance() {
          // Creates an empty instance of the type, not bound to any parsed input; the cast holds
          // only when the context loader builds an object that implements this interface.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // Same as the no-argument form except that the caller's options reach the loader;
          // newInstance() is exactly this call with null.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // The string is taken as XML text, not as a file name or URL; only XmlException is
          // declared because no I/O is involved, so malformed content surfaces as that exception.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          // Options tune parsing, for example stripping whitespace or comments as the text is
          // loaded; passing null gives the same result as parse(String).
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file's bytes, so a missing or unreadable file raises IOException, while
          // malformed content raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The loader opens and reads the URL; an unreachable address or a failed read becomes
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Byte input: with null options the character encoding comes from the XML itself,
          // through its declaration or byte order mark, not from the caller.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Character input: the Reader has already decoded the text, so any encoding named in the
          // XML declaration plays no part in decoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from the events of a StAX reader; like the String and Node forms,
          // it declares no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from a DOM node, so a caller that already holds a DOM tree needs
          // no round trip through text.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          // Reads XMLBeans' own XMLInputStream rather than a StAX reader, which is why the
          // XMLStreamException from that package is declared alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream rather than an instance: it wraps the given stream so that content
          // read through it is checked against this type, and nothing is built until the caller
          // consumes it.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, null ); }
        
        /**
         * Same wrapping as the one-argument form with the caller's options applied; the
         * one-argument form is this call with null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr.type, options ); }
        
        /**
         * With the class declared final, this leaves the Factory usable only through its static
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
