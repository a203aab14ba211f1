package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 */
public interface SetFaultDocument extends XmlObject
{
    /**
     * Resolved once, when this interface is first initialized, from the type system reachable
     * through this interface's own class loader. If that type system cannot be loaded there, the
     * error surfaces on first use of the interface, not at a later parse call. The handle must
     * match an entry in that type system exactly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(SetFaultDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setfaulta491doctype");
    
    /**
     * Gets the "setFault" element
     */
    SetFault getSetFault();
    
    /**
     * Sets the "setFault" element
     */
    void setSetFault(SetFault setFault);
    
    /**
     * Appends and returns a new empty "setFault" element
     */
    SetFault addNewSetFault();
    
    /**
     * An XML setFault element.
     */
    public interface SetFault extends XmlObject
    {
        /**
         * Resolved from the same type system as the document type above. This is the type of the
         * element's content, so it is the one to use when a setFault value is created on its own.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(SetFault.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setfault280delemtype");
        
        /**
         * Gets the "identifier" element
         */
        java.lang.String getIdentifier();
        
        /**
         * Gets (as xml) the "identifier" element
         */
        org.apache.xmlbeans.XmlAnyURI xgetIdentifier();
        
        /**
         * Sets the "identifier" element
         */
        void setIdentifier(java.lang.String identifier);
        
        /**
         * Sets (as xml) the "identifier" element
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);
        
        /**
         * Gets the "faultName" element
         */
        java.lang.String getFaultName();
        
        /**
         * Gets (as xml) the "faultName" element
         */
        org.apache.xmlbeans.XmlNCName xgetFaultName();
        
        /**
         * Sets the "faultName" element
         */
        void setFaultName(java.lang.String faultName);
        
        /**
         * Sets (as xml) the "faultName" element
         */
        void xsetFaultName(org.apache.xmlbeans.XmlNCName faultName);
        
        /**
         * Gets the "faultData" element
         */
        org.apache.xmlbeans.XmlObject getFaultData();
        
        /**
         * Sets the "faultData" element
         */
        void setFaultData(org.apache.xmlbeans.XmlObject faultData);
        
        /**
         * Appends and returns a new empty "faultData" element
         */
        org.apache.xmlbeans.XmlObject addNewFaultData();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone setFault value with identifier, faultName and faultData all
             * unset. It goes through the thread context type loader, and null options means the
             * library defaults.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.SetFault newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.SetFault) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.SetFault.type, null ); }
            
            /**
             * Passes the caller's options to the loader. A null value behaves exactly like the
             * no-argument form.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.SetFault newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.SetFault) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.SetFault.type, options ); }
            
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
         * Creates an empty document. The setFault element is absent until setSetFault or
         * addNewSetFault puts it in place.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // A root element that is not setFault fails with XmlException. Content beneath it is not
          // checked against the schema here, so call validate() on the result when invalid input
          // must be rejected.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same checks as the one-argument form, with the caller's options.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // An unreadable file is reported as IOException. Malformed XML or a wrong root element
          // is reported as XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is opened and read by the loader, and network or read failures arrive as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The character encoding is worked out from the bytes themselves. The Reader forms
          // differ because they receive text that is already decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The text is already decoded, so an encoding named in the XML declaration does not
          // change how it is read.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Only XmlException is declared, so failures from the StAX reader must reach the caller
          // wrapped in it or as unchecked exceptions.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // A DOM node whose root element is not setFault fails with XmlException, as with the
          // text forms.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's own XMLInputStream rather than StAX, which is why that package's
          // XMLStreamException is declared as well.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper rather than a parsed document. Events are checked against this
          // document type as the caller pulls them, so problems show up while reading.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, null ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetFaultDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
