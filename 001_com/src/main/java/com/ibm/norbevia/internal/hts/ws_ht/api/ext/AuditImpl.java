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
import org.apache.xmlbeans.XmlInt;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Typed view of the audit element type. It holds a repeating "param" element list plus the
 * "i18Ncode" and "level" attributes, and is used as the AuditMessage root in AuditMessageDocument.
 */
public interface AuditImpl extends XmlObject 
{
	/**
	 * Resolved from the same schema system as the other types in this package, so all of these
	 * types must come from one compiled schema.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( AuditImpl.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC" ).resolveHandle( "auditimpl1399type" );
    
    /**
     * Gets array of all "param" elements
     */
    AuditParam[] getParamArray();

    /**
     * Gets ith "param" element
     */
    AuditParam getParamArray(int i);
    
    /**
     * Returns number of "param" element
     */
    int sizeOfParamArray();
    
    /**
     * Sets array of all "param" element
     */
    void setParamArray(AuditParam[] paramArray);
    
    /**
     * Sets ith "param" element
     */
    void setParamArray(int i, AuditParam param);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "param" element
     */
    AuditParam insertNewParam(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "param" element
     */
    AuditParam addNewParam();
    
    /**
     * Removes the ith "param" element
     */
    void removeParam(int i);
    
    /**
     * Gets the "i18Ncode" attribute
     */
    java.lang.String getI18Ncode();
    
    /**
     * Gets (as xml) the "i18Ncode" attribute
     */
    XmlString xgetI18Ncode();
    
    /**
     * Sets the "i18Ncode" attribute
     */
    void setI18Ncode(java.lang.String i18Ncode);
    
    /**
     * Sets (as xml) the "i18Ncode" attribute
     */
    void xsetI18Ncode(XmlString i18Ncode);
    
    /**
     * Gets the "level" attribute
     */
    int getLevel();
    
    /**
     * Gets (as xml) the "level" attribute
     */
    XmlInt xgetLevel();
    
    /**
     * Sets the "level" attribute
     */
    void setLevel(int level);
    
    /**
     * Sets (as xml) the "level" attribute
     */
    void xsetLevel(XmlInt level);
    
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty, detached value with no params and no attributes set. Reading level
         * before it is set does not produce a meaningful value.
         */
        public static AuditImpl newInstance() {
          return (AuditImpl) XmlBeans.getContextTypeLoader().newInstance( type, null );
        }
        
        public static AuditImpl newInstance(final XmlOptions options) {
          return (AuditImpl) XmlBeans.getContextTypeLoader().newInstance( type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static AuditImpl parse(final java.lang.String xmlAsString) throws XmlException {
          // Parses a fragment typed as the audit type. Unlike the document parsers, no specific
          // root element name is implied.
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null );
        }
        
        public static AuditImpl parse(final java.lang.String xmlAsString, final XmlOptions options) throws XmlException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static AuditImpl parse(final File file) throws XmlException, IOException {
          // The file is read to the end before returning. IOException is kept separate from
          // XmlException, which covers bad content.
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( file, type, null );
        }
        public static AuditImpl parse(final File file, final XmlOptions options) throws XmlException, IOException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( file, type, options );
        }
        
        public static AuditImpl parse(final URL u) throws XmlException, IOException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( u, type, null );
        }
        
        public static AuditImpl parse(final URL u, final XmlOptions options) throws XmlException, IOException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( u, type, options );
        }
        
        /** @param s an InputStream to read the document from */
        public static AuditImpl parse(final InputStream s) throws XmlException, IOException {
          // The stream is read but not closed here, so the caller still owns it and must close it.
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( s, type, null );
        }
        
        public static AuditImpl parse(final InputStream s, final XmlOptions options) throws XmlException, IOException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( s, type, options );
        }
        
        /** @param r a Reader to read the document from */
        public static AuditImpl parse(final Reader r) throws XmlException, IOException {
          // The reader is read but not closed here, so the caller still owns it and must close it.
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( r, type, null );
        }
        
        public static AuditImpl parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( r, type, options );
        }
        
        /** @param sr an XMLStreamReader to read the document from */
        public static AuditImpl parse(final XMLStreamReader sr) throws XmlException {
          // Reads from the StAX reader's current position onward.
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( sr, type, null );
        }
        
        public static AuditImpl parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( sr, type, options );
        }
        
        /** @param node a Node to read the document from */
        public static AuditImpl parse(final Node node) throws XmlException {
          // The result is a new tree, independent of the DOM node it was built from.
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( node, type, null );
        }
        
        public static AuditImpl parse(final Node node, final XmlOptions options) throws XmlException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( node, type, options );
        }
        
        public static AuditImpl parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( xis, type, null );
        }
        
        public static AuditImpl parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
          return (AuditImpl) XmlBeans.getContextTypeLoader().parse( xis, type, options );
        }
        
        /**
         * Checks events against the audit type while they are read, and does not build the object.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null );
        }
        
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options );
        }
        
        /**
         * The private constructor means this class only holds the static creation methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
