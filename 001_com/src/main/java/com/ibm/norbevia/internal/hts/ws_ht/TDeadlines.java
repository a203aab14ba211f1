/*
 * Declares the XMLBeans binding for a deadline set, built on the extensible-element type it
 * extends. It holds two independent, ordered lists of deadlines, start deadlines and completion
 * deadlines, each reached by index through get, set, insertNew and remove, with a sizeOf method
 * giving the bound, or as a whole through the array getter and setter. Both lists hold the
 * deadline type with its "for", "until" and escalation children, so a complete structure is built
 * by adding a deadline here and then filling it in. A static Factory creates or parses instances
 * by passing the type handle to the thread's context type loader and casting the result.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

/**
 * An XML tDeadlines.
 *
 * This is a complex type.
 */
public interface TDeadlines extends com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements
{
    /**
     * Resolved once, while the interface is initialised, from the named type system found through
     * this interface's own class loader; every Factory method reads it to name the type the loader
     * must produce.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TDeadlines.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tdeadlines37d5type");
    
    /**
     * Gets array of all start deadline elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline[] getStartDeadlineArray();
    
    /**
     * Gets ith start deadline element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline getStartDeadlineArray(int i);
    
    /**
     * Returns number of start deadline element
     */
    int sizeOfStartDeadlineArray();
    
    /**
     * Sets array of all start deadline element
     */
    void setStartDeadlineArray(com.ibm.norbevia.internal.hts.ws_ht.TDeadline[] startDeadlineArray);
    
    /**
     * Sets ith start deadline element
     */
    void setStartDeadlineArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TDeadline startDeadline);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith start deadline element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline insertNewStartDeadline(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last start deadline element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline addNewStartDeadline();
    
    /**
     * Removes the ith start deadline element
     */
    void removeStartDeadline(int i);
    
    /**
     * Gets array of all completion deadline elements
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline[] getCompletionDeadlineArray();
    
    /**
     * Gets ith completion deadline element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline getCompletionDeadlineArray(int i);
    
    /**
     * Returns number of completion deadline element
     */
    int sizeOfCompletionDeadlineArray();
    
    /**
     * Sets array of all completion deadline element
     */
    void setCompletionDeadlineArray(com.ibm.norbevia.internal.hts.ws_ht.TDeadline[] completionDeadlineArray);
    
    /**
     * Sets ith completion deadline element
     */
    void setCompletionDeadlineArray(int i, com.ibm.norbevia.internal.hts.ws_ht.TDeadline completionDeadline);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith completion deadline element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline insertNewCompletionDeadline(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last completion deadline element
     */
    com.ibm.norbevia.internal.hts.ws_ht.TDeadline addNewCompletionDeadline();
    
    /**
     * Removes the ith completion deadline element
     */
    void removeCompletionDeadline(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines newInstance() {
          // Creates an empty deadline set: both sizeOfStartDeadlineArray and
          // sizeOfCompletionDeadlineArray are 0 until deadlines are added with addNewStartDeadline
          // or addNewCompletionDeadline.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // Options-taking form; newInstance() is exactly this call with null options.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as XML text; a set with one start deadline and two completion
          // deadlines reports sizes 1 and 2, and getCompletionDeadlineArray(1) is the second
          // completion deadline in document order.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          // Options such as whitespace or comment stripping apply while loading; null gives the
          // same result as parse(String).
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file, so missing or unreadable input raises IOException, while malformed XML
          // raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          // File form with the caller's options; the one-argument form passes null.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The loader opens and reads the URL; connection or read failures become IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Byte input: with null options the encoding is taken from the XML's declaration or byte
          // order mark.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Character input already decoded by the Reader, so any encoding declared in the XML
          // does not affect decoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the set from a StAX reader's events; like the String and Node forms, it
          // declares no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds from a DOM node, so a caller holding the deadlines as DOM needs no round trip
          // through text.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
          {
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          // Reads XMLBeans' own XMLInputStream type, hence the XMLStreamException from that
          // package alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.TDeadlines parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          {
          // Same stream read with caller options; after parsing, insertNewCompletionDeadline(0) on
          // a set of two puts the new deadline at index 0 and moves the earlier ones to 1 and 2.
          return (com.ibm.norbevia.internal.hts.ws_ht.TDeadlines) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Builds no instance: it returns a wrapped stream that checks content read through it
          // against this type, leaving consumption to the caller.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, null ); }
        
        /**
         * Caller-option form of the wrapper above; the one-argument version passes null.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.TDeadlines.type, options ); }
        
        /**
         * With the final class, this keeps the Factory from being instantiated or extended, so
         * only its static methods are used.
         */
        private Factory() { } // No instance of this class allowed
    }
}
