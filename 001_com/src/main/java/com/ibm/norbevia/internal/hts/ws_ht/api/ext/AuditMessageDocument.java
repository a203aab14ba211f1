/*
 * Models an XML document whose root element AuditMessage holds AuditImpl content, with static
 * factories that create, parse or stream-validate such documents. The SchemaType is resolved once,
 * on first initialization, from the same named compiled type system that
 * AssignFolderToTasksResponseDocument and AuditImpl use. Each factory method passes that type,
 * with the caller's source and options, to the thread's context type loader. A caller gets a
 * document from the Factory, then reads the root with getAuditMessage or creates it with
 * addNewAuditMessage and fills in its params, i18Ncode and level through AuditImpl.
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
 * Unlike AssignFolderToTasksResponseDocument, the root element's content type is the separately
 * declared AuditImpl rather than a nested interface, so content objects come from AuditImpl's own
 * Factory or from addNewAuditMessage.
 */
public interface AuditMessageDocument extends XmlObject 
{
    /**
     * Looked up through this interface's class loader, so the compiled schema classes must be
     * visible to that loader; a failed lookup surfaces as an error when the interface is first
     * initialized.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( AuditMessageDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "auditmessagedce6doctype" );
    
    /**
     * Gets the "AuditMessage" element
     */
    AuditImpl getAuditMessage();

    /**
     * Sets the "AuditMessage" element
     */
    void setAuditMessage(AuditImpl auditMessage);
    
    /**
     * Appends and returns a new empty "AuditMessage" element
     */
    AuditImpl addNewAuditMessage();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        public static AuditMessageDocument newInstance() {
          // Starts a document without an AuditMessage element; call addNewAuditMessage, or
          // setAuditMessage with an AuditImpl, before reading the root.
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static AuditMessageDocument newInstance(final XmlOptions options) {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AuditMessageDocument parse(final java.lang.String xmlAsString) throws XmlException {
          // Parses the text as a whole AuditMessage document, not as bare AuditImpl content;
          // XmlException signals malformed XML or a root that does not fit this document type.
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static AuditMessageDocument parse(final java.lang.String xmlAsString, final XmlOptions options) throws XmlException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AuditMessageDocument parse(final File file) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        
        public static AuditMessageDocument parse(final File file, final XmlOptions options) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        /**
         * The loader fetches the URL's content itself, so this call can block on I/O.
         */
        public static AuditMessageDocument parse(final URL u) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static AuditMessageDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param s an InputStream to read the document from */
        public static AuditMessageDocument parse(final InputStream s) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( s, type, null );
        }
        
        public static AuditMessageDocument parse(final InputStream s, final XmlOptions options) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( s, type, options );
        }
        
        /** @param r a Reader to read the document from */
        public static AuditMessageDocument parse(final Reader r) throws XmlException, IOException {
          // Characters arrive already decoded, so the caller's Reader decides the encoding.
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static AuditMessageDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param sr an XMLStreamReader to read the document from */
        public static AuditMessageDocument parse(final XMLStreamReader sr) throws XmlException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static AuditMessageDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /** @param node a Node to read the document from */
        public static AuditMessageDocument parse(final Node node) throws XmlException {
          // Reads from an existing DOM node, so no I/O is involved and no IOException is declared.
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static AuditMessageDocument parse(final Node node, final XmlOptions options) throws XmlException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static AuditMessageDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
          // The XmlBeans XMLInputStream overloads add XMLStreamException for errors raised by the
          // stream itself.
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static AuditMessageDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
          return (AuditMessageDocument) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
          // Yields a stream that checks each event against the AuditMessage document type as it is
          // read, instead of building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
