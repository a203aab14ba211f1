/*
 * Gives typed access to one XML element of a schema complex type that carries two attributes. The
 * name attribute is read and written as a Java String or as an XmlNCName. The expressionLanguage
 * attribute is read and written as a String or as an XmlAnyURI, and it alone can be tested with
 * isSetExpressionLanguage and removed with unsetExpressionLanguage. The static type field ties the
 * interface to its schema type. Every Factory method hands that same handle to the XMLBeans
 * context type loader, which builds or parses the instance and returns it cast to TToPart.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML TToPart type.
 *
 * This is a complex type.
 */
public interface TToPart extends TExtensibleMixedContentElements
{
    /**
     * Runs once, when the interface is first initialized: the type system with the given name is
     * looked up through the class loader that loaded TToPart, then resolveHandle picks this type
     * out of it, so the schema classes must be visible to that loader; if the lookup throws, the
     * error appears at the first use of this field.
     */
    final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TToPart.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttopart268ctype");
    
    /**
     * Gets the "name" attribute
     */
    String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlNCName xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlNCName name);
    
    /**
     * Gets the "expressionLanguage" attribute
     */
    String getExpressionLanguage();
    
    /**
     * Gets (as xml) the "expressionLanguage" attribute
     */
    org.apache.xmlbeans.XmlAnyURI xgetExpressionLanguage();
    
    /**
     * True if has "expressionLanguage" attribute
     */
    boolean isSetExpressionLanguage();
    
    /**
     * Sets the "expressionLanguage" attribute
     */
    void setExpressionLanguage(String expressionLanguage);
    
    /**
     * Sets (as xml) the "expressionLanguage" attribute
     */
    void xsetExpressionLanguage(org.apache.xmlbeans.XmlAnyURI expressionLanguage);
    
    /**
     * Unsets the "expressionLanguage" attribute
     */
    void unsetExpressionLanguage();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with default options; the loader is chosen from the current
         * thread's context class loader at the moment of the call.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Same as the form above, but the given options reach the loader unchanged; the
         * no-argument form passes null here.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text held in memory and asks the loader for this schema type; malformed XML
          // raises XmlException, and the cast assumes the loader returned a TToPart.
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Options form of the text parse; null options give the same result as the one-argument
         * form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.io.File file) throws XmlException, java.io.IOException {
          // Reads and parses the whole file; read failures come back as IOException, kept apart
          // from XmlException for bad XML.
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Opens and reads the URL itself, so access errors surface here as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Byte input: the parser works out the character encoding from the document, unlike the
         * Reader form, which receives characters the caller has already decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Character input: decoding has already happened, so an encoding named in the XML
         * declaration does not change how these characters are read.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the instance from the events of a StAX reader rather than from raw text.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Loads from an existing DOM node instead of serialized XML.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(org.w3c.dom.Node node) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Same loading path for the XMLBeans streaming type, which can also throw
         * XMLStreamException while its events are read.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TToPart parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TToPart) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Returns a wrapped stream whose events are checked against this schema type as they are
         * read, so a caller can consume and validate in one pass.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Private constructor: Factory only groups static methods and cannot be instantiated from
         * outside.
         */
        private Factory() { } // No instance of this class allowed
    }
}
