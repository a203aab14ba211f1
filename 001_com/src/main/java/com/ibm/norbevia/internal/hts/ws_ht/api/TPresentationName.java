/*
 * Declares a typed XMLBeans view of a schema simple type whose values are XML strings, plus a
 * static Factory that creates and parses those values. Every factory method goes through the
 * single `type` descriptor. newValue wraps an existing Java object, newInstance builds an empty
 * instance, and each parse overload reads XML from one kind of source and casts the result to this
 * interface. The newValidatingXMLInputStream pair instead returns an event stream checked against
 * `type`. Each one-argument overload behaves exactly like its two-argument form with null options.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * Extending XmlString gives instances the generic XMLBeans text accessors, so callers read and
 * write the value as a string; the only members added here are `type` and Factory.
 */
public interface TPresentationName extends org.apache.xmlbeans.XmlString
{
    /**
     * Schema descriptor shared by every Factory method, resolved once when the interface is
     * initialized. It is looked up by handle in the type system found through this interface's own
     * class loader, so the generated schema resources must be visible to that loader. The system
     * name and handle are lookup keys that must match those resources character for character.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TPresentationName.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tpresentationname2500type");
    
    /**
     * Static entry points for obtaining instances; passing `type` to each call binds the result to
     * this schema type instead of leaving the loader to pick a type from the input.
     */
    public static final class Factory
    {
        /**
         * Converts a Java value through the descriptor itself, not through a type loader; which
         * kinds of object are accepted, and what happens on a bad one, is decided by XMLBeans.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) type.newValue( obj ); }
        
        /**
         * Creates an empty instance through the current thread's context type loader, which can
         * differ from the class loader that resolved `type`; null options select XMLBeans
         * defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, but the caller's options are forwarded unchanged to the
         * loader.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as an XML document of this type; malformed text raises
          // XmlException, and the cast relies on the loader returning an instance of `type`.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          // Options are handed to the loader as given, so passing null gives exactly the
          // one-argument behaviour.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File source: XML errors raise XmlException, while problems opening or reading the file
          // surface as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File overload with options forwarded unchanged to the loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL source: the loader fetches the content itself, so access or transfer failures
          // appear as IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL overload with options forwarded unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte stream source: no charset is passed, so turning bytes into characters is left to
          // the parser.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte stream overload with options forwarded unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character source: text arrives already decoded by the Reader, unlike the InputStream
          // overloads.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader overload with options forwarded unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException {
          // Takes events from an existing StAX reader; only XmlException is declared, so no
          // IOException reaches the caller from this path.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          // StAX overload with options forwarded unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an in-memory DOM node, so no I/O happens and only
          // XmlException is declared.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          // DOM overload with options forwarded unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads from the XMLBeans XMLInputStream event API, which adds its own
          // XMLStreamException to the declared failures.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream overload with options forwarded unchanged.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationName) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream rather than an instance: it wraps `xis` so that events are checked
          // against `type` as the caller reads them.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options forwarded unchanged.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * Private constructor keeps Factory a holder of static methods that is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
