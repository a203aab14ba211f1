/*
 * XML Type:  SubscriptionEventType
 * Namespace: http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType
 *
 * Automatically generated - do not modify.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;


/**
 * An XML SubscriptionEventType(@http://www.ibm.com/xmlns/prod/norbevia/WS-HT/ext).
 *
 * This is an atomic type that is a restriction of com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType.
 */
public interface SubscriptionEventType extends org.apache.xmlbeans.XmlString
{
    /**
     * Schema type descriptor used by every Factory method below. It is resolved once, when the
     * interface is first initialized, by loading the named schema type system through this
     * interface's own class loader and looking up the handle. Passing it to the loader is what
     * binds created or parsed objects to this enumeration type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SubscriptionEventType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("subscriptioneventtype8300type");
    
    /**
     * Returns the current string content as one of the Enum singletons. Callers can then compare
     * it with == against the constants below, or switch on its intValue().
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Replaces the content with the string of the given enum value. Passing one of this
     * interface's Enum constants keeps the content inside the ten allowed strings.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Each constant is fetched from Enum.table by its exact string, so it is the very object the
     * table holds and == comparisons against enumValue() work. Any string missing from the table
     * would make forString return null here.
     */
    static final Enum NOTIFY_ON_CREATION = Enum.forString("NOTIFY_ON_CREATION");
    static final Enum START_DEADLINE = Enum.forString("START_DEADLINE");
    static final Enum COMPLETE_DEADLINE = Enum.forString("COMPLETE_DEADLINE");
    static final Enum STATE_CHANGE_STARTED = Enum.forString("STATE_CHANGE_STARTED");
    static final Enum STATE_CHANGE_OWNER_CHANGED = Enum.forString("STATE_CHANGE_OWNER_CHANGED");
    static final Enum STATE_CHANGE_ON_HOLD = Enum.forString("STATE_CHANGE_ON_HOLD");
    static final Enum STATE_CHANGE_COMPLETED = Enum.forString("STATE_CHANGE_COMPLETED");
    static final Enum STATE_CHANGE_FAILED = Enum.forString("STATE_CHANGE_FAILED");
    static final Enum STATE_CHANGE_CANCELLED = Enum.forString("STATE_CHANGE_CANCELLED");
    static final Enum COMMENTS = Enum.forString("COMMENTS");
    
    /**
     * Int codes copied from Enum. They are compile-time constants, so they are valid case labels.
     * For example, a value whose intValue() is 5 matches INT_STATE_CHANGE_OWNER_CHANGED.
     */
    static final int INT_NOTIFY_ON_CREATION = Enum.INT_NOTIFY_ON_CREATION;
    static final int INT_START_DEADLINE = Enum.INT_START_DEADLINE;
    static final int INT_COMPLETE_DEADLINE = Enum.INT_COMPLETE_DEADLINE;
    static final int INT_STATE_CHANGE_STARTED = Enum.INT_STATE_CHANGE_STARTED;
    static final int INT_STATE_CHANGE_OWNER_CHANGED = Enum.INT_STATE_CHANGE_OWNER_CHANGED;
    static final int INT_STATE_CHANGE_ON_HOLD = Enum.INT_STATE_CHANGE_ON_HOLD;
    static final int INT_STATE_CHANGE_COMPLETED = Enum.INT_STATE_CHANGE_COMPLETED;
    static final int INT_STATE_CHANGE_FAILED = Enum.INT_STATE_CHANGE_FAILED;
    static final int INT_STATE_CHANGE_CANCELLED = Enum.INT_STATE_CHANGE_CANCELLED;
    static final int INT_COMMENTS = Enum.INT_COMMENTS;
    
    /**
     * Enumeration value class for com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_NOTIFY_ON_CREATION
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
         * Private, so the only instances are the ten built in the table below. That is what makes
         * == a valid equality test between values.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Codes run from 1 to 10 in the order of the table entries. forInt finds an entry only for
         * these, so forInt(0) or forInt(11) has no match.
         */
        static final int INT_NOTIFY_ON_CREATION = 1;
        static final int INT_START_DEADLINE = 2;
        static final int INT_COMPLETE_DEADLINE = 3;
        static final int INT_STATE_CHANGE_STARTED = 4;
        static final int INT_STATE_CHANGE_OWNER_CHANGED = 5;
        static final int INT_STATE_CHANGE_ON_HOLD = 6;
        static final int INT_STATE_CHANGE_COMPLETED = 7;
        static final int INT_STATE_CHANGE_FAILED = 8;
        static final int INT_STATE_CHANGE_CANCELLED = 9;
        static final int INT_COMMENTS = 10;
        
        /**
         * Lookup table holding the sole instances of Enum. Both forString and forInt consult it,
         * and the interface constants above are filled from it. A new value therefore needs an
         * entry here, together with a matching INT_ code and an Enum constant, or its lookups find
         * nothing.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("NOTIFY_ON_CREATION", INT_NOTIFY_ON_CREATION),
                new Enum("START_DEADLINE", INT_START_DEADLINE),
                new Enum("COMPLETE_DEADLINE", INT_COMPLETE_DEADLINE),
                new Enum("STATE_CHANGE_STARTED", INT_STATE_CHANGE_STARTED),
                new Enum("STATE_CHANGE_OWNER_CHANGED", INT_STATE_CHANGE_OWNER_CHANGED),
                new Enum("STATE_CHANGE_ON_HOLD", INT_STATE_CHANGE_ON_HOLD),
                new Enum("STATE_CHANGE_COMPLETED", INT_STATE_CHANGE_COMPLETED),
                new Enum("STATE_CHANGE_FAILED", INT_STATE_CHANGE_FAILED),
                new Enum("STATE_CHANGE_CANCELLED", INT_STATE_CHANGE_CANCELLED),
                new Enum("COMMENTS", INT_COMMENTS),
            }
        );
        /**
         * Fixed serialization id, so that a serialized Enum is checked against this value rather
         * than against an id computed from the class shape.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Java deserialization would otherwise produce a fresh object that fails == checks.
         * Swapping it for the table's instance with the same code keeps identity intact; for
         * example, a stream holding code 7 resolves to the STATE_CHANGE_COMPLETED singleton.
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
         * Builds a value of this schema type from a plain Java object by delegating to the
         * resolved type descriptor, then casts the result to this interface.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the context type loader, with null meaning default
         * options. Its content must be filled afterwards, for example with set().
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as newInstance() but with caller-supplied XmlOptions, which are handed to the
         * loader unchanged.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as this type through the context type loader, using default options.
          // Input that is not well-formed XML raises XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same text parse, with XmlOptions controlling how the loader reads the input.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file as this type. Read failures surface as IOException,
          // and bad XML as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that also applies the given options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL and parses it as this type. Fetch problems raise
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from the stream as this type.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // InputStream variant with options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters from the Reader. The characters are already decoded, so no byte
          // encoding is involved.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant with options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the value from the events of a StAX reader. Only XmlException is declared,
          // since no file or network access happens here.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX reader variant with options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the value from an existing DOM node instead of from serialized text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the deprecated XMLInputStream with default options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream variant with options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.SubscriptionEventType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that its events are validated against this type as they are
          // read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that also applies the given options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private constructor, so Factory serves only as a holder of static creation methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
