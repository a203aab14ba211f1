/*
 * Models an XML document whose single root element is AssignFolderToTasksResponse, with static
 * factories that create, parse or stream-validate it. Both interfaces resolve their SchemaType
 * once, when first initialized, from a named compiled type system found through their own class
 * loader. Each factory method hands that type, plus the caller's source and options, to the
 * thread's context type loader, which builds or parses the instance. A caller gets a document from
 * the outer Factory, then reads the root with getAssignFolderToTasksResponse or creates it with
 * addNewAssignFolderToTasksResponse.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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

/**
 * Whole-document wrapper: its getter, setter and adder all work on the one
 * AssignFolderToTasksResponse root element, whose content type is the nested interface declared
 * below.
 */
public interface AssignFolderToTasksResponseDocument extends XmlObject 
{
    /**
     * Resolved while the interface is initialized, so a type system name or handle that this class
     * loader cannot find fails on first use rather than at compile time; the nested type and
     * AuditMessageDocument name the same compiled type system.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( AssignFolderToTasksResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "assignfoldertotasksresponsec34ddoctype" );
    
    /**
     * Gets the "AssignFolderToTasksResponse" element
     */
    AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse getAssignFolderToTasksResponse();
    
    /**
     * Sets the "AssignFolderToTasksResponse" element
     */
    void setAssignFolderToTasksResponse( AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse assignFolderToTasksResponse );
    
    /**
     * Appends and returns a new empty "AssignFolderToTasksResponse" element
     */
    AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse addNewAssignFolderToTasksResponse();
    
    /**
     * Content type of the root element, as opposed to the document around it; such objects come
     * from the document's getter or adder, or empty from the nested Factory, which offers no parse
     * methods, so XML text must be parsed through the outer document Factory.
     */
    public interface AssignFolderToTasksResponse extends XmlObject 
    {
        /**
         * Within this nested interface the simple name type means this field and hides the outer
         * document's type, so the nested Factory builds element content rather than documents.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "assignfoldertotasksresponse808aelemtype" );
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            /**
             * Creates a detached, empty content object; null options ask the loader for its
             * defaults.
             */
            public static AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse newInstance() {
              return (AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse) XmlBeans.getContextTypeLoader().newInstance( type, null );
            }
            
            public static AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse newInstance(final XmlOptions options) {
              return (AssignFolderToTasksResponseDocument.AssignFolderToTasksResponse) XmlBeans.getContextTypeLoader().newInstance( type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Builds a document with no root element yet, so callers normally follow it with
         * addNewAssignFolderToTasksResponse before setting content.
         */
        public static AssignFolderToTasksResponseDocument newInstance() {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static AssignFolderToTasksResponseDocument newInstance(final XmlOptions options) {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AssignFolderToTasksResponseDocument parse(final java.lang.String xmlAsString) throws XmlException {
          // Parses the whole string against the document type; malformed XML or a root element
          // that does not fit this type raises XmlException, so the cast sees only matching
          // instances.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final java.lang.String xmlAsString, final XmlOptions options) throws XmlException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AssignFolderToTasksResponseDocument parse(final File file) throws XmlException, IOException {
          // The File, URL, InputStream and Reader overloads also declare IOException because
          // reading the source can fail before any parsing is done.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final File file, final XmlOptions options) throws XmlException, IOException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final URL u) throws XmlException, IOException {
          // The loader fetches the URL's content itself, so this call can wait on network or file
          // I/O.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param s an InputStream to read the document from */
        public static AssignFolderToTasksResponseDocument parse(final InputStream s) throws XmlException, IOException {
          // Takes raw bytes, so the encoding comes from the document itself rather than from the
          // caller.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( s, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final InputStream s, final XmlOptions options) throws XmlException, IOException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( s, type, options );
        }
        
        /** @param r a Reader to read the document from */
        public static AssignFolderToTasksResponseDocument parse(final Reader r) throws XmlException, IOException {
          // Takes already decoded characters, so any encoding named in the XML declaration plays
          // no part in decoding.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param sr an XMLStreamReader to read the document from */
        public static AssignFolderToTasksResponseDocument parse(final XMLStreamReader sr) throws XmlException {
          // Reads events from a StAX reader supplied by the caller; only XmlException is declared
          // here.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /** @param node a Node to read the document from */
        public static AssignFolderToTasksResponseDocument parse(final Node node) throws XmlException {
          // Builds the object from an existing DOM node instead of serialized text.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final Node node, final XmlOptions options) throws XmlException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
          // Uses the XmlBeans XMLInputStream type rather than StAX, which adds its own
          // XMLStreamException to the signature.
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static AssignFolderToTasksResponseDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
          return (AssignFolderToTasksResponseDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a wrapping stream instead of an object: events read through it are validated
          // against this document type as they pass.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
