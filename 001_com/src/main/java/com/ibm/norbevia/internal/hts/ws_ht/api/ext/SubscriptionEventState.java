/*
 * Defines an XML schema string type limited to four subscription-state names; Subscription uses it
 * for its subscriptionState value. Each name has one Enum singleton and an int code from 1 to 4.
 * The Enum table is the registry that the named constants, forString, forInt and deserialization
 * all consult, which is what makes == comparison between values work. The schema type is resolved
 * once from the shared type system, and Factory passes it to the XMLBeans loader to create,
 * convert or parse values of this type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * Extends XmlString, so the inherited string accessors still read and write the raw text, while
 * enumValue and set work with the same value through the Enum singletons.
 */
public interface SubscriptionEventState extends
    org.apache.xmlbeans.XmlString
{
    /**
     * Resolved through this interface's own class loader from the type system that
     * StatusOperations and Subscription also use. The handle picks out this enumerated string
     * type, and every Factory method relies on this field.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            SubscriptionEventState.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("subscriptioneventstate67aetype");
    
    /**
     * Returns the held value as one of the four Enum singletons, typed as the common base class. A
     * switch on enumValue().intValue() with case INT_GLOBAL_UNSUBSCRIBE is one way to branch on
     * it.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the string of the given Enum; for example, passing INDIVIDUAL_UNSUBSCRIBE stores
     * "INDIVIDUAL_UNSUBSCRIBE". Pass a value of this type's Enum so that the stored text stays
     * within the four names.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Here the schema strings are spelled exactly like the constant names. Each constant is the
     * table's own entry for its string, and a string missing from the table would leave the
     * constant null, because forString returns null when nothing matches.
     */
    public static final Enum INDIVIDUAL_SUBSCRIBE = Enum.forString("INDIVIDUAL_SUBSCRIBE");
    public static final Enum INDIVIDUAL_UNSUBSCRIBE = Enum.forString("INDIVIDUAL_UNSUBSCRIBE");
    public static final Enum GLOBAL_SUBSCRIBE = Enum.forString("GLOBAL_SUBSCRIBE");
    public static final Enum GLOBAL_UNSUBSCRIBE = Enum.forString("GLOBAL_UNSUBSCRIBE");
    
    
    /**
     * These copy Enum's codes onto the interface so callers can use them as switch labels. Because
     * they are compile-time constants, they are inlined into calling classes, so any renumbering
     * in Enum only reaches those callers after they are recompiled.
     */
    public static final int INT_INDIVIDUAL_SUBSCRIBE = Enum.INT_INDIVIDUAL_SUBSCRIBE;
    public static final int INT_INDIVIDUAL_UNSUBSCRIBE = Enum.INT_INDIVIDUAL_UNSUBSCRIBE;
    public static final int INT_GLOBAL_SUBSCRIBE = Enum.INT_GLOBAL_SUBSCRIBE;
    public static final int INT_GLOBAL_UNSUBSCRIBE = Enum.INT_GLOBAL_UNSUBSCRIBE;
    
    /**
     * Enumeration value class for com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_INDIVIDUAL_SUBSCRIBE
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
    {
        /**
         * Returns the enum value for a string, or null if none.
         */
        public static Enum forString(java.lang.String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }
        
        /**
         * The constructor is private, so the four entries created in table are the only instances
         * that can exist.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * The codes run from 1 to 4 and must stay distinct, because the table indexes entries by
         * them. forInt(0) or forInt(5) finds no entry and returns null.
         */
        static final int INT_INDIVIDUAL_SUBSCRIBE = 1;
        static final int INT_INDIVIDUAL_UNSUBSCRIBE = 2;
        static final int INT_GLOBAL_SUBSCRIBE = 3;
        static final int INT_GLOBAL_UNSUBSCRIBE = 4;
        
        /**
         * The table is built during Enum's class initialization, which the outer constants'
         * forString calls trigger, so it is filled before their lookups run. It indexes each entry
         * by both string and int; for example, forString("GLOBAL_SUBSCRIBE") and forInt(3) return
         * the same object.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("INDIVIDUAL_SUBSCRIBE", INT_INDIVIDUAL_SUBSCRIBE),
                new Enum("INDIVIDUAL_UNSUBSCRIBE", INT_INDIVIDUAL_UNSUBSCRIBE),
                new Enum("GLOBAL_SUBSCRIBE", INT_GLOBAL_SUBSCRIBE),
                new Enum("GLOBAL_UNSUBSCRIBE", INT_GLOBAL_UNSUBSCRIBE),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * readResolve replaces a deserialized copy with the table entry that has the same int
         * code, so equality by == survives serialization. For example, a stored GLOBAL_UNSUBSCRIBE
         * is read back as the singleton from forInt(4).
         */
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a plain Java object, such as the string "INDIVIDUAL_SUBSCRIBE", into a value of
         * this type. It calls the schema type directly rather than a type loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) type.newValue( obj ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState newInstance() {
          // Creates a value with no content through the thread's context type loader; null options
          // select the library defaults.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Works like newInstance(), except that the caller's options control creation.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text against this type and casts the loader's result to
          // SubscriptionEventState. Malformed input raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Each options overload forwards the caller's options to the loader, while its partner
          // passes null.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the document from a file; failures to read it surface as IOException, and XML
          // problems surface as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the document at the URL, so I/O failures from that fetch surface as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, leaving detection of the character encoding to the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream whose text the Reader has already decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader at the position the caller has left it in.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Reads the value from an existing DOM node instead of from text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XMLBeans event stream type, which adds XMLStreamException to the
          // exceptions that can be thrown.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventState) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that its events are checked against this type as they pass
          // through; no SubscriptionEventState is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Works like the method above, but passes the caller's options to the validating stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
