/*
 * Gives typed XMLBeans access to a description structure carrying two optional values, lang and
 * contentType. Each value can be read as a plain String or as its schema form (XmlLanguage for
 * lang, XmlString for contentType), tested with isSet and removed with unset. Instances come only
 * from the nested Factory, which pairs the caller's input with the static type handle, asks the
 * context type loader to build or parse an object of that type, and casts the result. Each
 * overload without options equals the matching overload given null.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlLanguage;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;

/**
 * Inherited members come from TExtensibleMixedContentElements. This interface adds exactly the
 * lang and contentType accessors, each as a get, xget, isSet, set, xset and unset group. The
 * x-variants exchange schema-typed objects instead of Strings.
 */
public interface TDescription extends TExtensibleMixedContentElements
{
    /**
     * Resolved once, when the interface is first initialized. The type system named by the string
     * constant is located through this interface's class loader, and the handle string picks out
     * the type inside it. Every Factory method passes this same handle, so a failed lookup here
     * blocks all of them.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TDescription.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdescriptiona5d4type");
    
    /**
     * Gets the "lang" value
     */
    String getLang();
    
    /**
     * Gets (as xml) the "lang" value
     */
    XmlLanguage xgetLang();
    
    /**
     * True if "lang" is set
     */
    boolean isSetLang();
    
    /**
     * Sets the "lang" value
     */
    void setLang(String lang);
    
    /**
     * Sets (as xml) the "lang" value
     */
    void xsetLang(XmlLanguage lang);
    
    /**
     * Unsets the "lang" value
     */
    void unsetLang();
    
    /**
     * Gets the "contentType" value
     */
    String getContentType();
    
    /**
     * Gets (as xml) the "contentType" value
     */
    XmlString xgetContentType();
    
    /**
     * True if "contentType" is set
     */
    boolean isSetContentType();
    
    /**
     * Sets the "contentType" value
     */
    void setContentType(String contentType);
    
    /**
     * Sets (as xml) the "contentType" value
     */
    void xsetContentType(XmlString contentType);
    
    /**
     * Unsets the "contentType" value
     */
    void unsetContentType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The type loader is taken from the current thread's context class loader on each call, so
         * the thread's setting at call time affects which types are visible.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription newInstance() {
          // With null options the loader uses its defaults. The cast is valid because the
          // requested type is TDescription.type.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().newInstance(com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription newInstance(XmlOptions options) {
          // Differs from the no-argument method only in forwarding the caller's options. Null
          // options reproduce newInstance() exactly.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.lang.String xmlAsString) throws XmlException 
            {
          // Expects the string to hold a whole XML text. If the text is malformed, the loader
          // throws XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException 
            {
          // Options reach the loader unchanged. Passing null gives the behaviour of
          // parse(xmlAsString).
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.io.File file) throws XmlException, java.io.IOException 
            {
          // Reading the file can fail with IOException. Content problems surface as XmlException,
          // so callers can handle the two cases separately.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException 
            {
          // Same file load, with the caller's options forwarded to the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.net.URL u) throws XmlException, java.io.IOException 
            {
          // The loader fetches the URL's content itself. Network or read failures arrive as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.io.InputStream is) throws XmlException, java.io.IOException 
            {
          // The parser receives undecoded bytes and takes the character encoding from the XML
          // document.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.io.Reader r) throws XmlException, java.io.IOException 
            {
          // Text from a Reader is already decoded, so an encoding given in the XML declaration
          // does not change how the characters are read.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(javax.xml.stream.XMLStreamReader sr) throws XmlException 
            {
          // Consumes StAX events from the reader's current position. No IOException is declared
          // here, unlike the byte-stream and character-stream loads.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(org.w3c.dom.Node node) throws XmlException 
            {
          // Takes a DOM node as input instead of text, so only XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          // Works with the XMLBeans event stream type. Failures of the stream itself are reported
          // as XMLStreamException, distinct from XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDescription parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDescription) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper around the given stream instead of an instance. The wrapper checks
          // passing events against this type, so violations appear during the caller's own
          // reading.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The same wrapper, with the caller's options forwarded. Null here equals the
          // one-argument form.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDescription.type, options ); }
        
        /**
         * A final class with only a private constructor, so it cannot be created or extended from
         * outside.
         */
        private Factory() { } // No instance of this class allowed
    }
}
