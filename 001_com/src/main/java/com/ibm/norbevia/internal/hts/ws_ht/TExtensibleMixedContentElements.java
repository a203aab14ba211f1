/*
 * Defines a typed XML view with the same repeatable documentation list as TExtensibleElements, but
 * bound to its own schema type handle. It extends XmlObject directly, so neither interface is a
 * subtype of the other. Code written against one therefore cannot accept the other, even though
 * their accessor signatures match. The type constant ties every Factory method to this schema
 * type, and options left null fall back to defaults.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TExtensibleMixedContentElements extends XmlObject {
    
    /**
     * Resolved once when the interface is initialized, from the same schema type system as its
     * neighbours but through a different handle. This is what separates instances of this type
     * from TExtensibleElements instances.
     */
    SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TExtensibleMixedContentElements.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("textensiblemixedcontentelements592atype");
    
    /**
     * Returns every documentation entry at once; use the indexed overload to reach one entry.
     */
    TDocumentation[] getDocumentationArray();
    
    /**
     * The index must lie between zero and sizeOfDocumentationArray minus one.
     */
    TDocumentation getDocumentationArray(int i);
    
    /**
     * Number of documentation entries; loops over the indexed methods should stop below it.
     */
    int sizeOfDocumentationArray();
    
    /**
     * Replaces the entire list in a single call. Passing an array of two entries leaves exactly
     * two, whatever was there before.
     */
    void setDocumentationArray(TDocumentation[] documentationArray);
    
    /**
     * Replaces only the entry at position i and keeps the order of the rest.
     */
    void setDocumentationArray(int i, TDocumentation documentation);
    
    /**
     * Inserts an empty entry at i and moves later entries up one. With three entries,
     * insertNewDocumentation(0) makes the old first entry index 1.
     */
    TDocumentation insertNewDocumentation(int i);
    
    /**
     * Appends an empty entry at the end, so a list of n entries gets the new one at index n.
     */
    TDocumentation addNewDocumentation();
    
    /**
     * Removes the entry at i. Later entries shift down, so indexes taken before the call may now
     * name a different entry.
     */
    void removeDocumentation(int i);
    
    /**
     * Static helpers that create, parse or validate through the context type loader, always
     * passing TExtensibleMixedContentElements.type and casting the result.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance of this type with default options, ready to be filled through
         * the accessors above.
         */
        public static TExtensibleMixedContentElements newInstance() {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().newInstance( TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements newInstance(XmlOptions options) {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().newInstance( TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * The String overloads parse in-memory text; XmlException signals input that cannot be
         * parsed.
         */
        public static TExtensibleMixedContentElements parse(String xmlAsString) throws XmlException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( xmlAsString, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( xmlAsString, TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * The File and URL overloads read an external source and can therefore also throw
         * IOException.
         */
        public static TExtensibleMixedContentElements parse(File file) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( file, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(File file, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( file, TExtensibleMixedContentElements.type, options );
        }
        
        public static TExtensibleMixedContentElements parse(URL u) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( u, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( u, TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * InputStream and Reader overloads read from a caller-supplied source and may likewise
         * throw IOException.
         */
        public static TExtensibleMixedContentElements parse(InputStream is) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( is, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( is, TExtensibleMixedContentElements.type, options );
        }
        
        public static TExtensibleMixedContentElements parse(Reader r) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( r, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( r, TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * The XMLStreamReader overloads parse from an open reader rather than from raw text.
         */
        public static TExtensibleMixedContentElements parse(XMLStreamReader sr) throws XmlException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( sr, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( sr, TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * The Node overloads parse an existing DOM tree into this typed view.
         */
        public static TExtensibleMixedContentElements parse(Node node) throws XmlException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( node, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(Node node, XmlOptions options) throws XmlException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( node, TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * XMLInputStream overloads may also throw XMLStreamException raised by the stream.
         */
        public static TExtensibleMixedContentElements parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( xis, TExtensibleMixedContentElements.type, null );
        }
        
        public static TExtensibleMixedContentElements parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (TExtensibleMixedContentElements) XmlBeans.getContextTypeLoader().parse( xis, TExtensibleMixedContentElements.type, options );
        }
        
        /**
         * Returns a wrapper that checks events against this type as the caller reads them; no
         * object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TExtensibleMixedContentElements.type, null );
        }
        
        /**
         * Same as above, with options passed through to the type loader.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TExtensibleMixedContentElements.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
