/*
 * Binds an XML document whose root element is a DeleteTaskResponse element, giving typed access to
 * that root in place of raw XML. The nested DeleteTaskResponse interface declares no properties,
 * so its content can only be reached through the XmlObject methods it inherits. Both interfaces
 * resolve their SchemaType from the same named type system through their class loader. The Factory
 * classes pass those types to the context type loader to create, parse or validate instances. A
 * reply is built with newInstance and then addNewDeleteTaskResponse, or read back by parsing and
 * calling getDeleteTaskResponse.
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

public interface DeleteTaskResponseDocument extends XmlObject
{
    /**
     * Set once when the interface loads; the document handle selects the root-document type. Every
     * parse and newInstance call in the outer Factory is bound to it, so results are checked
     * against this document type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DeleteTaskResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deletetaskresponsee281doctype");
    
    /**
     * Declares only a type constant and a Factory, so any content must be read or written through
     * inherited XmlObject methods such as newCursor or selectPath.
     */
    public interface DeleteTaskResponse extends XmlObject
    {
        /**
         * Uses the element's handle rather than the document's, so an instance from this Factory
         * has the element content type and is not a full document.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(DeleteTaskResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deletetaskresponsee8ceelemtype");

        public static final class Factory {
            public static DeleteTaskResponse newInstance() {
                // Passes null options, so the loader applies its defaults.
                return (DeleteTaskResponse) XmlBeans.getContextTypeLoader().newInstance(DeleteTaskResponse.type, null);
            }     
            
            public static DeleteTaskResponse newInstance(XmlOptions options) {
                // Any XmlOptions given are handed to the loader unchanged.
                return (DeleteTaskResponse) XmlBeans.getContextTypeLoader().newInstance(DeleteTaskResponse.type, options);
            }
            
            /**
             * The private constructor keeps this Factory a holder of static methods only.
             */
            private Factory() { }
        }
    }
    
    /**
     * getDeleteTaskResponse reads the root element, setDeleteTaskResponse stores a given element
     * as the root, and addNewDeleteTaskResponse creates a new root element in place and returns it
     * for further changes.
     */
    public DeleteTaskResponse getDeleteTaskResponse();
    public void setDeleteTaskResponse(final DeleteTaskResponse value);
    public DeleteTaskResponse addNewDeleteTaskResponse();

    /**
     * Each method pairs an input source with DeleteTaskResponseDocument.type; the variant without
     * options makes the same call with null options.
     */
    public static final class Factory {
        public static DeleteTaskResponseDocument newInstance() {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteTaskResponseDocument.type, null);
        }     
        
        public static DeleteTaskResponseDocument newInstance(XmlOptions options) {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteTaskResponseDocument.type, options);
        }
        
        /**
         * A string whose root element is not this document's element causes XmlException, so the
         * caller gets either a matching document or an exception.
         */
        public static DeleteTaskResponseDocument parse(final String xmlAsString) throws XmlException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final String xmlAsString, final XmlOptions options) throws XmlException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteTaskResponseDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader overloads add IOException to cover failures while
         * reading the input.
         */
        public static DeleteTaskResponseDocument parse(final File file) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final File file, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteTaskResponseDocument.type, options);
        } 

        public static DeleteTaskResponseDocument parse(final URL u) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteTaskResponseDocument.type, options);
        } 

        public static DeleteTaskResponseDocument parse(final InputStream is) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final InputStream is, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteTaskResponseDocument.type, options);
        } 

        public static DeleteTaskResponseDocument parse(final Reader r) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteTaskResponseDocument.type, options);
        } 

        /**
         * The overloads taking an XMLStreamReader or a DOM Node parse from a reader or tree that
         * already exists and declare only XmlException.
         */
        public static DeleteTaskResponseDocument parse(final XMLStreamReader sr) throws XmlException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteTaskResponseDocument.type, options);
        } 

        public static DeleteTaskResponseDocument parse(final Node node) throws XmlException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteTaskResponseDocument.type, null);
        }

        public static DeleteTaskResponseDocument parse(final Node node, final XmlOptions options) throws XmlException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteTaskResponseDocument.type, options);
        } 

        /**
         * The XMLInputStream overloads also declare XMLStreamException, which that stream type
         * raises.
         */
        public static DeleteTaskResponseDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteTaskResponseDocument.type, null);
        }
        
        public static DeleteTaskResponseDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return (DeleteTaskResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteTaskResponseDocument.type, options);
        }
        
        /**
         * Returns a wrapper stream that checks events against the document type as the caller
         * reads them, instead of building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DeleteTaskResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DeleteTaskResponseDocument.type, options);
        }
        
        private Factory() { }
    }
}
