/*
 * Defines an XML schema string type that is limited to nine operation names. Java code gets two
 * matching handles on each name: a singleton Enum object and an int code from 1 to 9. The schema
 * type is resolved once, when the interface is initialized, and each Factory method passes it to
 * the XMLBeans loader so that the values it creates or parses have this restricted type.
 * Enum.table is the single registry behind the named constants, forString, forInt and
 * deserialization, so each name maps to one object and == comparison holds.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * Extends XmlString, so the inherited string accessors still read and write the raw text, while
 * enumValue and set give a typed view of that same value through the Enum singletons.
 */
public interface StatusOperations extends
    org.apache.xmlbeans.XmlString
{
    /**
     * The type system is looked up by name through this interface's own class loader, and
     * resolveHandle then picks this type out of it. Every Factory method below uses this field, so
     * they all depend on this lookup succeeding when the interface is initialized.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
            StatusOperations.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("statusoperations7d64type");
    
    /**
     * Returns the held value as one of the Enum singletons, typed as the common base class. It can
     * be compared with == against ACTIVATE to STOP, or switched on through intValue() and the INT_
     * codes.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the string of the given Enum; for example, passing CLAIM stores "claim". Pass a value
     * of this type's Enum so that the stored text stays within the nine allowed names.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Each constant is fetched from Enum.table by its exact schema string, so it is the same
     * object the table holds. "setPriority" keeps its mixed case here, and a string missing from
     * the table would leave the constant null, because forString returns null for unknown input.
     */
    public static final Enum ACTIVATE = Enum.forString("activate");
    public static final Enum CLAIM = Enum.forString("claim");
    public static final Enum ASSIGN = Enum.forString("assign");
    public static final Enum RELEASE = Enum.forString("release");
    public static final Enum SET_PRIORITY = Enum.forString("setPriority");
    public static final Enum SUSPEND = Enum.forString("suspend");
    public static final Enum RESUME = Enum.forString("resume");
    public static final Enum START = Enum.forString("start");
    public static final Enum STOP = Enum.forString("stop");
    
    
    /**
     * These copy Enum's codes onto the interface so callers can write case
     * StatusOperations.INT_CLAIM. As constant expressions they are inlined into the calling
     * classes, so renumbering Enum means recompiling those callers.
     */
    public static final int INT_ACTIVATE = Enum.INT_ACTIVATE;
    public static final int INT_CLAIM = Enum.INT_CLAIM;
    public static final int INT_ASSIGN = Enum.INT_ASSIGN;
    public static final int INT_RELEASE = Enum.INT_RELEASE;
    public static final int INT_SET_PRIORITY = Enum.INT_SET_PRIORITY;
    public static final int INT_SUSPEND = Enum.INT_SUSPEND;
    public static final int INT_RESUME = Enum.INT_RESUME;
    public static final int INT_START = Enum.INT_START;
    public static final int INT_STOP = Enum.INT_STOP;
    
    /**
     * Enumeration value class for com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_ACTIVATE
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
         * The constructor is private, so the nine entries built into table below are the only
         * instances; each one pairs a schema string with its int code.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * The codes run from 1 to 9 in schema order and must stay distinct, because the table
         * indexes entries by them. forInt(0) or forInt(10) therefore finds nothing and returns
         * null.
         */
        static final int INT_ACTIVATE = 1;
        static final int INT_CLAIM = 2;
        static final int INT_ASSIGN = 3;
        static final int INT_RELEASE = 4;
        static final int INT_SET_PRIORITY = 5;
        static final int INT_SUSPEND = 6;
        static final int INT_RESUME = 7;
        static final int INT_START = 8;
        static final int INT_STOP = 9;
        
        /**
         * The table is built when Enum is first initialized, which the forString calls for the
         * outer constants trigger, so it is complete before any lookup runs. It indexes every
         * entry by both string and int; for example, forString("suspend") and forInt(6) return the
         * same object.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("activate", INT_ACTIVATE),
                new Enum("claim", INT_CLAIM),
                new Enum("assign", INT_ASSIGN),
                new Enum("release", INT_RELEASE),
                new Enum("setPriority", INT_SET_PRIORITY),
                new Enum("suspend", INT_SUSPEND),
                new Enum("resume", INT_RESUME),
                new Enum("start", INT_START),
                new Enum("stop", INT_STOP),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * readResolve swaps a deserialized copy for the table entry with the same int code, so a
         * value read back from a stream is still == to its constant. For example, a serialized
         * RESUME comes back as the RESUME singleton through forInt(7).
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
         * Converts a plain Java object, such as the string "start", into a value of this type. It
         * goes through the schema type itself rather than through a type loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) type.newValue( obj ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations newInstance() {
          // Creates a value with no content through the thread's context type loader; null options
          // mean the library defaults apply.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Works like newInstance(), except that the caller's options control how the value is
          // created.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text against this type and casts the loader's result to StatusOperations.
          // Malformed input is reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Each overload that takes options passes them on to the loader; its partner without
          // options passes null instead.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the XML from a file; failures to read it surface as IOException, and XML
          // problems surface as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the document the URL points to, so I/O errors from that fetch
          // surface here as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream, leaving it to the loader to detect the character encoding.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character stream, so any decoding has already been done by the Reader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader that the caller has already positioned.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Parses an existing DOM node instead of raw text.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the XMLBeans event stream type, which adds its own XMLStreamException to
          // the exceptions that can be thrown.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.StatusOperations) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does not build a value; it returns a wrapping stream that checks the events passing
          // through it against this type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Works like the method above, but passes the caller's options to the validating stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
