/*
 * Declares the typed XmlBeans view of a document whose root is one activate element carrying an
 * identifier, plus static factories that create or parse such documents. The document interface
 * and the nested Activate interface each resolve their SchemaType once, when the interface is
 * initialised, from the same type system found through their class loader. Every factory method
 * hands that type to the context type loader and casts the result back. From a parsed or created
 * document, getActivate or addNewActivate reaches the Activate body, whose identifier is read or
 * written either as a String or as an XmlAnyURI value.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one activate element.
 *
 * This is a complex type.
 */
public interface ActivateDocument extends XmlObject
{
    /**
     * Resolved by handle from the type system located through this interface's class loader; each
     * Factory method below passes this value so the loader builds or parses exactly this document
     * type.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ActivateDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("activateaa5edoctype");
    
    /**
     * Gets the "activate" element
     */
    Activate getActivate();
    
    /**
     * Sets the "activate" element
     */
    void setActivate(Activate activate);
    
    /**
     * Appends and returns a new empty "activate" element
     */
    Activate addNewActivate();
    
    /**
     * An XML activate element.
     *
     * This is a complex type.
     */
    interface Activate extends XmlObject
    {
        /**
         * Type of the nested activate element, resolved under its own handle in the same type
         * system, which lets Activate.Factory build the element without a surrounding document.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Activate.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("activate75edelemtype");
        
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
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        final class Factory
        {
            /**
             * The nested element offers creation only, with no parse methods here, so activate
             * content read from XML comes through the document Factory and getActivate.
             */
            public static Activate newInstance()
            {
              // The loader returns a plain XmlObject; the cast holds because the instance is built
              // for Activate.type.
              return (Activate) XmlBeans.getContextTypeLoader().newInstance( Activate.type, null );
            }
            
            /**
             * Forwards caller-chosen options to the loader in place of the null default.
             */
            public static Activate newInstance( org.apache.xmlbeans.XmlOptions options )
            {
              return (Activate) XmlBeans.getContextTypeLoader().newInstance( Activate.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Produces an empty document with no activate child yet; add the body with addNewActivate
         * or setActivate before setting an identifier.
         */
        public static ActivateDocument newInstance()
        {
          return (ActivateDocument) XmlBeans.getContextTypeLoader().newInstance( ActivateDocument.type, null );
        }
        
        /**
         * Options variant of the empty-document creator above.
         */
        public static ActivateDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (ActivateDocument) XmlBeans.getContextTypeLoader().newInstance( ActivateDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ActivateDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
            {
              // Treats the whole string as XML text, not as a file name or URL; malformed text
              // raises XmlException.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ActivateDocument.type, null );
            }
        
        /** @param xmlAsString the string value to parse */
        public static ActivateDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              // Same string parse, with the caller's options.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ActivateDocument.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static ActivateDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Reads the file's contents during the call; read failures surface as IOException,
              // kept apart from XmlException for bad XML.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( file, ActivateDocument.type, null );
            }
        
        /**
         * File parse with the caller's options passed through.
         */
        public static ActivateDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( file, ActivateDocument.type, options );
            }
        
        /** @param u the URL from which to load an xml document */
        public static ActivateDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Fetches the URL's content during this call, so network or access failures appear
              // as IOException.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( u, ActivateDocument.type, null );
            }
        
        /**
         * URL parse with the caller's options.
         */
        public static ActivateDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( u, ActivateDocument.type, options );
            }
        
        /** @param is the InputStream from which to load an xml document */
        public static ActivateDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Takes raw bytes and leaves the parser to work out the character encoding from the
              // XML itself, unlike the Reader overloads.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( is, ActivateDocument.type, null );
            }
        
        /**
         * Byte-stream parse with the caller's options.
         */
        public static ActivateDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( is, ActivateDocument.type, options );
            }
        
        /** @param r the Reader from which to load an xml document */
        public static ActivateDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Takes characters that are already decoded, so an encoding declaration inside the
              // XML does not change how the input is read.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( r, ActivateDocument.type, null );
            }
        
        /**
         * Character-stream parse with the caller's options.
         */
        public static ActivateDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( r, ActivateDocument.type, options );
            }
        
        /** @param sr the XMLStreaming Reader to be used */
        public static ActivateDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
            {
              // Builds the document from the events a StAX reader delivers, instead of from text.
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( sr, ActivateDocument.type, null );
            }
        
        /**
         * StAX parse with the caller's options.
         */
        public static ActivateDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( sr, ActivateDocument.type, options );
            }
        
        /**
         * Builds the document from an existing DOM node rather than from text.
         */
        public static ActivateDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( node, ActivateDocument.type, null );
            }
        
        /**
         * DOM parse with the caller's options.
         */
        public static ActivateDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( node, ActivateDocument.type, options );
            }
        
        /**
         * Reads the XmlBeans XMLInputStream event API, so that API's XMLStreamException can be
         * raised as well as XmlException.
         */
        public static ActivateDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( xis, ActivateDocument.type, null );
            }
        
        /**
         * Same event-stream parse, with the caller's options.
         */
        public static ActivateDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (ActivateDocument) XmlBeans.getContextTypeLoader().parse( xis, ActivateDocument.type, options );
            }
        
        /**
         * Builds no document; it returns a stream wrapping the given one, so that reading from it
         * validates events against ActivateDocument.type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ActivateDocument.type, null );
            }
        
        /**
         * Validating wrapper whose loader call receives the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ActivateDocument.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
