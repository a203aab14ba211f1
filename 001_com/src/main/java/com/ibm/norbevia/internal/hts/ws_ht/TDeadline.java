/*
 * Declares the XMLBeans binding for a deadline, built on the extensible-element type it extends. A
 * deadline has optional "for" and "until" children, typed as a duration expression and a deadline
 * expression, plus a repeatable list of "escalation" children. Each optional child follows a get,
 * isSet, set, addNew and unset pattern, where isSet reports presence and unset removes the child.
 * The escalation list is reached by index through get, set, insertNew and remove, with
 * sizeOfEscalationArray as the bound, or as a whole through the array getter and setter. A static
 * Factory creates or parses deadlines by passing the type handle to the thread's context type
 * loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tDeadline.
 *
 * This is a complex type.
 */
public interface TDeadline extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Resolved once, during the interface's initialisation, from the named type system found
     * through this interface's own class loader; every Factory method below reads it to tell the
     * loader which type to build.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TDeadline.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdeadlined842type");
    
    /**
     * Gets the "for" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr getFor();
    
    /**
     * True if has "for" element
     */
    boolean isSetFor();
    
    /**
     * Sets the "for" element
     */
    void setFor(com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr for$);
    
    /**
     * Appends and returns a new empty "for" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDurationExpr addNewFor();
    
    /**
     * Unsets the "for" element
     */
    void unsetFor();
    
    /**
     * Gets the "until" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr getUntil();
    
    /**
     * True if has "until" element
     */
    boolean isSetUntil();
    
    /**
     * Sets the "until" element
     */
    void setUntil(com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr until);
    
    /**
     * Appends and returns a new empty "until" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadlineExpr addNewUntil();
    
    /**
     * Unsets the "until" element
     */
    void unsetUntil();
    
    /**
     * Gets array of all "escalation" elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TEscalation[] getEscalationArray();
    
    /**
     * Gets ith "escalation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TEscalation getEscalationArray(int i);
    
    /**
     * Returns number of "escalation" element
     */
    int sizeOfEscalationArray();
    
    /**
     * Sets array of all "escalation" element
     */
    void setEscalationArray(com.ibm.norbevia.internal.hts.ws_ht.TEscalation[] escalationArray);
    
    /**
     * Sets ith "escalation" element
     */
    void setEscalationArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TEscalation escalation);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "escalation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TEscalation insertNewEscalation(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "escalation" element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TEscalation addNewEscalation();
    
    /**
     * Removes the ith "escalation" element
     */
    void removeEscalation(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline newInstance() {
          // Creates an empty deadline: until children are added, isSetFor and isSetUntil report
          // false and sizeOfEscalationArray is 0, so content is built with addNewFor, addNewUntil
          // or addNewEscalation.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // Options-taking form; newInstance() is exactly this call with null options.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Treats the argument as XML text; a parsed deadline with two escalation children gives
          // sizeOfEscalationArray() of 2, and getEscalationArray(1) returns the second in document
          // order.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          // Options such as whitespace or comment stripping apply while the text is loaded; null
          // options give the same result as parse(String).
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads a file, so failing to open or read it raises IOException, while malformed XML
          // raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          // Same file read with the caller's options applied; the one-argument form passes null.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads the URL; network or read failures become IOException rather than
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          // URL form with caller options, for example to strip whitespace from the loaded
          // deadline.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Byte input: with null options the encoding is taken from the XML's own declaration or
          // byte order mark.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Character input already decoded by the Reader, so the encoding named in the XML
          // declaration does not steer decoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds from a StAX reader's events; like the String and Node forms, it declares no
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds from a DOM node, so a caller holding a DOM tree of a deadline needs no round
          // trip through text.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          // Reads XMLBeans' own XMLInputStream type, hence the XMLStreamException from that
          // package alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadline parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadline) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Builds no deadline: it returns a wrapped stream that checks content read through it
          // against this type, leaving the caller to consume it.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, null ); }
        
        /**
         * Caller-option form of the wrapper above; the one-argument version passes null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadline.type, options ); }
        
        /**
         * Combined with the final class, the Factory cannot be instantiated or extended and is
         * used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
