package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import com.ibm.norbevia.internal.hts.ws_ht.TBooleanExpr;
import com.ibm.norbevia.internal.hts.ws_ht.TLocalNotification;
import com.ibm.norbevia.internal.hts.ws_ht.TToParts;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Typed view of one state change: a required "condition", an optional "toParts" and a required
 * "localNotification". Only "toParts" has isSet and unset methods, so it is the only child here
 * that may be absent.
 */
public interface StateChangeImpl extends XmlObject {
	
    /**
     * Resolved once when the interface is first loaded, through this interface's own class loader.
     * The handle string must match an entry in the compiled schema type system; if it does not,
     * class initialization fails and every Factory method below becomes unusable.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(StateChangeImpl.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("statechangeimpl7b73type");
        
    
    /**
     * Gets the "condition" element
     */
    TBooleanExpr getCondition();
    
    /**
     * Sets the "condition" element
     */
    void setCondition(TBooleanExpr condition);
    
    /**
     * Appends and returns a new empty "condition" element
     */
    TBooleanExpr addNewCondition();
    
    /**
     * Gets the "toParts" element
     */
    TToParts getToParts();
    
    /**
     * True if has "toParts" element
     */
    boolean isSetToParts();
    
    /**
     * Sets the "toParts" element
     */
    void setToParts(TToParts toParts);
    
    /**
     * Appends and returns a new empty "toParts" element
     */
    TToParts addNewToParts();
    
    /**
     * Unsets the "toParts" element
     */
    void unsetToParts();
    
    /**
     * Gets the "localNotification" element
     */
    TLocalNotification getLocalNotification();
    
    /**
     * Sets the "localNotification" element
     */
    void setLocalNotification(TLocalNotification localNotification);
    
    /**
     * Appends and returns a new empty "localNotification" element
     */
    TLocalNotification addNewLocalNotification();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance with the default options. It is not parsed from
         * XML and is not validated, so the required children stay absent until they are set or
         * added.
         */
        public static StateChangeImpl newInstance() {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().newInstance( StateChangeImpl.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options are passed to the context type
         * loader.
         */
        public static StateChangeImpl newInstance( XmlOptions options ) {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().newInstance( StateChangeImpl.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static StateChangeImpl parse( java.lang.String xmlAsString )
            throws XmlException 
        {
          // Every parse method fails with XmlException when the input is not well-formed. The cast
          // relies on the loader returning an instance of this type because this type is passed
          // in.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( xmlAsString, StateChangeImpl.type, null );
        }
        
        /**
         * Options are passed through unchanged. A null value behaves the same as the one-argument
         * overload, because that overload passes null itself.
         */
        public static StateChangeImpl parse( java.lang.String xmlAsString, XmlOptions options )
            throws XmlException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( xmlAsString, StateChangeImpl.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static StateChangeImpl parse( java.io.File file )
            throws XmlException, java.io.IOException 
        {
          // Reads the whole file before returning. I/O failures surface as IOException, separately
          // from XmlException.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( file, StateChangeImpl.type, null );
        }
        
        /**
         * File variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( java.io.File file, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( file, StateChangeImpl.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static StateChangeImpl parse( java.net.URL u )
            throws XmlException, java.io.IOException 
        {
          // The URL is opened and read during this call, so network or access failures appear here
          // as IOException.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( u, StateChangeImpl.type, null );
        }
        
        /**
         * URL variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( java.net.URL u, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( u, StateChangeImpl.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static StateChangeImpl parse( java.io.InputStream is )
            throws XmlException, java.io.IOException 
        {
          // The stream is read during this call. This method itself does not close the stream, so
          // the caller keeps ownership of it.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( is, StateChangeImpl.type, null );
        }
        
        /**
         * InputStream variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( java.io.InputStream is, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( is, StateChangeImpl.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static StateChangeImpl parse( java.io.Reader r )
            throws XmlException, java.io.IOException 
        {
          // Character input, so no byte encoding is detected here. The caller keeps ownership of
          // the Reader and must close it.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( r, StateChangeImpl.type, null );
        }
        
        /**
         * Reader variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( java.io.Reader r, XmlOptions options )
            throws XmlException, java.io.IOException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( r, StateChangeImpl.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static StateChangeImpl parse( javax.xml.stream.XMLStreamReader sr )
            throws XmlException 
        {
          // Parsing consumes events from the caller's StAX reader and advances its position.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( sr, StateChangeImpl.type, null );
        }
        
        /**
         * StAX variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options )
            throws XmlException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( sr, StateChangeImpl.type, options );
        } 
        
        /** @param node the Node from which to load an xml document */
        public static StateChangeImpl parse( org.w3c.dom.Node node )
            throws XmlException 
        {
          // Builds the instance from an existing DOM node and not from text, so no I/O exception
          // is declared.
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( node, StateChangeImpl.type, null );
        }
        
        /**
         * DOM variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( org.w3c.dom.Node node, XmlOptions options )
            throws XmlException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( node, StateChangeImpl.type, options );
        } 
        
        /**
         * Uses the XmlBeans stream type and not StAX, which is why it declares that library's
         * XMLStreamException.
         */
        public static StateChangeImpl parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( xis, StateChangeImpl.type, null );
        }
        
        /**
         * XMLInputStream variant that passes the caller's options through to the loader.
         */
        public static StateChangeImpl parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          return (StateChangeImpl) XmlBeans.getContextTypeLoader().parse( xis, StateChangeImpl.type, options );
        }
        
        /**
         * Returns a wrapping stream that validates against this type as events are read, instead
         * of building an object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StateChangeImpl.type, null );
        }
        
        /**
         * Validating wrapper that also passes the caller's options through to the loader.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options )
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException 
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, StateChangeImpl.type, options );
        }
        
        /**
         * Holds only static methods, so the private constructor blocks instantiation.
         */
        private Factory() { } // No instance of this class allowed
    }
}
