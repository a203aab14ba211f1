package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Ordered, repeatable list of "stateChange" children. Each index-based method uses positions from
 * 0 to sizeOfStateChangeArray() - 1, and removing or inserting an element shifts the positions
 * after it.
 */
public interface StateChangesImpl extends XmlObject {
	
    /**
     * Resolved once from the same schema type system as the other types in this package. A handle
     * that does not match breaks class initialization.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(StateChangesImpl.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("statechangesimpl5610type");
        
    /**
     * Gets array of all "stateChange" elements
     */
    StateChangeImpl[] getStateChangeArray();
    
    /**
     * Gets ith "stateChange" element
     */
    StateChangeImpl getStateChangeArray( int i );
    
    /**
     * Returns number of "stateChange" element
     */
    int sizeOfStateChangeArray();
    
    /**
     * Sets array of all "stateChange" element
     */
    void setStateChangeArray( StateChangeImpl[] stateChangeArray );
    
    /**
     * Sets ith "stateChange" element
     */
    void setStateChangeArray( int i, StateChangeImpl stateChange );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "stateChange" element
     */
    StateChangeImpl insertNewStateChange( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "stateChange" element
     */
    StateChangeImpl addNewStateChange();
    
    /**
     * Removes the ith "stateChange" element
     */
    void removeStateChange( int i );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty element with no "stateChange" children. sizeOfStateChangeArray()
         * returns 0 until children are added.
         */
        public static StateChangesImpl newInstance() {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().newInstance( StateChangesImpl.type, null );
        }
        
        /**
         * Empty element created with the caller's options passed to the loader.
         */
        public static StateChangesImpl newInstance( XmlOptions options ) {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().newInstance( StateChangesImpl.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static StateChangesImpl parse( java.lang.String xmlAsString )
            throws XmlException 
        {
          // Use this when "stateChanges" content is parsed on its own as this type, and not as a
          // whole document; for that, use StateChangesDocument.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( xmlAsString, StateChangesImpl.type, null );
        }
        
        /**
         * Options are passed through unchanged. A null value behaves the same as the one-argument
         * overload.
         */
        public static StateChangesImpl parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( xmlAsString, StateChangesImpl.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static StateChangesImpl parse( java.io.File file )
            throws XmlException, java.io.IOException 
        {
          // Reads the whole file during this call. I/O and XML failures are reported separately.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( file, StateChangesImpl.type, null );
        }
        
        /**
         * File variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( file, StateChangesImpl.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static StateChangesImpl parse( java.net.URL u )
            throws XmlException, java.io.IOException 
        {
          // Opens and reads the URL during this call, so access failures appear here as
          // IOException.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( u, StateChangesImpl.type, null );
        }
        
        /**
         * URL variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( u, StateChangesImpl.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static StateChangesImpl parse( java.io.InputStream is )
            throws XmlException, java.io.IOException 
        {
          // Consumes the stream but does not close it.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( is, StateChangesImpl.type, null );
        }
        
        /**
         * InputStream variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( is, StateChangesImpl.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static StateChangesImpl parse( java.io.Reader r )
            throws XmlException, java.io.IOException 
        {
          // Character input, so no byte encoding is detected. The caller closes the Reader.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( r, StateChangesImpl.type, null );
        }
        
        /**
         * Reader variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( r, StateChangesImpl.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static StateChangesImpl parse( javax.xml.stream.XMLStreamReader sr )
            throws XmlException 
        {
          // Advances the caller's StAX reader while parsing.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( sr, StateChangesImpl.type, null );
        }
        
        /**
         * StAX variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws XmlException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( sr, StateChangesImpl.type, options );
        } 
        
        /** @param node the Node from which to load an xml document */
        public static StateChangesImpl parse( org.w3c.dom.Node node )
            throws XmlException 
        {
          // Builds the element from a DOM node without any I/O.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( node, StateChangesImpl.type, null );
        }
        
        /**
         * DOM variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( node, StateChangesImpl.type, options );
        } 
        
        public static StateChangesImpl parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // Uses the XmlBeans stream type and its own exception type, not StAX.
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( xis, StateChangesImpl.type, null );
        }
        
        /**
         * XMLInputStream variant that passes the caller's options through to the loader.
         */
        public static StateChangesImpl parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          return (StateChangesImpl) XmlBeans.getContextTypeLoader().parse( xis, StateChangesImpl.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // Wraps the stream so it validates against this type as events are read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StateChangesImpl.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          // Validating wrapper that also passes the caller's options through to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StateChangesImpl.type, options );
        }
        
        /**
         * Static-only holder, so instances are not allowed.
         */
        private Factory() { } // No instance of this class allowed
    }
}
