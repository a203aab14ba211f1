/*
 * Gives typed XMLBeans access to a documentation structure whose only accessors here are for an
 * optional lang value, readable as a String or as an XmlLanguage. The nested Factory creates empty
 * instances or loads them from strings, files, URLs, byte streams, readers, StAX readers, DOM
 * nodes and XMLBeans event streams. Each method forwards its input with this interface's static
 * type handle to the context type loader and casts the returned object. Leaving out the options
 * argument is the same as passing null.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlLanguage;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extends XmlObject directly rather than an extensible-element base. Beyond the generic XmlObject
 * API it offers only the lang accessors: get, xget, isSet, set, xset and unset.
 */
public interface TDocumentation extends XmlObject
{
    /**
     * The static handle every Factory method depends on. It is found by loading the type system
     * named by the string constant through this interface's class loader and resolving the handle
     * string there. The lookup happens at first initialization of the interface and is not
     * retried.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TDocumentation.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdocumentation8116type");
    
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
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Obtains the loader from the calling thread's context class loader, which may differ from
         * the loader that loaded this interface.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation newInstance() {
          // Null options mean the loader's defaults. The cast relies on the object being built for
          // TDocumentation.type.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().newInstance(com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation newInstance(XmlOptions options) {
          // Forwards the caller's options unchanged. newInstance(null) behaves the same as
          // newInstance().
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.lang.String xmlAsString) throws XmlException 
            {
          // The string must contain a complete XML text. If it is malformed, XmlException is
          // thrown.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException 
            {
          // The loader applies these options while parsing. Null makes this equal to the
          // one-argument form.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.io.File file) throws XmlException, java.io.IOException 
            {
          // A file that cannot be read gives IOException, and content that is not acceptable XML
          // gives XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.net.URL u) throws XmlException, java.io.IOException 
            {
          // The loader opens the URL. Connection and read errors come back as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.io.InputStream is) throws XmlException, java.io.IOException 
            {
          // Bytes are decoded by the parser using the encoding the XML itself declares or implies.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.io.Reader r) throws XmlException, java.io.IOException 
            {
          // The Reader delivers decoded characters, so the XML declaration's encoding has no
          // effect on reading.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(javax.xml.stream.XMLStreamReader sr) throws XmlException 
            {
          // Events are read from the position the caller left the StAX reader in. Only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(org.w3c.dom.Node node) throws XmlException 
            {
          // Reads from a DOM node, with no text or I/O stage, so no IOException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          // Uses the XMLBeans event stream type. Stream failures are reported as
          // XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDocumentation parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
            {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDocumentation) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Creates no instance. It returns a wrapping stream that validates the events it passes
          // against this type, so errors appear during the caller's reads.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The same wrapper, with the caller's options. Null equals the one-argument form.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDocumentation.type, options ); }
        
        /**
         * The class is final and its only constructor is private, so it cannot be created or
         * extended elsewhere.
         */
        private Factory() { } // No instance of this class allowed
    }
}
