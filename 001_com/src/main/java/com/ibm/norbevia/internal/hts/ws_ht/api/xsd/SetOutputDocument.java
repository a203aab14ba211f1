/*
 * Maps a request XML document to Java through Apache XMLBeans. The root element carries a required
 * identifier typed as anyURI, an optional part typed as NCName, and task data of unrestricted
 * content. The outer interface reaches that root through get, set and addNew. The nested interface
 * reads and writes each field, either as plain Java values or as XMLBeans schema-typed objects.
 * Both levels resolve a static SchemaType from one named type system, and their Factory classes
 * pass it to the context type loader to create or parse instances.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface SetOutputDocument extends XmlObject
{
    /**
     * Loaded from the same type system name as the other documents shown in this package, but
     * resolved to its own document handle. The lookup runs once, at interface initialization.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( SetOutputDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle( "setoutputede0doctype" );
    
    /**
     * Returns the root element, or null while the document has none.
     */
    SetOutputDocument.SetOutput getSetOutput();
    
    void setSetOutput( SetOutputDocument.SetOutput setOutput );
    
    /**
     * Creates an empty root element and returns it for the caller to fill in.
     */
    SetOutputDocument.SetOutput addNewSetOutput();
    
    /**
     * Content of the root element. Each simple field has a String accessor and an x-prefixed
     * accessor that works on the XMLBeans schema type, so the value can be validated as that type.
     */
    public interface SetOutput extends XmlObject
    {
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( SetOutputDocument.SetOutput.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" )
                .resolveHandle( "setoutputa351elemtype" );
        
        /**
         * Identifier has no isSet or unset method, unlike part, so this interface offers no way to
         * test for it or remove it.
         */
        String getIdentifier();
        
        /**
         * Typed form of the identifier, as an XmlAnyURI.
         */
        XmlAnyURI xgetIdentifier();
        
        void setIdentifier( String identifier );
        
        void xsetIdentifier( XmlAnyURI identifier );
        
        /**
         * Returns null when the optional part is absent. Use isSetPart to tell an absent part from
         * an empty one.
         */
        String getPart();
        
        XmlNCName xgetPart();
        
        boolean isSetPart();
        
        void setPart( String part );
        
        /**
         * Takes an XmlNCName, so the value arrives already carrying its schema type rather than as
         * a bare string.
         */
        void xsetPart( XmlNCName part );
        
        /**
         * Removes the part, after which isSetPart returns false and getPart returns null.
         */
        void unsetPart();
        
        /**
         * Task data is typed only as XmlObject, so any content may sit there. Callers navigate or
         * cast it through the XmlObject API.
         */
        XmlObject getTaskData();
        
        void setTaskData( XmlObject taskData );
        
        /**
         * Creates an empty task data child and returns it, ready to receive arbitrary content.
         */
        XmlObject addNewTaskData();
        
        public static final class Factory
        {
            /**
             * Builds a standalone SetOutput element through the context type loader. Where options
             * are given they go straight to the loader.
             */
            public static SetOutputDocument.SetOutput newInstance()
            {
                return (SetOutputDocument.SetOutput) XmlBeans.getContextTypeLoader().newInstance( SetOutputDocument.SetOutput.type, null );
            }
            
            public static SetOutputDocument.SetOutput newInstance( XmlOptions options )
            {
                return (SetOutputDocument.SetOutput) XmlBeans.getContextTypeLoader().newInstance( SetOutputDocument.SetOutput.type, options );
            }
            
            private Factory()
            {
            } // no instance
        }
    }
    
    /**
     * Document-level factory. Every method uses the context type loader with
     * SetOutputDocument.type and casts the result to SetOutputDocument.
     */
    public static final class Factory
    {
        public static SetOutputDocument newInstance()
        {
            // The new document has no root yet, so call addNewSetOutput before setting fields.
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().newInstance( SetOutputDocument.type, null );
        }
        
        public static SetOutputDocument newInstance( XmlOptions options )
        {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().newInstance( SetOutputDocument.type, options );
        }
        
        /**
         * Parse failures, including XML that the loader cannot match to this document type,
         * surface as XmlException.
         */
        public static SetOutputDocument parse( String xmlAsString ) throws XmlException
        {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( String xmlAsString, XmlOptions options ) throws XmlException
        {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, SetOutputDocument.type, options );
        }
        
        /**
         * File, URL, InputStream and Reader sources can also throw IOException while the input is
         * read.
         */
        public static SetOutputDocument parse( File file ) throws XmlException, IOException
        {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( file, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( File file, XmlOptions options ) throws XmlException, IOException
        {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( file, SetOutputDocument.type, options );
        }
        
        public static SetOutputDocument parse( URL u ) throws XmlException, IOException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( u, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( URL u, XmlOptions options ) throws XmlException, IOException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( u, SetOutputDocument.type, options );
        }
        
        public static SetOutputDocument parse( InputStream is ) throws XmlException, IOException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( is, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( InputStream is, XmlOptions options ) throws XmlException, IOException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( is, SetOutputDocument.type, options );
        }
        
        public static SetOutputDocument parse( Reader r ) throws XmlException, IOException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( r, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( Reader r, XmlOptions options ) throws XmlException, IOException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( r, SetOutputDocument.type, options );
        }
        
        /**
         * StAX reader and DOM node sources declare only XmlException.
         */
        public static SetOutputDocument parse( XMLStreamReader sr ) throws XmlException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( sr, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( XMLStreamReader sr, XmlOptions options ) throws XmlException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( sr, SetOutputDocument.type, options );
        }
        
        public static SetOutputDocument parse( Node node ) throws XmlException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( node, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( Node node, XmlOptions options ) throws XmlException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( node, SetOutputDocument.type, options );
        }
        
        /**
         * XMLInputStream sources can add XMLStreamException, raised by the event stream.
         */
        public static SetOutputDocument parse( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( xis, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static SetOutputDocument parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return (SetOutputDocument) XmlBeans.getContextTypeLoader().parse( xis, SetOutputDocument.type, options );
        }
        
        /**
         * Returns a wrapping stream that validates events against the document type as they pass
         * through, for callers that consume events rather than a tree.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetOutputDocument.type, (XmlOptions) null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, SetOutputDocument.type, options );
        }
        
        private Factory()
        {
        } // no instance
    }
    
}
