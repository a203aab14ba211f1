/*
 * Gives an XML document and its root element typed Java access through XMLBeans, and supplies
 * static factories that create such documents or parse them from many kinds of source. Both nested
 * `type` fields resolve a schema type by handle from the same compiled type system, found through
 * this interface's class loader. Every factory method passes one of those types to the context
 * type loader and casts the result back. To build a document, a caller uses `newInstance`, calls
 * `addNewComplete` to get the root, then sets its identifier and optional task data; to read one,
 * it uses a `parse` overload and the same accessors.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface CompleteDocument extends XmlObject
{
    /**
     * Interface fields are implicitly static and final, so this lookup runs once, when the
     * interface is first initialized. It names the same type system as `Complete.type` below, so
     * the document type and the element type come from one schema set.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(CompleteDocument.class.getClassLoader(), 
    "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("completea1d8doctype");
    
    /**
     * These document-level accessors reach the single root element. `addNewComplete` creates a
     * fresh root and returns it for the caller to fill in, while `setComplete` puts the given
     * element in its place.
     */
    public Complete getComplete();
    void setComplete(Complete complete);
    Complete addNewComplete();
    
    /**
     * Content of the root element: an anyURI identifier with plain and typed accessors, and an
     * optional task-data child of unrestricted type.
     */
    public interface Complete extends XmlObject
    {
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Complete.class.getClassLoader(), 
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("completee5adelemtype");
        
        /**
         * `get`/`set` handle the identifier as a Java String. `xget`/`xset` expose it as an
         * `XmlAnyURI`, so a caller can keep the schema-typed value, for example to validate it or
         * move it between documents without going through text.
         */
        public String getIdentifier();
        XmlAnyURI xgetIdentifier();
        void setIdentifier(String identifier);
        void xsetIdentifier(XmlAnyURI identifier);

        /**
         * Task data is typed only as `XmlObject`, so any content may appear here. Check
         * `isSetTaskData` before relying on `getTaskData`, and use `unsetTaskData` to drop the
         * child entirely rather than setting an empty value.
         */
        public XmlObject getTaskData();
        boolean isSetTaskData();
        void setTaskData(XmlObject taskData);
        XmlObject addNewTaskData();
        void unsetTaskData();


        /**
         * Creates empty `Complete` elements that are not attached to any `CompleteDocument`. The
         * options overload passes the caller's `XmlOptions` through; the other passes null, so the
         * loader's defaults apply.
         */
        public static final class Factory
        {
            public static Complete newInstance()
            {
                return (Complete) XmlBeans.getContextTypeLoader().newInstance(Complete.type, null);
            }
            
            public static Complete newInstance(XmlOptions options) 
            {
                return (Complete) XmlBeans.getContextTypeLoader().newInstance(Complete.type, options);
            }
            
            /**
             * The private constructor keeps `Factory` a holder of static methods only.
             */
            private Factory() { } 
        }    
    }
    
    /**
     * Every method here goes through `XmlBeans.getContextTypeLoader()`, so types resolve via the
     * current thread's context class loader. Each names `CompleteDocument.type` as the expected
     * document type, and the two overloads in each pair differ only in passing caller options or
     * null.
     */
    public static final class Factory
    {
        public static CompleteDocument newInstance()
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().newInstance(CompleteDocument.type, null);
        }
        
        public static CompleteDocument newInstance(XmlOptions options)
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().newInstance(CompleteDocument.type, options);
        }
        
        /**
         * The string overloads read the text itself as XML, not as a file name or URL. Input that
         * is not well-formed XML surfaces as `XmlException`.
         */
        public static CompleteDocument parse(String xmlAsString) throws XmlException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(String xmlAsString, XmlOptions options) throws XmlException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, CompleteDocument.type, options);
        }
        
        /**
         * The `File`, `URL`, `InputStream` and `Reader` overloads can also throw `IOException`
         * while reading the source, in addition to `XmlException` for bad content.
         */
        public static CompleteDocument parse(File file) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(file, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(file, CompleteDocument.type, options);
        }
        
        public static CompleteDocument parse(URL u) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(u, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(u, CompleteDocument.type, options);
        }
        
        public static CompleteDocument parse(InputStream is) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(is, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(is, CompleteDocument.type, options);
        }
        
        public static CompleteDocument parse(Reader r) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(r, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(r, CompleteDocument.type, options);
        }
        
        /**
         * The `XMLStreamReader` overloads read from a StAX cursor and the `Node` overloads from a
         * DOM node. Neither declares `IOException`.
         */
        public static CompleteDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(sr, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(sr, CompleteDocument.type, options);
        }
        
        public static CompleteDocument parse(Node node) throws XmlException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(node, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(node, CompleteDocument.type, options);
        }
        
        /**
         * These take XMLBeans' own streaming type from `org.apache.xmlbeans.xml.stream`, not the
         * StAX reader above, and so also declare that package's `XMLStreamException`.
         */
        public static CompleteDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(xis, CompleteDocument.type, null);
        }
        
        public static CompleteDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (CompleteDocument) XmlBeans.getContextTypeLoader().parse(xis, CompleteDocument.type, options);
        }
        
        /**
         * This wraps rather than parses. It returns a stream over the same events that is checked
         * against `CompleteDocument.type` as it is read, and the caller still has to consume it.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CompleteDocument.type, null);
        }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CompleteDocument.type, options);
        }
        
        private Factory() { }
    }
}
