/*
 * Gives an XMLBeans type for duration expressions that adds no accessors of its own beyond those
 * it inherits from TExpression. Its separate static type handle lets the nested Factory build or
 * parse objects typed as this subtype, not as the parent. Every Factory method passes its input
 * and that handle to the context type loader and casts the result to this interface. A missing
 * options argument is treated as null.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Declares no members apart from the type handle and the Factory. An instance differs from a plain
 * TExpression only by its schema type, which is what the Factory requests from the loader.
 */
public interface TDurationExpr extends com.ibm.norbevia.internal.hts.ws_ht.TExpression
{
    /**
     * Resolved once, at first initialization of the interface. The type system named by the string
     * constant is loaded via this interface's class loader, and the handle string is resolved
     * inside it. All Factory methods fail if this lookup fails.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TDurationExpr.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdurationexprf9c2type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Asks the type loader of the current thread's context class loader for a new empty object
         * of this subtype.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr newInstance() {
          // Null options use the loader's defaults. The cast is sound because the object was
          // requested as TDurationExpr.type.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().newInstance(com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr newInstance(XmlOptions options) {
          // Only forwards the caller's options. newInstance(null) is equivalent to newInstance().
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.lang.String xmlAsString) throws XmlException 
            {
          // Parses a complete XML text of this subtype. Malformed input leads to XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException 
            {
          // The loader reads these options during the parse. Null matches the one-argument
          // version.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.io.File file) throws XmlException, java.io.IOException 
            {
          // IOException covers a file that cannot be read, and XmlException covers content that is
          // not acceptable.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.net.URL u) throws XmlException, java.io.IOException 
            {
          // The loader opens the URL and reads its content. I/O failures there surface as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.io.InputStream is) throws XmlException, java.io.IOException 
            {
          // Passes raw bytes to the parser, which determines the encoding from the document.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.io.Reader r) throws XmlException, java.io.IOException 
            {
          // Characters from the Reader are already decoded, so the document's declared encoding
          // does not affect reading.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(javax.xml.stream.XMLStreamReader sr) throws XmlException 
            {
          // Takes StAX events from the reader's current position. No IOException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(org.w3c.dom.Node node) throws XmlException 
            {
          // Loads from a DOM node instead of text, so only XmlException can be thrown.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          // Accepts the XMLBeans event stream type. Stream errors appear as XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces a wrapper stream, not an instance. The wrapper validates events against this
          // subtype as they pass, so errors appear while the caller reads.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The same wrapper, with the caller's options. Null equals the one-argument form.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr.type, options ); }
        
        /**
         * The class is final with only a private constructor, so it can be neither created nor
         * subclassed elsewhere.
         */
        private Factory() { } // No instance of this class allowed
    }
}
