/*
 * Gives a document typed Java access through XMLBeans, where the root element carries an anyURI
 * identifier and a `TOrganizationalEntity` child, and supplies static factories to create or parse
 * it. The document and element schema types are resolved by handle from one compiled type system
 * through this interface's class loader. Every factory hands the matching type to the context type
 * loader and casts the result. A caller creates a document, calls `addNewDelegate` for the root,
 * then sets the identifier and adds or sets the entity child; parsing gives the same structure,
 * read through the same accessors.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.TOrganizationalEntity;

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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface DelegateDocument extends XmlObject
{
    /**
     * Uses the same type system name as the element type below, so both handles resolve within one
     * compiled schema set. The value is fixed once the interface is initialized.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DelegateDocument.class.getClassLoader(), 
    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("delegatef50cdoctype");
    
    /**
     * `addNewDelegate` creates the root element in an empty document and returns it for filling
     * in; `setDelegate` puts a supplied element in its place.
     */
    public Delegate getDelegate();
    void setDelegate(Delegate delegate);
    Delegate addNewDelegate();
    
    /**
     * Root content: an identifier typed as anyURI plus one organizational-entity child, each with
     * get, set, and either typed or add-new access.
     */
    public interface Delegate extends XmlObject
    {
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Delegate.class.getClassLoader(), 
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("delegate9d2delemtype");
        
        /**
         * The String accessors convert to and from the anyURI text. `xget`/`xset` keep the value
         * as `XmlAnyURI`, which is useful when the schema type itself must be preserved or
         * validated.
         */
        public String getIdentifier();
        XmlAnyURI xgetIdentifier();
        void setIdentifier(String identifier);
        void xsetIdentifier(XmlAnyURI identifier);
        
        /**
         * There is no isSet or unset method for this child, so this interface gives no way to test
         * for it or remove it. `addNewOrganizationalEntity` creates a fresh child and returns it
         * for the caller to fill.
         */
        public TOrganizationalEntity getOrganizationalEntity();
        void setOrganizationalEntity(TOrganizationalEntity organizationalEntity);
        TOrganizationalEntity addNewOrganizationalEntity();
        
        
        /**
         * Builds `Delegate` elements on their own, outside any `DelegateDocument`. The no-argument
         * form passes null options, so the loader's defaults apply.
         */
        public static final class Factory
        {
            public static Delegate newInstance()
            {
                return (Delegate) XmlBeans.getContextTypeLoader().newInstance(Delegate.type, null);
            }
            
            public static Delegate newInstance(XmlOptions options) 
            {
                return (Delegate) XmlBeans.getContextTypeLoader().newInstance(Delegate.type, options);
            }
            
            private Factory() { } 
        }    
    }
    
    /**
     * Each method asks `XmlBeans.getContextTypeLoader()`, resolved through the thread's context
     * class loader, to create or read a document of `DelegateDocument.type`, then casts the
     * result. The two members of each overload pair differ only in passing caller `XmlOptions` or
     * null.
     */
    public static final class Factory
    {
        public static DelegateDocument newInstance()
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().newInstance(DelegateDocument.type, null);
        }
        
        public static DelegateDocument newInstance(XmlOptions options)
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().newInstance(DelegateDocument.type, options);
        }
        
        /**
         * Parses the string as XML content, not as a path. Malformed XML raises `XmlException`.
         */
        public static DelegateDocument parse(String xmlAsString) throws XmlException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DelegateDocument.type, options);
        }
        
        /**
         * Reading a file or URL can fail with `IOException` as well as `XmlException`, so callers
         * of these overloads must handle both.
         */
        public static DelegateDocument parse(File file) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(file, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(file, DelegateDocument.type, options);
        }
        
        public static DelegateDocument parse(URL u) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(u, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(u, DelegateDocument.type, options);
        }
        
        /**
         * `InputStream` input is raw bytes whose encoding the XML parser determines; `Reader`
         * input is already characters.
         */
        public static DelegateDocument parse(InputStream is) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(is, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(is, DelegateDocument.type, options);
        }
        
        public static DelegateDocument parse(Reader r) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(r, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(r, DelegateDocument.type, options);
        }
        
        /**
         * The StAX reader and DOM node sources declare only `XmlException`.
         */
        public static DelegateDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(sr, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(sr, DelegateDocument.type, options);
        }
        
        public static DelegateDocument parse(Node node) throws XmlException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(node, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(node, DelegateDocument.type, options);
        }
        
        /**
         * These read XMLBeans' own `XMLInputStream` type, hence the extra `XMLStreamException`
         * from `org.apache.xmlbeans.xml.stream`.
         */
        public static DelegateDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(xis, DelegateDocument.type, null);
        }
        
        public static DelegateDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (DelegateDocument) XmlBeans.getContextTypeLoader().parse(xis, DelegateDocument.type, options);
        }
        
        /**
         * Returns a wrapping stream, not a document. Events are validated against
         * `DelegateDocument.type` as the caller pulls them.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DelegateDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DelegateDocument.type, options);
        }
        
        /**
         * Private, to stop instantiation of this holder of static methods.
         */
        private Factory() { }
    }
}
