/*
 * Maps a response XML document to Java through Apache XMLBeans, in two levels. The outer interface
 * is the document and gives get, set and addNew access to its single root element. The nested
 * interface types that element and adds no accessors, so its content is handled through XmlObject.
 * Each level resolves its SchemaType once from a shared, named type system. Each level also has a
 * Factory that passes that type to the context type loader, either to create an empty instance or
 * to parse XML from many kinds of source.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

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

public interface SetOutputResponseDocument extends XmlObject
{
    /**
     * The type system is found by name through this interface's class loader, and the handle then
     * selects the document type. This happens once, when the interface is initialized, and the
     * result is reused by every Factory method.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( SetOutputResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle( "setoutputresponsed81fdoctype" );
    /**
     * Gives the root element, or null if the document does not contain it yet.
     */
    SetOutputResponseDocument.SetOutputResponse getSetOutputResponse();
    
    /**
     * Replaces the document's root element with the content of the argument.
     */
    void setSetOutputResponse( SetOutputResponseDocument.SetOutputResponse setOutputResponse );
    
    /**
     * Adds an empty root element and returns it. Call this on a document made by newInstance
     * before working with its root.
     */
    SetOutputResponseDocument.SetOutputResponse addNewSetOutputResponse();
    
    /**
     * Element-level view of the root. It has no fields of its own, so any content is reached
     * through the XmlObject API.
     */
    public interface SetOutputResponse extends XmlObject
    {
        /**
         * Resolved with its own handle from the same type system, giving the element a SchemaType
         * separate from the document's.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( SetOutputResponseDocument.SetOutputResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" )
                .resolveHandle( "setoutputresponse124felemtype" );
        
        public static final class Factory
        {
            /**
             * Creates a standalone element through the thread's context type loader, for example
             * to pass to setSetOutputResponse.
             */
            public static SetOutputResponseDocument.SetOutputResponse newInstance()
            {
                return (SetOutputResponseDocument.SetOutputResponse) XmlBeans.getContextTypeLoader().newInstance( SetOutputResponseDocument.SetOutputResponse.type, null );
            }
            
            /**
             * Forwards the caller's options to the loader, where the overload above passes null.
             */
            public static SetOutputResponseDocument.SetOutputResponse newInstance( XmlOptions options ) {
                return (SetOutputResponseDocument.SetOutputResponse) XmlBeans.getContextTypeLoader().newInstance( SetOutputResponseDocument.SetOutputResponse.type, options );
            }
            
            private Factory()
            {
            } // no instance
        }
    }
    
    /**
     * Factory for whole documents. The schema must be reachable from the calling thread's context
     * class loader, because every method obtains its loader through
     * XmlBeans.getContextTypeLoader().
     */
    public static final class Factory
    {
        /**
         * Returns a document with no root element, so getSetOutputResponse yields null until
         * addNewSetOutputResponse runs.
         */
        public static SetOutputResponseDocument newInstance()
        {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SetOutputResponseDocument.type, null );
        }
        
        public static SetOutputResponseDocument newInstance( XmlOptions options )
        {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SetOutputResponseDocument.type, options );
        }
        
        /**
         * Reads XML text into a typed document. Syntax errors, or a root that does not fit the
         * document type, are reported as XmlException.
         */
        public static SetOutputResponseDocument parse( String xmlAsString ) throws XmlException
        {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetOutputResponseDocument.type, options );
        }
        
        /**
         * File and URL input can fail during reading, which is why IOException is declared in
         * addition to XmlException.
         */
        public static SetOutputResponseDocument parse( File file ) throws XmlException, IOException
        {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( file, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( file, SetOutputResponseDocument.type, options );
        }
        
        public static SetOutputResponseDocument parse( URL u ) throws XmlException, IOException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( u, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( u, SetOutputResponseDocument.type, options );
        }
        
        /**
         * Byte streams leave encoding detection to the XML parser, while the Reader overloads take
         * characters that are already decoded.
         */
        public static SetOutputResponseDocument parse( InputStream is ) throws XmlException, IOException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( is, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( is, SetOutputResponseDocument.type, options );
        }
        
        public static SetOutputResponseDocument parse( Reader r ) throws XmlException, IOException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( r, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( r, SetOutputResponseDocument.type, options );
        }
        
        /**
         * StAX readers and DOM nodes need no IOException clause; only XmlException is declared.
         */
        public static SetOutputResponseDocument parse( XMLStreamReader sr ) throws XmlException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, SetOutputResponseDocument.type, options );
        }
        
        public static SetOutputResponseDocument parse( Node node ) throws XmlException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( node, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( Node node, XmlOptions options ) throws XmlException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( node, SetOutputResponseDocument.type, options );
        }
        
        /**
         * Event-stream input can also throw XMLStreamException from the XMLInputStream source.
         */
        public static SetOutputResponseDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputResponseDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return (SetOutputResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, SetOutputResponseDocument.type, options );
        }
        
        /**
         * Wraps the event stream so that events are validated against the document type as they
         * are consumed, without building an object tree.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetOutputResponseDocument.type, (XmlOptions) null );
        }
        
        /**
         * Same validating wrapper as above, but it passes the caller's options instead of null.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetOutputResponseDocument.type, options );
        }
        
        private Factory()
        {
        } // no instance
    }
    
}
