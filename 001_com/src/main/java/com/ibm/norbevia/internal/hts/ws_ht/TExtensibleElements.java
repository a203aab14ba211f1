/*
 * Defines the base typed XML view holding a repeatable list of documentation children, which
 * TEscalation inherits through extends. The list can be handled as a whole (get or set the array),
 * by position (get, set, insert or remove at index i) or by appending with addNewDocumentation.
 * The static type constant binds the Factory's create, parse and validating-stream methods to this
 * schema type, and each result is cast to this interface.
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

public interface TExtensibleElements extends XmlObject {
    
    /**
     * Resolved once at interface initialization from the package's schema type system by its own
     * handle. Subtypes declare their own constant, so each Factory stays bound to its own type.
     */
    SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TExtensibleElements.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("textensibleelementsb988type");
    
    /**
     * Returns every documentation entry at once; use the indexed form to reach a single entry.
     */
    TDocumentation[] getDocumentationArray();
    
    /**
     * Valid positions run from zero to sizeOfDocumentationArray minus one.
     */
    TDocumentation getDocumentationArray(int i);
    
    /**
     * Count of documentation entries, used as the bound for the indexed methods.
     */
    int sizeOfDocumentationArray();
    
    /**
     * Replaces all entries with the given array in a single call.
     */
    void setDocumentationArray(TDocumentation[] documentationArray);
    
    /**
     * Replaces only the entry at position i and leaves the others in place.
     */
    void setDocumentationArray(int i, TDocumentation documentation);
    
    /**
     * Inserts an empty entry at i. With entries at 0 and 1, insertNewDocumentation(1) yields three
     * entries, and the old entry 1 moves to index 2.
     */
    TDocumentation insertNewDocumentation(int i);
    
    /**
     * Appends an empty entry after the last one and returns it for filling in.
     */
    TDocumentation addNewDocumentation();
    
    /**
     * Removes the entry at i and shifts later entries down by one, so indexes saved earlier may no
     * longer match.
     */
    void removeDocumentation(int i);
    
    /**
     * Static creation and parsing helpers that all pass TExtensibleElements.type to the context
     * type loader and cast the result.
     */
    public static final class Factory
    {
        public static TExtensibleElements newInstance() {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().newInstance( TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements newInstance(XmlOptions options) {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().newInstance( TExtensibleElements.type, options );
        }
        
        /**
         * The String overload parses in-memory text; XmlException signals input that cannot be
         * parsed.
         */
        public static TExtensibleElements parse(String xmlAsString) throws XmlException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( xmlAsString, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( xmlAsString, TExtensibleElements.type, options );
        }
        
        /**
         * The File and URL overloads read from an external source, so they can also throw
         * IOException.
         */
        public static TExtensibleElements parse(File file) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( file, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(File file, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( file, TExtensibleElements.type, options );
        }
        
        public static TExtensibleElements parse(URL u) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( u, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( u, TExtensibleElements.type, options );
        }
        
        /**
         * InputStream and Reader overloads read from a caller-supplied stream, which the caller
         * still owns.
         */
        public static TExtensibleElements parse(InputStream is) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( is, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( is, TExtensibleElements.type, options );
        }
        
        public static TExtensibleElements parse(Reader r) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( r, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( r, TExtensibleElements.type, options );
        }
        
        /**
         * Parses from an open XMLStreamReader, or below from an existing DOM Node, instead of from
         * raw text.
         */
        public static TExtensibleElements parse(XMLStreamReader sr) throws XmlException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( sr, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( sr, TExtensibleElements.type, options );
        }
        
        public static TExtensibleElements parse(Node node) throws XmlException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( node, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(Node node, XmlOptions options) throws XmlException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( node, TExtensibleElements.type, options );
        }
        
        /**
         * XMLInputStream overloads can also throw XMLStreamException raised while reading the
         * stream.
         */
        public static TExtensibleElements parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( xis, TExtensibleElements.type, null );
        }
        
        public static TExtensibleElements parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (TExtensibleElements) XmlBeans.getContextTypeLoader().parse( xis, TExtensibleElements.type, options );
        }
        
        /**
         * Wraps the stream so its events are validated against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TExtensibleElements.type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TExtensibleElements.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
