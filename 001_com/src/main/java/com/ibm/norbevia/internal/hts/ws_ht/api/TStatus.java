package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * Enumerated string type for a task status. Valid values are restricted to the ten constants
 * below, and each one maps to a fixed int code.
 */
public interface TStatus extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once, at interface load, from the shared compiled type system. If the handle is
     * missing, initialization fails and both the constants and the Factory become unusable.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TStatus.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tstatusa5b3type");
    
    /**
     * Returns the current value as an enum object, which can be compared with == against the
     * constants below.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Sets the value from an enum object, as an alternative to setting it from a raw string.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Each constant is fetched from the shared table, so it is the same object the table returns.
     * This is why == comparison works.
     */
    static final Enum CREATED = Enum.forString("CREATED");
    static final Enum READY = Enum.forString("READY");
    static final Enum RESERVED = Enum.forString("RESERVED");
    static final Enum IN_PROGRESS = Enum.forString("IN_PROGRESS");
    static final Enum SUSPENDED = Enum.forString("SUSPENDED");
    static final Enum COMPLETED = Enum.forString("COMPLETED");
    static final Enum FAILED = Enum.forString("FAILED");
    static final Enum ERROR = Enum.forString("ERROR");
    static final Enum EXITED = Enum.forString("EXITED");
    static final Enum OBSOLETE = Enum.forString("OBSOLETE");
    
    /**
     * Mirrors the int codes onto the outer interface so that callers can switch on them without
     * naming Enum.
     */
    static final int INT_CREATED = Enum.INT_CREATED;
    static final int INT_READY = Enum.INT_READY;
    static final int INT_RESERVED = Enum.INT_RESERVED;
    static final int INT_IN_PROGRESS = Enum.INT_IN_PROGRESS;
    static final int INT_SUSPENDED = Enum.INT_SUSPENDED;
    static final int INT_COMPLETED = Enum.INT_COMPLETED;
    static final int INT_FAILED = Enum.INT_FAILED;
    static final int INT_ERROR = Enum.INT_ERROR;
    static final int INT_EXITED = Enum.INT_EXITED;
    static final int INT_OBSOLETE = Enum.INT_OBSOLETE;
    
    /**
     * Enumeration value class for com.ibm.norbevia.internal.hts.ws_ht.api.TStatus.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_CREATED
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
         * Private so that the only instances are those built in the table below. Any other
         * construction would break == identity.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * The codes run from 1 to 10 with no gaps. A code or string outside the table makes forInt
         * or forString return null, for example forInt(0) or forInt(11).
         */
        static final int INT_CREATED = 1;
        static final int INT_READY = 2;
        static final int INT_RESERVED = 3;
        static final int INT_IN_PROGRESS = 4;
        static final int INT_SUSPENDED = 5;
        static final int INT_COMPLETED = 6;
        static final int INT_FAILED = 7;
        static final int INT_ERROR = 8;
        static final int INT_EXITED = 9;
        static final int INT_OBSOLETE = 10;
        
        /**
         * Each code and string must match its entry exactly. A mismatch would make forString and
         * forInt disagree with the INT_ constants. A new status needs an entry both here and among
         * the constants above.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
            new Enum("CREATED", INT_CREATED),
            new Enum("READY", INT_READY),
            new Enum("RESERVED", INT_RESERVED),
            new Enum("IN_PROGRESS", INT_IN_PROGRESS),
            new Enum("SUSPENDED", INT_SUSPENDED),
            new Enum("COMPLETED", INT_COMPLETED),
            new Enum("FAILED", INT_FAILED),
            new Enum("ERROR", INT_ERROR),
            new Enum("EXITED", INT_EXITED),
            new Enum("OBSOLETE", INT_OBSOLETE),
            }
        );
        /**
         * Deserialization creates a fresh object, so readResolve maps it back to the table's
         * singleton by its int code. Without this, == comparisons against the constants would fail
         * after a round trip.
         */
        private static final long serialVersionUID = 1L;
        private java.lang.Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Converts a Java object through the enumerated schema type. Only the listed status
         * strings are valid values.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) type.newValue( obj ); }
        
        /**
         * Returns an empty instance with no status set until set() or a value setter is called.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses text as this enumerated type. A document of a different type raises
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O errors and content errors surface as separate
          // exceptions.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        /**
         * Parses from a DOM node, with the same type binding as the text overloads.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /**
         * Entry point for the legacy XmlBeans stream API, which can also throw its own stream
         * exception.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TStatus parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TStatus) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /**
         * Wraps the stream so that events are validated against the status type as they are read.
         * No bean is returned.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Cannot be instantiated. It only holds static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
