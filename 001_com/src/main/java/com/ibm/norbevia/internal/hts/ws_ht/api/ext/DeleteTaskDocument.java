/*
 * Binds an XML document whose root element is a DeleteTask element holding one identifier as an
 * anyURI value, so callers use typed getters and setters instead of raw XML. The document
 * interface and its nested DeleteTask interface each resolve a SchemaType once from the same named
 * type system. Each nested Factory passes that SchemaType to the context type loader to create or
 * parse instances. A caller either parses input and reads getDeleteTask().getIdentifier(), or
 * calls newInstance, then addNewDeleteTask, then setIdentifier to build one.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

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

public interface DeleteTaskDocument extends XmlObject
{
    /**
     * Resolved when the interface is first initialized: the type system is found through this
     * interface's own class loader, and the handle picks the document type out of it. Every outer
     * Factory method passes this value, so results are checked against this document type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DeleteTaskDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deletetaskcc02doctype");
    
    /**
     * Element-level view of the root's content; its one property is the identifier.
     */
    public interface DeleteTask extends XmlObject
    {
        /**
         * Uses the same type system as the document but the element's handle, so a DeleteTask
         * built on its own has the element's content type, not the document's.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(DeleteTask.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("deletetask0e6eelemtype");

        public static final class Factory {
            public static DeleteTask newInstance() {
                // Passing null options makes the loader use its defaults; the new DeleteTask
                // starts empty and is not inside any document.
                return (DeleteTask) XmlBeans.getContextTypeLoader().newInstance(DeleteTask.type, null);
            }     
            
            public static DeleteTask newInstance(XmlOptions options) {
                return (DeleteTask) XmlBeans.getContextTypeLoader().newInstance(DeleteTask.type, options);
            }
            
            /**
             * Private so this Factory only holds static helpers and is never instantiated.
             */
            private Factory() { }
        }
        
        /**
         * Returns the identifier as a plain String; xgetIdentifier returns the same value as an
         * XmlAnyURI, which keeps its schema type.
         */
        public String getIdentifier();
        public XmlAnyURI xgetIdentifier();
        /**
         * setIdentifier takes text, while xsetIdentifier takes an XmlAnyURI, so a caller that
         * already holds a typed anyURI can store it without turning it into a String first.
         */
        public void setIdentifier(final String value);
        public void xsetIdentifier(final XmlAnyURI value);
    }
    
    /**
     * addNewDeleteTask creates the root element inside this document and returns it for filling
     * in, whereas setDeleteTask takes a DeleteTask built elsewhere, for example by
     * DeleteTask.Factory.
     */
    public DeleteTask getDeleteTask();
    public void setDeleteTask(final DeleteTask value);
    public DeleteTask addNewDeleteTask();

    /**
     * Every overload without options forwards null, which the type loader treats as default
     * options.
     */
    public static final class Factory {
        public static DeleteTaskDocument newInstance() {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteTaskDocument.type, null);
        }     
        
        public static DeleteTaskDocument newInstance(XmlOptions options) {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().newInstance(DeleteTaskDocument.type, options);
        }
        
        /**
         * If the text's root element does not match this document type, the loader throws
         * XmlException instead of returning an object of the wrong shape.
         */
        public static DeleteTaskDocument parse(final String xmlAsString) throws XmlException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final String xmlAsString, final XmlOptions options) throws XmlException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, DeleteTaskDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException because they
         * read from an outside source before parsing.
         */
        public static DeleteTaskDocument parse(final File file) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final File file, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(file, DeleteTaskDocument.type, options);
        } 

        public static DeleteTaskDocument parse(final URL u) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(u, DeleteTaskDocument.type, options);
        } 

        public static DeleteTaskDocument parse(final InputStream is) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final InputStream is, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(is, DeleteTaskDocument.type, options);
        } 

        public static DeleteTaskDocument parse(final Reader r) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(r, DeleteTaskDocument.type, options);
        } 

        /**
         * The StAX reader and DOM node overloads work on a source that is already open or built,
         * so they declare only XmlException.
         */
        public static DeleteTaskDocument parse(final XMLStreamReader sr) throws XmlException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(sr, DeleteTaskDocument.type, options);
        } 

        public static DeleteTaskDocument parse(final Node node) throws XmlException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteTaskDocument.type, null);
        }

        public static DeleteTaskDocument parse(final Node node, final XmlOptions options) throws XmlException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(node, DeleteTaskDocument.type, options);
        } 

        /**
         * The XMLBeans XMLInputStream overloads also declare XMLStreamException from that stream
         * API.
         */
        public static DeleteTaskDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteTaskDocument.type, null);
        }
        
        public static DeleteTaskDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return (DeleteTaskDocument) XmlBeans.getContextTypeLoader().parse(xis, DeleteTaskDocument.type, options);
        }
        
        /**
         * Wraps the stream so that events read through the returned stream are checked against the
         * document type as they pass, without building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DeleteTaskDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DeleteTaskDocument.type, options);
        }
        
        private Factory() { }
    }
}
