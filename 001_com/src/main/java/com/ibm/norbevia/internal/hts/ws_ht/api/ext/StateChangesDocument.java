/*
 * Wraps an XML document whose root is a "stateChanges" element, reached through getStateChanges,
 * setStateChanges and addNewStateChanges. Its Factory is the way to get instances: it builds an
 * empty document or parses one from a string, file, URL, stream, reader, StAX reader, DOM node or
 * XMLInputStream. Every Factory method goes through XmlBeans.getContextTypeLoader() and passes the
 * static type field, so that field must resolve before any instance can exist. Each one-argument
 * overload passes null where its twin passes XmlOptions, so the two behave alike apart from those
 * options.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/** Document class for the "stateChanges" element. */

public interface StateChangesDocument extends XmlObject {
	
    /**
     * Resolved once, when the interface is initialised, by looking up a handle in the compiled
     * type system found through this interface's class loader; the Factory methods depend on it to
     * tell the loader which schema type to build or parse.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(StateChangesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("statechangesdee0doctype");
        
    /**
     * Gets the "stateChanges" element
     */
    StateChangesImpl getStateChanges();
    
    /**
     * Sets the "stateChanges" element
     */
    void setStateChanges(StateChangesImpl stateChanges);
    
    /**
     * Appends and returns a new empty "stateChanges" element
     */
    StateChangesImpl addNewStateChanges();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new document has no stateChanges element yet, so getStateChanges has nothing to
         * return until addNewStateChanges or setStateChanges fills it.
         */
        public static StateChangesDocument newInstance() {
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().newInstance( StateChangesDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options reach the loader unchanged.
         */
        public static StateChangesDocument newInstance( XmlOptions options ) {
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().newInstance( StateChangesDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static StateChangesDocument parse( java.lang.String xmlAsString )
            throws XmlException 
        {
          // The loader returns a generic XmlObject, and the cast narrows it to this interface;
          // text that cannot be parsed raises XmlException.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, StateChangesDocument.type, null );
        }
        
        /**
         * Options here can tune how the loader parses the string; passing null matches the
         * one-argument overload.
         */
        public static StateChangesDocument parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException 
        {
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, StateChangesDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static StateChangesDocument parse( java.io.File file )
            throws XmlException, java.io.IOException 
        {
          // The loader reads the file itself, so a failed read surfaces as IOException, while bad
          // XML surfaces as XmlException.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( file, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          // File variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( file, StateChangesDocument.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static StateChangesDocument parse( java.net.URL u )
            throws XmlException, java.io.IOException 
        {
          // The loader opens and reads the URL, so network or access failures come back as
          // IOException.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( u, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          // URL variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( u, StateChangesDocument.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static StateChangesDocument parse( java.io.InputStream is )
            throws XmlException, java.io.IOException 
        {
          // Reads the document from the caller's stream; read failures surface as IOException.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( is, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          // Stream variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( is, StateChangesDocument.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static StateChangesDocument parse( java.io.Reader r )
            throws XmlException, java.io.IOException 
        {
          // Reader input has already been decoded to characters, unlike the byte stream overloads.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( r, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          // Reader variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( r, StateChangesDocument.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static StateChangesDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws XmlException 
        {
          // Builds the document from the StAX reader's events; only XmlException is declared.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( sr, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws XmlException 
        {
          // StAX variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( sr, StateChangesDocument.type, options );
        } 
        
        /** @param node the Node from which to load an xml document */
        public static StateChangesDocument parse( org.w3c.dom.Node node )
            throws XmlException 
        {
          // Builds the document from an existing DOM node rather than from text.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( node, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException 
        {
          // DOM variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( node, StateChangesDocument.type, options );
        } 
        
        public static StateChangesDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // Uses the XMLInputStream API from XmlBeans, so stream errors arrive as that library's
          // XMLStreamException.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( xis, StateChangesDocument.type, null );
        }
        
        public static StateChangesDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // XMLInputStream variant that forwards options to the loader.
          return (StateChangesDocument) XmlBeans.getContextTypeLoader().parse( xis, StateChangesDocument.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // Returns a stream rather than a document: it wraps xis so the events read through it
          // are checked against this document type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StateChangesDocument.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // Validating-stream variant that forwards options to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StateChangesDocument.type, options );
        }
        
        /**
         * A private constructor means Factory can never be instantiated, so its methods are only
         * reachable statically.
         */
        private Factory() { } // No instance of this class allowed
    }
}
