/*
 * Maps a response XML document to Java through Apache XMLBeans. The outer interface is the whole
 * document and holds one root child, which it exposes through get, set and addNew accessors. The
 * nested interface is that child element and declares no accessors of its own. Both levels load
 * the same named schema type system through their class loader, and each resolves its own handle
 * into a static type field. Each level has a Factory that uses that field: newInstance builds an
 * empty tree, and the outer parse overloads read XML from text, files, URLs, streams, readers,
 * StAX readers, DOM nodes or XMLInputStreams into a typed document.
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

public interface SetGenericHumanRoleResponseDocument extends XmlObject
{
    /**
     * The lookup runs once, when the interface is first initialized. typeSystemForClassLoader
     * loads the named type system through this interface's class loader, and resolveHandle picks
     * the document type out of it. Every factory call below then passes this same SchemaType
     * instead of looking it up again.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( SetGenericHumanRoleResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle( "setgenerichumanroleresponse0314doctype" );
    /**
     * Returns the root child element. XMLBeans returns null here while the document holds no such
     * element, for example in a tree fresh from Factory.newInstance.
     */
    SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse getSetGenericHumanRoleResponse();
    
    /**
     * Replaces the root child with the content of the given element.
     */
    void setSetGenericHumanRoleResponse( SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse setGenericHumanRoleResponse );
    
    /**
     * Creates an empty root child inside this document and returns it. This is the usual way to
     * fill a document built by Factory.newInstance.
     */
    SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse addNewSetGenericHumanRoleResponse();
    
    /**
     * Typed view of the document's root element. It declares no accessors, so its content is
     * reached only through the generic XmlObject methods.
     */
    public interface SetGenericHumanRoleResponse extends XmlObject
    {
        /**
         * Uses the same type system as the outer type field but a different handle, so the element
         * type and the document type remain distinct SchemaTypes.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" )
                .resolveHandle( "setgenerichumanroleresponse16b9elemtype" );
        
        public static final class Factory
        {
            /**
             * Builds a new standalone element of the element type through the calling thread's
             * context type loader. Pass it to setSetGenericHumanRoleResponse to place it in a
             * document.
             */
            public static SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse newInstance()
            {
                return (SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse) XmlBeans.getContextTypeLoader().newInstance( SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse.type, null );
            }
            
            /**
             * The options are handed to the loader unchanged. The no-argument overload passes null
             * instead, which gives XMLBeans' default behaviour.
             */
            public static SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse newInstance( XmlOptions options ) {
                return (SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse) XmlBeans.getContextTypeLoader().newInstance( SetGenericHumanRoleResponseDocument.SetGenericHumanRoleResponse.type, options );
            }
            
            private Factory()
            {
            } // no instance
        }
    }
    
    /**
     * Entry points for whole documents. Every method gets its loader from
     * XmlBeans.getContextTypeLoader(), so the schema must be visible to the calling thread's
     * context class loader. Each passes the document type so that the result can be cast to this
     * interface.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root child, so the getter returns null until
         * addNewSetGenericHumanRoleResponse is called.
         */
        public static SetGenericHumanRoleResponseDocument newInstance()
        {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SetGenericHumanRoleResponseDocument.type, null );
        }
        
        public static SetGenericHumanRoleResponseDocument newInstance( XmlOptions options )
        {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * Parses XML text into a typed document. Malformed XML, or content the loader cannot match
         * to the document type, surfaces as XmlException.
         */
        public static SetGenericHumanRoleResponseDocument parse( String xmlAsString ) throws XmlException
        {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * File and URL sources can also throw IOException while the input is opened or read.
         */
        public static SetGenericHumanRoleResponseDocument parse( File file ) throws XmlException, IOException
        {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( file, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( file, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( URL u ) throws XmlException, IOException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( u, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( u, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * An InputStream leaves character decoding to the XML parser, whereas the Reader overloads
         * below take characters that are already decoded.
         */
        public static SetGenericHumanRoleResponseDocument parse( InputStream is ) throws XmlException, IOException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( is, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( is, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( Reader r ) throws XmlException, IOException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( r, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( r, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * StAX sources declare only XmlException, unlike the file, URL, stream and reader
         * overloads above.
         */
        public static SetGenericHumanRoleResponseDocument parse( XMLStreamReader sr ) throws XmlException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * Parses from an existing DOM node instead of from raw text.
         */
        public static SetGenericHumanRoleResponseDocument parse( Node node ) throws XmlException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( node, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( Node node, XmlOptions options ) throws XmlException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( node, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * XMLInputStream sources can additionally throw XMLStreamException, raised by the event
         * stream itself.
         */
        public static SetGenericHumanRoleResponseDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        public static SetGenericHumanRoleResponseDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return (SetGenericHumanRoleResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        /**
         * Wraps the event stream so that each event is checked against the document type as it is
         * read, without building a tree.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetGenericHumanRoleResponseDocument.type, (XmlOptions) null );
        }
        
        /**
         * Same wrapper as above, but with caller-supplied options in place of null.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetGenericHumanRoleResponseDocument.type, options );
        }
        
        private Factory()
        {
        } // no instance
    }
    
}
