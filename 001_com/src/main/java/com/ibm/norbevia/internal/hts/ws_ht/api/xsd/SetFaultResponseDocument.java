package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 */
public interface SetFaultResponseDocument extends XmlObject
{
    /**
     * Resolved once, at interface initialization, from the type system seen by this interface's
     * own class loader. A missing type system makes first use of the interface fail. It is the
     * same type system named by the setFault and setGenericHumanRole types.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(SetFaultResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setfaultresponse4dd0doctype");
    
    /**
     * Gets the "setFaultResponse" element
     */
    SetFaultResponse getSetFaultResponse();
    
    /**
     * Sets the "setFaultResponse" element
     */
    void setSetFaultResponse(SetFaultResponse setFaultResponse);
    
    /**
     * Appends and returns a new empty "setFaultResponse" element
     */
    SetFaultResponse addNewSetFaultResponse();
    
    /**
     * An XML setFaultResponse element.
     */
    public interface SetFaultResponse extends XmlObject
    {
        /**
         * This element type declares no accessors of its own, so its content can be reached only
         * through the generic XmlObject methods.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(SetFaultResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setfaultresponse7eadelemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty setFaultResponse value through the thread context type loader. With
             * no fields declared, there is nothing more to fill in through this interface.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.SetFaultResponse newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.SetFaultResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.SetFaultResponse.type, null ); }
            
            /**
             * Forwards the caller's options. A null value acts like the no-argument form.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.SetFaultResponse newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.SetFaultResponse) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.SetFaultResponse.type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document with no root element. Call addNewSetFaultResponse or
         * setSetFaultResponse before serializing, or the output has no setFaultResponse in it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Fails with XmlException when the root is not setFaultResponse. No schema validation of
          // the content happens here, so call validate() on the result for that.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same root check as the one-argument form, with the caller's options handed to the
          // loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Read errors on the file come back as IOException, and bad XML comes back as
          // XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, and connection or read failures are
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Encoding is detected from the bytes. The Reader forms differ because they get
          // characters that are already decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters arrive decoded, so an encoding in the XML declaration has no effect on
          // reading.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Declares only XmlException, so StAX errors must come wrapped in it or as unchecked
          // exceptions.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // A DOM node whose root is not setFaultResponse fails with XmlException, as the other
          // forms do.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's own XMLInputStream, hence the extra XMLStreamException from that
          // package.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Only wraps the stream. Validation against this document type runs as events are
          // pulled, so problems show up while the caller reads.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, null ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultResponseDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
