/*
 * Declares the typed XmlBeans view of a document whose root is a single activateResponse element,
 * together with factories that create or parse it. The nested ActivateResponse interface declares
 * no child accessors, so the body carries nothing beyond what XmlObject offers. A complete
 * document therefore needs only the document instance and one addNewActivateResponse call. Both
 * interfaces take their SchemaType once from one type system found through their class loader, and
 * every factory method hands that type to the context type loader before casting the result.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;

/**
 * A document containing one activateResponse element.
 *
 * This is a complex type.
 */
public interface ActivateResponseDocument extends XmlObject
{
    /**
     * Looked up once by handle when the interface initialises; each Factory method passes it to
     * tell the loader which document type to build or expect.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ActivateResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("activateresponse369ddoctype");
    
    /**
     * Gets the "activateResponse" element
     */
    ActivateResponse getActivateResponse();
    
    /**
     * Sets the "activateResponse" element
     */
    void setActivateResponse(ActivateResponse activateResponse);
    
    /**
     * Appends and returns a new empty "activateResponse" element
     */
    ActivateResponse addNewActivateResponse();
    
    /**
     * An XML activateResponse element.
     *
     * This is a complex type.
     */
    interface ActivateResponse extends XmlObject
    {
        /**
         * Element type resolved under its own handle in the same type system, so
         * ActivateResponse.Factory can create the body apart from a document.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(ActivateResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("activateresponse298delemtype");
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        final class Factory
        {
            /**
             * Gives an empty standalone response element; with no accessors declared, there is
             * nothing more to fill in before passing it to setActivateResponse.
             */
            public static ActivateResponse newInstance()
            {
              // The loader hands back an XmlObject; the cast holds because the instance is created
              // for ActivateResponse.type.
              return (ActivateResponse) XmlBeans.getContextTypeLoader().newInstance( ActivateResponse.type, null );
            }
            
            /**
             * Lets the caller's options reach the loader instead of null.
             */
            public static ActivateResponse newInstance( org.apache.xmlbeans.XmlOptions options )
            {
              return (ActivateResponse) XmlBeans.getContextTypeLoader().newInstance( ActivateResponse.type, options );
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
         * Makes an empty document whose root child is not yet present; call addNewActivateResponse
         * to add it.
         */
        public static ActivateResponseDocument newInstance()
        {
          return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().newInstance( ActivateResponseDocument.type, null );
        }
        
        /**
         * As above, with the caller's options.
         */
        public static ActivateResponseDocument newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().newInstance( ActivateResponseDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static ActivateResponseDocument parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
            {
              // The argument is the XML text itself; syntax errors raise XmlException, and nothing
              // is read from files or the network.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ActivateResponseDocument.type, null );
            }
        
        /** @param xmlAsString the string value to parse */
        public static ActivateResponseDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              // String parse with the caller's options.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, ActivateResponseDocument.type, options );
            }
        
        /** @param file the file from which to load an xml document */
        public static ActivateResponseDocument parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // The file is opened and read here; read errors are IOException, separate from
              // XmlException for invalid XML.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( file, ActivateResponseDocument.type, null );
            }
        
        /**
         * File parse with the caller's options.
         */
        public static ActivateResponseDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( file, ActivateResponseDocument.type, options );
            }
        
        /** @param u the URL from which to load an xml document */
        public static ActivateResponseDocument parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Content is fetched from the URL during this call, so connection failures surface
              // as IOException.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( u, ActivateResponseDocument.type, null );
            }
        
        /**
         * URL parse with the caller's options.
         */
        public static ActivateResponseDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( u, ActivateResponseDocument.type, options );
            }
        
        /** @param is the InputStream from which to load an xml document */
        public static ActivateResponseDocument parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Takes raw bytes, and the parser works out the encoding from the XML itself, unlike
              // the Reader forms.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( is, ActivateResponseDocument.type, null );
            }
        
        /**
         * Byte-stream parse with the caller's options.
         */
        public static ActivateResponseDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( is, ActivateResponseDocument.type, options );
            }
        
        /** @param r the Reader from which to load an xml document */
        public static ActivateResponseDocument parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              // Characters arrive already decoded by the Reader, so an encoding declaration in the
              // text does not change how it is read.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( r, ActivateResponseDocument.type, null );
            }
        
        /**
         * Reader parse with the caller's options.
         */
        public static ActivateResponseDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( r, ActivateResponseDocument.type, options );
            }
        
        /** @param sr the XMLStreaming Reader to be used */
        public static ActivateResponseDocument parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
            {
              // Consumes events from a StAX reader rather than parsing raw text.
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, ActivateResponseDocument.type, null );
            }
        
        /**
         * StAX parse with the caller's options.
         */
        public static ActivateResponseDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, ActivateResponseDocument.type, options );
            }
        
        /**
         * Builds the document from a DOM node instead of text.
         */
        public static ActivateResponseDocument parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( node, ActivateResponseDocument.type, null );
            }
        
        /**
         * DOM parse with the caller's options.
         */
        public static ActivateResponseDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( node, ActivateResponseDocument.type, options );
            }
        
        /**
         * Uses the XmlBeans XMLInputStream API, which can raise its own XMLStreamException besides
         * XmlException.
         */
        public static ActivateResponseDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, ActivateResponseDocument.type, null );
            }
        
        /**
         * Event-stream parse with the caller's options.
         */
        public static ActivateResponseDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return (ActivateResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, ActivateResponseDocument.type, options );
            }
        
        /**
         * Creates no document; it wraps the given stream so that events read through the result
         * are validated against ActivateResponseDocument.type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ActivateResponseDocument.type, null );
            }
        
        /**
         * Validating wrapper whose loader call receives the caller's options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
            {
              return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, ActivateResponseDocument.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
