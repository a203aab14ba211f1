/*
 * Restricts a string schema type to the two values TASK and COMMENT, and pairs each with a
 * singleton Enum object carrying a fixed int code. Enum.table maps both ways, from string to
 * object through forString and from code to object through forInt. The interface constants TASK
 * and COMMENT come from that table, and INT_TASK and INT_COMMENT copy the codes, so callers can
 * compare values with == or switch on the int. enumValue and set read and write an instance's
 * value as one of these objects, and the Factory creates values from plain objects, builds empty
 * instances or parses XML against the schema type in the static type field.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

/**
 * An XML parentType(@xmlns).
 *
 * This is a string type restricted to the values of
 * com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.Enum.
 */
public interface ParentType extends org.apache.xmlbeans.XmlString
{
    /**
     * Loaded once when the interface is initialised, from the same compiled type system as the
     * other bindings in this package, looked up by its own handle. Factory.newValue calls newValue
     * on this object directly, while the other factory methods pass it to the context type loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ParentType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("parenttype945etype");
    
    /**
     * Returns the current string value as one of the Enum singletons, so it can be compared with
     * TASK or COMMENT using ==. The declared return type is the general base class, so callers
     * cast the result to ParentType.Enum.
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * The parameter is the general base type, so pass TASK or COMMENT from this interface to set
     * one of the two listed values.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Looked up through forString rather than created, so this constant is the very object held in
     * Enum.table and == holds against any later forString("TASK"). Reading it initialises Enum,
     * which builds the table first.
     */
    static final Enum TASK = Enum.forString("TASK");
    static final Enum COMMENT = Enum.forString("COMMENT");
    /**
     * Compile-time constant copies of the Enum codes, usable as case labels in a switch on
     * intValue(): TASK gives 1 and COMMENT gives 2.
     */
    static final int INT_TASK = Enum.INT_TASK;
    static final int INT_COMMENT = Enum.INT_COMMENT;
    
    /**
     * Enumeration value class for com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_TASK
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constant definitions
     * within this class for all the valid values.
     */
    final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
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
         * The constructor is private, so the two objects built in the table are the only
         * instances, and that is what makes == comparison between values valid.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Codes start at 1, so forInt(0) finds no entry. Each code must stay distinct within the
         * table below, because forInt resolves values by code.
         */
        static final int INT_TASK = 1;
        static final int INT_COMMENT = 2;
        
        /**
         * Built once during Enum initialisation and shared by forString and forInt. Each entry is
         * registered under both its string and its code, so forString("COMMENT") and forInt(2)
         * return the same object.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("TASK", INT_TASK),
                new Enum("COMMENT", INT_COMMENT),
            }
        );
        /**
         * Fixed serial version for the Enum singletons. Changing it makes values serialized under
         * the old number fail to deserialize.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Replaces any object produced by Java deserialization with the table's singleton for the
         * same code. For example, a deserialized COMMENT has intValue 2, and forInt(2) returns the
         * shared COMMENT, so == comparisons keep working after a round trip.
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
         * Converts a plain object into an instance of this type through the schema type itself
         * rather than through the context type loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the thread's context type loader. With null options
         * the loader defaults apply, and the instance holds no listed value until set is called.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML whose content is one ParentType value. Malformed input, or content that
          // does not match this type, is reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file, URL, stream and reader forms also declare IOException for failures while
          // reading the source, separately from XmlException for the XML itself.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        /**
         * The StAX and DOM forms declare only XmlException, because they read from a reader or
         * node the caller already holds.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        /**
         * The XMLInputStream forms add XMLStreamException from the XMLBeans stream package.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        /**
         * Returns a wrapping stream whose events are checked against this type as they are read,
         * rather than producing a ParentType value.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParentType.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
