/*
 * Defines an XML complex type that holds two enumerated values: an event, whose names come from
 * SubscriptionEventType, and a subscription state, whose names come from SubscriptionEventState.
 * Each value can be read or written either as its Enum singleton (get/set) or as an XML-typed
 * object (xget/xset), and both pairs reach the same stored value. Factory creates or parses
 * instances against the schema type resolved in the type field. Unlike StatusOperations and
 * SubscriptionEventState it has no newValue, so an instance either starts with no content or comes
 * from parsed XML.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * getSubscriptionState returns a SubscriptionEventState.Enum, which can be compared with ==
 * against constants such as GLOBAL_SUBSCRIBE. xgetSubscriptionState returns the
 * SubscriptionEventState object itself, whose enumValue() yields the same singleton. The event
 * accessors follow the same pattern with SubscriptionEventType.
 */
public interface Subscription extends org.apache.xmlbeans.XmlObject
{
    /**
     * Uses the same type-system name as StatusOperations and SubscriptionEventState, so all three
     * resolve from one type system; only the handle differs, and it selects this complex type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            Subscription.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("subscription4745type");
    
    /**
     * Gets the "event" value
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType.Enum getEvent();
    
    /**
     * Gets (as xml) the "event" value
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType xgetEvent();
    
    /**
     * Sets the "event" value
     */
    void setEvent(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType.Enum event);
    
    /**
     * Sets (as xml) the "event" value
     */
    void xsetEvent(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType event);
    
    /**
     * Gets the "subscriptionState" value
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum getSubscriptionState();
    
    /**
     * Gets (as xml) the "subscriptionState" value
     */
    com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState xgetSubscriptionState();
    
    /**
     * Sets the "subscriptionState" value
     */
    void setSubscriptionState(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.Enum subscriptionState);
    
    /**
     * Sets (as xml) the "subscriptionState" value
     */
    void xsetSubscriptionState(com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState subscriptionState);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an instance in which neither event nor subscriptionState has been set yet; fill
         * them through the setters or xsetters.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Works like newInstance(), except that the caller's options govern creation.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text against this type and casts the loader's result to Subscription.
          // Malformed input is reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Each options overload forwards its options to the loader; the overload without options
          // passes null, which selects the defaults.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the document from a file; failures to read it surface as IOException, while XML
          // problems surface as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the document at the URL, so I/O errors from that fetch surface here
          // as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, leaving detection of the character encoding to the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream, so the Reader has already decoded the text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader starting at the position the caller has left it in.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an existing DOM node rather than from text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XMLBeans event stream type, which can also throw XMLStreamException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.Subscription) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks the events passing through it against this type,
          // rather than returning a Subscription.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Works like the method above, but passes the caller's options to the validating stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
