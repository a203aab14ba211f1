/*
 * Models one XML value with two optional parts, an organizational entity of a complex type and a
 * user held as text, plus static ways to create or read such a value. Each part can be tested with
 * its isSet method, written, and removed with its unset method. The entity part is filled by
 * calling addNewOrganizationalEntity and then populating the returned object. The user part has
 * both a String view and a TUser typed view. The `type` constant comes from the same named type
 * system as the other types here, and each Factory method passes it to the thread's context type
 * loader and casts the result.
 */
package com.ibm.norbevia.internal.hts._1;

/**
 * XmlObject supplies the generic document operations. Both parts declared below have isSet and
 * unset methods, so either one may be absent and callers should test before reading.
 */
public interface Users extends org.apache.xmlbeans.XmlObject
{
    /**
     * The lookup runs once at interface initialization; every Factory method reads this constant,
     * so a failure surfaces on first use of the factory.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Users.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("usersec09type");
    
    /**
     * Gets the "organizationalEntity"
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getOrganizationalEntity();
    
    /**
     * True if has "organizationalEntity"
     */
    boolean isSetOrganizationalEntity();
    
    /**
     * Sets the "organizationalEntity"
     */
    void setOrganizationalEntity(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity organizationalEntity);
    
    /**
     * Adds and returns a new empty "organizationalEntity"
     */
    com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewOrganizationalEntity();
    
    /**
     * Unsets the "organizationalEntity"
     */
    void unsetOrganizationalEntity();
    
    /**
     * Gets the "user"
     */
    java.lang.String getUser();
    
    /**
     * Gets (as xml) the "user"
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser xgetUser();
    
    /**
     * True if has "user"
     */
    boolean isSetUser();
    
    /**
     * Sets the "user"
     */
    void setUser(java.lang.String user);
    
    /**
     * Sets (as xml) the "user"
     */
    void xsetUser(com.ibm.norbevia.internal.hts.ws_ht.TUser user);
    
    /**
     * Unsets the "user"
     */
    void unsetUser();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance with default options. Neither part is set until a setter or
         * addNewOrganizationalEntity is called.
         */
        public static com.ibm.norbevia.internal.hts._1.Users newInstance() {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions go to the loader
         * unchanged.
         */
        public static com.ibm.norbevia.internal.hts._1.Users newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as a document of this type, with parse problems reported as
          // XmlException.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          // The options variant of string parsing, which differs only in its third argument.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The file, URL, stream and reader sources also declare IOException, because reading the
          // input can fail before any XML is processed.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The URL is opened and read by the loader, and the result is cast to Users.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The stream's bytes are parsed against `type` with default options.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Characters from the reader are parsed against this type.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // A StAX reader is already a parsed source, so only XmlException is declared.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // The DOM node is bound to this type; afterwards isSetUser and isSetOrganizationalEntity
          // show which parts it carried.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Read errors from the library's own XMLInputStream surface as XMLStreamException.
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static com.ibm.norbevia.internal.hts._1.Users parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.ibm.norbevia.internal.hts._1.Users) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the stream so that events are checked against this type as the caller reads
          // them; no Users instance is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.Users.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // The caller's options replace the null that the one-argument wrapper passes.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts._1.Users.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
