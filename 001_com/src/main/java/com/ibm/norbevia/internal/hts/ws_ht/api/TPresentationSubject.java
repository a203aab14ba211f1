/*
 * Declares an XMLBeans string-valued schema type and its static Factory, which creates, converts
 * and parses values of it. All factory calls share one `type` descriptor, resolved once when the
 * interface is first initialized. Parse overloads differ only in input source, and each is paired
 * with a variant that takes XmlOptions; the shorter one passes null options.
 * newValidatingXMLInputStream is the one pair that yields a validating event stream instead of a
 * typed instance.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

/**
 * As an XmlString subtype, an instance exposes its content as text through the inherited XMLBeans
 * accessors; beyond that, this interface contributes only `type` and Factory.
 */
public interface TPresentationSubject extends org.apache.xmlbeans.XmlString
{
    /**
     * Descriptor looked up by handle in the type system reachable from this interface's class
     * loader; if that lookup fails, initialization of the interface fails, so no factory call can
     * work. The system name and handle are exact lookup keys tied to the generated resources.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TPresentationSubject.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("tpresentationsubjectce69type");
    
    /**
     * Groups every way of getting an instance of this type; each method hands `type` to XMLBeans
     * so that results are tied to this schema type.
     */
    public static final class Factory
    {
        /**
         * Wraps a Java object via the descriptor directly, with no type loader involved;
         * acceptance and conversion of the object are left to XMLBeans.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject newValue(java.lang.Object obj) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) type.newValue( obj ); }
        
        /**
         * Builds an empty instance using the thread's context type loader, not necessarily the
         * loader that resolved `type`; null options mean defaults.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Caller-supplied options reach the loader unchanged; otherwise identical to the
         * no-argument form.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the string as a complete XML document of this type; malformed input raises
          // XmlException, and the cast depends on the loader producing an instance of `type`.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          // Options pass straight to the loader; null here matches the one-argument overload.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading from a file can fail in two ways: bad XML gives XmlException, and I/O trouble
          // gives IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader retrieves the URL content, so connection or read failures come back as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Raw bytes with no charset given here, so character decoding is the parser's job.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // InputStream variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters are already decoded by the Reader before parsing starts.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException {
          // Pulls events from a StAX reader the caller supplies; only XmlException is declared on
          // this path.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        /** @param sr an XMLStreamReader to use as the source of events for the parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          // StAX variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException {
          // Reads an existing DOM node in memory; nothing is fetched, hence no IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException {
          // DOM variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Source is the XMLBeans XMLInputStream event API, whose XMLStreamException is declared
          // alongside XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // XMLInputStream variant that also forwards options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.TPresentationSubject) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Produces no instance: `xis` is wrapped so each event is validated against `type` while
          // the caller consumes the returned stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that also forwards options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        /**
         * The private constructor prevents instantiation, so Factory offers only static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
