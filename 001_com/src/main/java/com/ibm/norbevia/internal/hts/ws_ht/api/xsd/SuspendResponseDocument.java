/*
 * Binds one XML document type from a compiled XmlBeans schema type system to a Java interface, so
 * callers can create, parse and edit that document as typed objects. Each interface resolves its
 * static type field once when it is initialized. Every factory method then hands that SchemaType
 * to the context type loader, which builds or parses the instance, and the result is cast to this
 * interface. The document wraps one root element whose interface is nested inside, and callers
 * move from document to element through the get, set and addNew accessors.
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

public interface SuspendResponseDocument extends XmlObject
{
    /**
     * Looks up the document type by its handle in the type system found through this interface's
     * class loader. Every method of the outer Factory passes this value, so they all depend on
     * that type system being reachable from the same loader.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SuspendResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspendresponsecac6doctype");

    /**
     * Reads the root element the document holds; the element, not the document, is the object a
     * caller inspects or fills in.
     */
    SuspendResponse getSuspendResponse();

    void setSuspendResponse(SuspendResponse param);

    /**
     * Creates a new empty root element inside this document and returns it for filling in, the
     * usual step after Factory.newInstance() on the document.
     */
    SuspendResponse addNewSuspendResponse();
    
    /**
     * Typed view of the root element itself. It declares no accessors of its own, so its content
     * is reached through the methods inherited from XmlObject.
     */
    public interface SuspendResponse extends XmlObject
    {
        /**
         * Uses the same type system name as the document type but a different handle, so the
         * document and its element come from one type system.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SuspendResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspendresponsec39delemtype");

        /**
         * Creates a bare element that is not attached to any document.
         */
        public static final class Factory
        {
            public static SuspendResponse newInstance()
            {
                return (SuspendResponse) XmlBeans.getContextTypeLoader().newInstance( SuspendResponse.type, null);
            }

            public static SuspendResponse newInstance( XmlOptions options)
            {
                return (SuspendResponse) XmlBeans.getContextTypeLoader().newInstance( SuspendResponse.type, options);
            }

            private Factory()
            {
            } 
        }
    }
    
    /**
     * Each method looks up the context type loader at call time rather than caching it, then
     * passes SuspendResponseDocument.type so the result can be cast to this interface.
     */
    public static final class Factory
    {
        public static SuspendResponseDocument newInstance()
        {
            // A null options argument lets the type loader use its default settings.
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument newInstance( XmlOptions options)
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SuspendResponseDocument.type, options);
        }

        /**
         * Malformed text surfaces as XmlException; a result of some other type would fail the cast
         * with ClassCastException.
         */
        public static SuspendResponseDocument parse( String xmlAsString) throws XmlException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( String xmlAsString, XmlOptions options) throws XmlException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendResponseDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException because they
         * read from an outside source before parsing.
         */
        public static SuspendResponseDocument parse( File file) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(file, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( File file, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(file, SuspendResponseDocument.type, options);
        }

        public static SuspendResponseDocument parse( URL u) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(u, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( URL u, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(u, SuspendResponseDocument.type, options);
        }

        public static SuspendResponseDocument parse( InputStream is) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(is, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(is, SuspendResponseDocument.type, options);
        }

        public static SuspendResponseDocument parse( Reader r) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(r, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(r, SuspendResponseDocument.type, options);
        }

        public static SuspendResponseDocument parse( XMLStreamReader sr) throws XmlException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, SuspendResponseDocument.type, options);
        }

        public static SuspendResponseDocument parse( Node node) throws XmlException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(node, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( Node node, XmlOptions options) throws XmlException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(node, SuspendResponseDocument.type, options);
        }

        /**
         * XMLInputStream is XmlBeans' own stream type, so reading it can also raise its
         * XMLStreamException.
         */
        public static SuspendResponseDocument parse( XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, SuspendResponseDocument.type, null);
        }

        public static SuspendResponseDocument parse( XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (SuspendResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, SuspendResponseDocument.type, options);
        }

        /**
         * Returns a wrapping stream that checks events against the document type as they pass,
         * instead of a parsed object.
         */
        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendResponseDocument.type, options);
        }

        /**
         * Private so the holder of static methods is never instantiated.
         */
        private Factory()
        {
        } 
    }
}
