/*
 * Holds an ordered list of user entries, each a TUser text value. Callers can work with them as
 * plain Strings through getUserArray, setUserArray, insertUser and addUser, or as TUser objects
 * through the xget and xset forms, insertNewUser and addNewUser. Both views address the same
 * children by the same index, so setUserArray(1, "b") changes what xgetUserArray(1) returns.
 * Index-based calls count user children only: addUser("a") followed by insertUser(0, "b") leaves
 * the list as "b", "a". The type field and Factory connect the interface to its schema type, whose
 * instances are created or parsed through the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML TUserlist type.
 *
 * This is a complex type.
 */
public interface TUserlist extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization: the type system is found by name through the
     * class loader of TUserlist, then this type is picked out by its handle.
     */
    final static SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(TUserlist.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tuserlista951type");
    
    /**
     * Gets array of all "user" elements
     */
    java.lang.String[] getUserArray();
    
    /**
     * Gets ith "user" element
     */
    java.lang.String getUserArray(int i);
    
    /**
     * Gets (as xml) array of all "user" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser[] xgetUserArray();
    
    /**
     * Gets (as xml) ith "user" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser xgetUserArray(int i);
    
    /**
     * Returns number of "user" element
     */
    int sizeOfUserArray();
    
    /**
     * Sets array of all "user" element
     */
    void setUserArray(java.lang.String[] userArray);
    
    /**
     * Sets ith "user" element
     */
    void setUserArray(int i, java.lang.String user);
    
    /**
     * Sets (as xml) array of all "user" element
     */
    void xsetUserArray(com.ibm.norbevia.internal.hts.ws_ht.TUser[] userArray);
    
    /**
     * Sets (as xml) ith "user" element
     */
    void xsetUserArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TUser user);
    
    /**
     * Inserts the value as the ith "user" element
     */
    void insertUser(int i, java.lang.String user);
    
    /**
     * Appends the value as the last "user" element
     */
    void addUser(java.lang.String user);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "user" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser insertNewUser(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "user" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TUser addNewUser();
    
    /**
     * Removes the ith "user" element
     */
    void removeUser(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty list: sizeOfUserArray returns 0 and getUserArray returns an empty array
         * until entries are added.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        /**
         * Options variant; the no-argument form passes null.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist newInstance(XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text as a user list; the user children in the text become the entries, in
          // document order.
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        /**
         * Text parse with caller options passed through.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.io.File file) throws XmlException, java.io.IOException {
          // Parses a whole file; IOException reports read failures and XmlException reports
          // content that cannot be parsed.
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * Reads the resource behind the URL, so access failures surface as IOException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /**
         * Byte input: the parser determines the encoding from the document.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( is, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( is, type, options );
        }
        
        /**
         * Character input that the caller has already decoded.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /**
         * Builds the list from StAX reader events.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /**
         * Builds the list from an existing DOM node.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(org.w3c.dom.Node node) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        /**
         * Streaming-API input, which may also throw XMLStreamException.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TUserlist parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.TUserlist) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Wraps the stream so its events are checked against the TUserlist schema type while they
         * are read.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        /**
         * Validating wrapper with options forwarded.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * Private constructor: Factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
