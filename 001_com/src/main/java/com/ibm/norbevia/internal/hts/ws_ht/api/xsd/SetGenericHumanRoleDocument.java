package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML document.
 */
public interface SetGenericHumanRoleDocument extends XmlObject
{
    /**
     * Resolved once, when this interface is first initialized, from the type system visible to
     * this interface's own class loader. If that type system is not found there, first use of the
     * interface fails rather than any single parse. The handle has to match an entry in that type
     * system exactly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(SetGenericHumanRoleDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setgenerichumanroleddd5doctype");
    
    /**
     * Gets the "setGenericHumanRole" element
     */
    SetGenericHumanRole getSetGenericHumanRole();
    
    /**
     * Sets the "setGenericHumanRole" element
     */
    void setSetGenericHumanRole(SetGenericHumanRole setGenericHumanRole);
    
    /**
     * Appends and returns a new empty "setGenericHumanRole" element
     */
    SetGenericHumanRole addNewSetGenericHumanRole();
    
    /**
     * An XML setGenericHumanRole element.
     */
    public interface SetGenericHumanRole extends XmlObject
    {
        /**
         * Content type of the setGenericHumanRole element, taken from the same type system as the
         * document type. In the accessors below, identifier is typed as anyURI, genericHumanRole
         * as a plain string, and organizationalEntity as a nested complex value.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(SetGenericHumanRole.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setgenerichumanrole997belemtype");
        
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
         * Gets the "genericHumanRole" element
         */
        java.lang.String getGenericHumanRole();
        
        /**
         * Gets (as xml) the "genericHumanRole" element
         */
        org.apache.xmlbeans.XmlString xgetGenericHumanRole();
        
        /**
         * Sets the "genericHumanRole" element
         */
        void setGenericHumanRole(java.lang.String genericHumanRole);
        
        /**
         * Sets (as xml) the "genericHumanRole" element
         */
        void xsetGenericHumanRole(org.apache.xmlbeans.XmlString genericHumanRole);
        
        /**
         * Gets the "organizationalEntity" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity getOrganizationalEntity();
        
        /**
         * Sets the "organizationalEntity" element
         */
        void setOrganizationalEntity(com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity organizationalEntity);
        
        /**
         * Appends and returns a new empty "organizationalEntity" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity addNewOrganizationalEntity();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a standalone value with identifier, genericHumanRole and
             * organizationalEntity all unset. The organizationalEntity child can then be built in
             * place with addNewOrganizationalEntity.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole newInstance() {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole.type, null ); }
            
            /**
             * Passes the caller's options through. A null value behaves like the no-argument form.
             */
            public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.SetGenericHumanRole.type, options ); }
            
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
         * Creates an empty document. The setGenericHumanRole element is absent until
         * setSetGenericHumanRole or addNewSetGenericHumanRole adds it.
         */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument newInstance() {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().newInstance( com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // A root element other than setGenericHumanRole fails with XmlException. Child content
          // is not validated here, so call validate() on the result when the schema rules must
          // hold.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same root check as the one-argument form, with the caller's options handed to the
          // loader.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A missing or unreadable file gives IOException, and malformed XML or the wrong root
          // gives XmlException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( file, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, and connection or read failures surface as
          // IOException.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( u, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The encoding is detected from the bytes. The Reader forms differ because their
          // characters are already decoded.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( is, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Text arrives already decoded, so an encoding named in the XML declaration does not
          // affect reading.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( r, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Only XmlException is declared, so errors from the StAX reader reach the caller wrapped
          // in it or as unchecked exceptions.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( sr, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // A DOM node whose root is not setGenericHumanRole fails with XmlException, the same as
          // the text forms.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param node the Node from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( node, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the library's own XMLInputStream rather than StAX, which is why that package's
          // XMLStreamException is declared too.
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param xis the XMLInputStream from which to load an xml document */
        public static com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument) XmlBeans.getContextTypeLoader().parse( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper, not a parsed document. Events are checked against this document
          // type as they are pulled, so problems appear while the caller reads.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, null ); }
        
        /** @param xis the XMLInputStream to wrap with validation */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.ibm.norbevia.internal.hts.ws_ht.api.xsd.SetGenericHumanRoleDocument.type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
