/*
 * Gives a response document and its root element typed XMLBeans interfaces, plus static factories
 * for building or parsing them. The document type and the element type are each resolved by handle
 * from the same compiled type system on this interface's class loader when the interface
 * initializes. Every factory call passes the document or element type to the thread's context type
 * loader and casts what it returns. The root element interface adds no accessors, so once a caller
 * has it from `getCompleteResponse` or `addNewCompleteResponse`, any inner content is reached only
 * through the general `XmlObject` API, such as cursors or path selection.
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

public interface CompleteResponseDocument extends XmlObject
{
    /**
     * Interface fields are implicitly static and final, so this lookup happens once when the
     * interface is initialized, and every later factory call reuses the resolved type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(CompleteResponseDocument.class.getClassLoader(), 
    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("completeresponse1417doctype");
    
    /**
     * Accessors for the lone root element. `addNewCompleteResponse` creates an empty root in a new
     * document and returns it, while `setCompleteResponse` puts a given element in its place.
     */
    public CompleteResponse getCompleteResponse();
    void setCompleteResponse(CompleteResponse completeResponse);
    CompleteResponse addNewCompleteResponse();
    
    /**
     * Declares only its schema type and a factory. Callers that need its content use the inherited
     * `XmlObject` methods, such as `newCursor` or `selectPath`.
     */
    public interface CompleteResponse extends XmlObject
    {
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(CompleteResponse.class.getClassLoader(), 
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("completeresponse334delemtype");
        
        
        /**
         * Makes standalone response elements that are not attached to a document. Passing null
         * options, as the first overload does, leaves the loader's defaults in effect.
         */
        public static final class Factory
        {
            public static CompleteResponse newInstance()
            {
                return (CompleteResponse) XmlBeans.getContextTypeLoader().newInstance(CompleteResponse.type, null);
            }
            
            public static CompleteResponse newInstance(XmlOptions options) 
            {
                return (CompleteResponse) XmlBeans.getContextTypeLoader().newInstance(CompleteResponse.type, options);
            }
            
            private Factory() { } 
        }    
    }
    
    /**
     * All creation and parsing is delegated to `XmlBeans.getContextTypeLoader()`, which resolves
     * types through the current thread's context class loader, with
     * `CompleteResponseDocument.type` as the expected type of the result. Overloads come in pairs:
     * one takes caller `XmlOptions` and one passes null.
     */
    public static final class Factory
    {
        public static CompleteResponseDocument newInstance()
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().newInstance(CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument newInstance(XmlOptions options)
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().newInstance(CompleteResponseDocument.type, options);
        }
        
        /**
         * The argument is the XML text itself. Input that is not well-formed raises
         * `XmlException`, and the cast relies on the loader returning an instance of the requested
         * type.
         */
        public static CompleteResponseDocument parse(String xmlAsString) throws XmlException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, CompleteResponseDocument.type, options);
        }
        
        /**
         * The source-based overloads (file, URL, byte stream, character reader) add `IOException`
         * for failures while reading the source, on top of `XmlException` for content problems.
         */
        public static CompleteResponseDocument parse(File file) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(file, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(file, CompleteResponseDocument.type, options);
        }
        
        public static CompleteResponseDocument parse(URL u) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(u, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(u, CompleteResponseDocument.type, options);
        }
        
        /**
         * For an `InputStream`, the XML parser works out the character encoding from the bytes;
         * the `Reader` overload takes characters the caller has already decoded.
         */
        public static CompleteResponseDocument parse(InputStream is) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(is, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(is, CompleteResponseDocument.type, options);
        }
        
        public static CompleteResponseDocument parse(Reader r) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(r, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(r, CompleteResponseDocument.type, options);
        }
        
        /**
         * The `Node` overloads build from an existing DOM node and the `XMLStreamReader` overloads
         * from a StAX reader. Neither declares `IOException`.
         */
        public static CompleteResponseDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, CompleteResponseDocument.type, options);
        }
        
        public static CompleteResponseDocument parse(Node node) throws XmlException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(node, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(node, CompleteResponseDocument.type, options);
        }
        
        /**
         * Uses the XMLBeans streaming API rather than StAX, which is why that package's
         * `XMLStreamException` is also declared.
         */
        public static CompleteResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, CompleteResponseDocument.type, null);
        }
        
        public static CompleteResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (CompleteResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, CompleteResponseDocument.type, options);
        }
        
        /**
         * Does not build a document. It wraps the incoming stream so that its events are validated
         * against `CompleteResponseDocument.type` while the caller reads them.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CompleteResponseDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CompleteResponseDocument.type, options);
        }
        
        /**
         * Private, so `Factory` cannot be instantiated; it only groups static methods.
         */
        private Factory() { }
    }
}
