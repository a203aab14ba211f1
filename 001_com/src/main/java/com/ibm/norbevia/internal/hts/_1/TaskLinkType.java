/*
 * Describes one XML value with four text members, display, id, format and locale, and gives static
 * entry points that build such a value or read one from a source. The `type` constant is resolved
 * once from a named type system through this interface's class loader. Every Factory method hands
 * that constant to the thread's context type loader and then casts the result to this interface.
 * Each member has a String accessor pair for its text and an XmlString pair for the typed XML
 * value. Only format and locale add isSet and unset, so only those two can be tested for presence
 * and removed through this interface.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * Extending XmlObject means cursors, copying, validation and saving come from that base type
 * rather than from methods declared here.
 */
public interface TaskLinkType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The lookup runs while the interface is initialized, and every Factory method reads this
     * constant, so any failure in the lookup shows up the first time the interface or its factory
     * is used.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TaskLinkType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tasklinktype4946type");
    
    /**
     * The String getter and setter work on the plain text, while xgetDisplay and xsetDisplay below
     * exchange the XmlString object, which carries schema type information and can be validated on
     * its own.
     */
    java.lang.String getDisplay();
    
    org.apache.xmlbeans.XmlString xgetDisplay();
    
    void setDisplay(java.lang.String display);
    
    void xsetDisplay(org.apache.xmlbeans.XmlString display);
    
    /**
     * Id follows the same two-view pattern as display, and likewise this interface declares no
     * method to test for it or remove it.
     */
    java.lang.String getId();
    
    org.apache.xmlbeans.XmlString xgetId();
    
    void setId(java.lang.String id);
    
    void xsetId(org.apache.xmlbeans.XmlString id);
    
    java.lang.String getFormat();
    
    org.apache.xmlbeans.XmlString xgetFormat();
    
    /**
     * Tells an absent format apart from a present one, which the String getter alone does not make
     * explicit.
     */
    boolean isSetFormat();
    
    void setFormat(java.lang.String format);
    
    void xsetFormat(org.apache.xmlbeans.XmlString format);
    
    /**
     * After this call isSetFormat reports false; setFormat or xsetFormat make the value present
     * again.
     */
    void unsetFormat();
    
    java.lang.String getLocale();
    
    org.apache.xmlbeans.XmlString xgetLocale();
    
    /**
     * Locale mirrors format: it can be tested with isSetLocale and removed with unsetLocale.
     */
    boolean isSetLocale();
    
    void setLocale(java.lang.String locale);
    
    void xsetLocale(org.apache.xmlbeans.XmlString locale);
    
    void unsetLocale();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance of this type with default options, which is what the null
         * second argument requests.
         */
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType newInstance() {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions are passed through
         * unchanged.
         */
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Reads the whole string as a document of this type, and any parse problem is reported
          // as XmlException. The cast relies on the loader returning an instance bound to `type`.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The file, URL, stream and reader overloads also declare IOException, because reading
          // the source itself can fail before any XML is processed.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The URL is opened and read by the loader. Like the other sources, it pairs with an
          // options overload that differs only in passing options instead of null.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Bytes from the stream are handed to the loader, which produces an instance of this
          // type from them.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The reader supplies characters that are already decoded, and the loader parses them
          // against `type`.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // StAX and DOM sources are already parsed structures, so these overloads declare only
          // XmlException and no IOException.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // The DOM node's content is bound to this type, and the result comes back through the
          // same cast as every other overload.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // XMLInputStream is the library's own event stream, so its read errors surface as
          // XMLStreamException alongside XmlException.
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.TaskLinkType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts._1.TaskLinkType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Instead of building an instance, this wraps the given stream so that reading its
          // events checks them against this type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // The options overload of the validating wrapper passes the caller's XmlOptions to the
          // loader in place of null.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.TaskLinkType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
