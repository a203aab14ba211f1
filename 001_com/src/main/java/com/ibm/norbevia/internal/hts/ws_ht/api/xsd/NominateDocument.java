/*
 * Binds the nominate XML element through Apache XmlBeans: an outer document type wraps one
 * nominate element, whose nested type carries an identifier stored as an XML anyURI and an
 * organizationalEntity child of type TOrganizationalEntity. Both types hold a static SchemaType
 * taken from the same compiled type system, and each Factory method hands that SchemaType to the
 * thread's context type loader to create or parse values of it. To build a request, a caller
 * creates a document, adds the nominate element, sets the identifier, and then fills the entity
 * returned by addNewOrganizationalEntity. XML that comes in is read through the outer Factory's
 * parse overloads.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * A document containing one nominate element.
 *
 * This is a complex type.
 */
public interface NominateDocument extends XmlObject
{
    /**
     * Resolved once, at interface initialization, through this interface's class loader by
     * type-system name and handle; each outer Factory call passes it, so results are typed as a
     * nominate document.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(NominateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("nominate1c10doctype");
    
    /**
     * Gets the "nominate" element
     */
    NominateDocument.Nominate getNominate();
    
    /**
     * Sets the "nominate" element
     */
    void setNominate(NominateDocument.Nominate nominate);
    
    /**
     * Appends and returns a new empty "nominate" element
     */
    NominateDocument.Nominate addNewNominate();
    
    /**
     * An XML nominate.
     *
     * This is a complex type.
     */
    public interface Nominate extends XmlObject
    {
        /**
         * Type of the nominate element, found by its own handle in the same type system.
         * getIdentifier and setIdentifier carry the identifier as a plain String, while
         * xgetIdentifier and xsetIdentifier work with its XmlAnyURI value. The entity has no
         * plain-value form, so it is read, replaced or appended only as a TOrganizationalEntity.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Nominate.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("nominated2adelemtype");
        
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
         * Gets the "organizationalEntity" element
         */
        TOrganizationalEntity getOrganizationalEntity();
        
        /**
         * Sets the "organizationalEntity" element
         */
        void setOrganizationalEntity(TOrganizationalEntity organizationalEntity);
        
        /**
         * Appends and returns a new empty "organizationalEntity" element
         */
        TOrganizationalEntity addNewOrganizationalEntity();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty nominate value outside any NominateDocument; neither identifier nor
             * entity is present until set.
             */
            public static NominateDocument.Nominate newInstance() {
              // The context type loader looks types up through the current thread's context class
              // loader, not the one that loaded this interface.
              return (NominateDocument.Nominate) XmlBeans.getContextTypeLoader().newInstance( NominateDocument.Nominate.type, null );
            }
            
            /**
             * Forwards the caller's options; null gives the same result as newInstance().
             */
            public static NominateDocument.Nominate newInstance(XmlOptions options) {
              return (NominateDocument.Nominate) XmlBeans.getContextTypeLoader().newInstance( NominateDocument.Nominate.type, options );
            }
            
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
         * Creates an empty nominate document; its root element is missing until addNewNominate or
         * setNominate supplies one.
         */
        public static NominateDocument newInstance() {
          return (NominateDocument) XmlBeans.getContextTypeLoader().newInstance( NominateDocument.type, null );
        }
        
        /**
         * Options variant of the call above; null is exactly what the no-argument form passes.
         */
        public static NominateDocument newInstance(XmlOptions options) {
          return (NominateDocument) XmlBeans.getContextTypeLoader().newInstance( NominateDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static NominateDocument parse(java.lang.String xmlAsString) throws XmlException {
          // Parses the text as one whole XML document and casts the result to NominateDocument;
          // malformed text ends in XmlException.
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NominateDocument.type, null );
        }
        
        /**
         * Each overload pair below differs only in options: the one-argument form sends null, the
         * two-argument form forwards what it gets, and both request NominateDocument.type from the
         * context type loader.
         */
        public static NominateDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, NominateDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static NominateDocument parse(File file) throws XmlException, IOException {
          // File input fails in two ways: reading raises IOException, parsing raises XmlException.
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( file, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(File file, XmlOptions options) throws XmlException, IOException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( file, NominateDocument.type, options );
        }
        
        /**
         * Fetches the resource at the URL first, so access problems surface as IOException before
         * any parsing.
         */
        public static NominateDocument parse(URL u) throws XmlException, IOException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( u, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( u, NominateDocument.type, options );
        }
        
        /**
         * Takes raw bytes; the parser, not the caller, settles their character decoding.
         */
        public static NominateDocument parse(InputStream is) throws XmlException, IOException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( is, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( is, NominateDocument.type, options );
        }
        
        /** @param r a reader to pull and parse xml from */
        public static NominateDocument parse(Reader r) throws XmlException, IOException {
          // Takes characters the Reader has already decoded.
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( r, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( r, NominateDocument.type, options );
        }
        
        /**
         * Reads from a StAX XMLStreamReader, which yields parsed events; only XmlException is
         * declared.
         */
        public static NominateDocument parse(XMLStreamReader sr) throws XmlException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( sr, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( sr, NominateDocument.type, options );
        }
        
        /**
         * Builds the document from a DOM node already in memory.
         */
        public static NominateDocument parse(Node node) throws XmlException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( node, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(Node node, XmlOptions options) throws XmlException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( node, NominateDocument.type, options );
        }
        
        /**
         * Accepts XmlBeans' own XMLInputStream, whose failures arrive as its XMLStreamException.
         */
        public static NominateDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( xis, NominateDocument.type, null );
        }
        
        public static NominateDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (NominateDocument) XmlBeans.getContextTypeLoader().parse( xis, NominateDocument.type, options );
        }
        
        /**
         * Wraps the stream so the XML flowing through it is validated against
         * NominateDocument.type; the caller gets a stream back, not a NominateDocument.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NominateDocument.type, null );
        }
        
        /**
         * Options variant of the wrapper; null matches the one-argument form.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, NominateDocument.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
