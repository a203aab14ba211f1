/*
 * Binds an XML document whose root element is an Exit element holding one event ID as an anyURI
 * value, giving typed access in place of raw XML. The document and the nested Exit element each
 * resolve a SchemaType from the same named type system through their class loader. The Factory
 * classes create, parse or validate against those types through the context type loader. To build
 * one, a caller uses newInstance, then addNewExit, then setEventID; to read one, it parses input
 * and calls getExit().getEventID().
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

public interface ExitDocument extends XmlObject
{
    /**
     * Resolved once when the interface is first used; the outer Factory passes it to every call,
     * so parsed input must match this document type.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(ExitDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("exitf034doctype");
    
    /**
     * Element view whose only property is the event ID.
     */
    public interface Exit extends XmlObject
    {
        /**
         * Takes the element's handle from the same type system, so an Exit built on its own
         * carries the element's content type and not the whole document's.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(Exit.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("exitd66eelemtype");

        public static final class Factory {
            public static Exit newInstance() {
                // Creates an empty Exit with default options because null is passed; it is not
                // placed in any ExitDocument.
                return (Exit) XmlBeans.getContextTypeLoader().newInstance(Exit.type, null);
            }     
            
            public static Exit newInstance(XmlOptions options) {
                return (Exit) XmlBeans.getContextTypeLoader().newInstance(Exit.type, options);
            }
            
            /**
             * Private so this Factory is used only through its static methods.
             */
            private Factory() { }
        }
        
        /**
         * getEventID gives the value as text, while xgetEventID returns it as an XmlAnyURI that
         * keeps its schema type.
         */
        public String getEventID();
        public XmlAnyURI xgetEventID();
        /**
         * setEventID stores a String, and xsetEventID stores an XmlAnyURI taken from another typed
         * value without first turning it into text.
         */
        public void setEventID(final String value);
        public void xsetEventID(final XmlAnyURI value);
    }
    
    /**
     * addNewExit creates the root element in place and returns it for filling in, while setExit
     * takes an Exit built separately, for example by Exit.Factory.
     */
    public Exit getExit();
    public void setExit(final Exit value);
    public Exit addNewExit();

    /**
     * Overloads without options forward null, which the loader treats as defaults; those with
     * options pass them through unchanged.
     */
    public static final class Factory {
        public static ExitDocument newInstance() {
            return (ExitDocument) XmlBeans.getContextTypeLoader().newInstance(ExitDocument.type, null);
        }     
        
        public static ExitDocument newInstance(XmlOptions options) {
            return (ExitDocument) XmlBeans.getContextTypeLoader().newInstance(ExitDocument.type, options);
        }
        
        /**
         * Input whose root element does not match the Exit document type makes the loader throw
         * XmlException.
         */
        public static ExitDocument parse(final String xmlAsString) throws XmlException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ExitDocument.type, null);
        }

        public static ExitDocument parse(final String xmlAsString, final XmlOptions options) throws XmlException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, ExitDocument.type, options);
        }

        /**
         * The File, URL, InputStream and Reader variants also declare IOException because they
         * read from an outside source.
         */
        public static ExitDocument parse(final File file) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(file, ExitDocument.type, null);
        }

        public static ExitDocument parse(final File file, final XmlOptions options) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(file, ExitDocument.type, options);
        } 

        public static ExitDocument parse(final URL u) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(u, ExitDocument.type, null);
        }

        public static ExitDocument parse(final URL u, final XmlOptions options) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(u, ExitDocument.type, options);
        } 

        public static ExitDocument parse(final InputStream is) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(is, ExitDocument.type, null);
        }

        public static ExitDocument parse(final InputStream is, final XmlOptions options) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(is, ExitDocument.type, options);
        } 

        public static ExitDocument parse(final Reader r) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(r, ExitDocument.type, null);
        }

        public static ExitDocument parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(r, ExitDocument.type, options);
        } 

        /**
         * The XMLStreamReader and DOM Node variants start from a source that is already open or
         * built and declare only XmlException.
         */
        public static ExitDocument parse(final XMLStreamReader sr) throws XmlException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(sr, ExitDocument.type, null);
        }

        public static ExitDocument parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(sr, ExitDocument.type, options);
        } 

        public static ExitDocument parse(final Node node) throws XmlException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(node, ExitDocument.type, null);
        }

        public static ExitDocument parse(final Node node, final XmlOptions options) throws XmlException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(node, ExitDocument.type, options);
        } 

        /**
         * The XMLInputStream variants also declare XMLStreamException raised by that stream API.
         */
        public static ExitDocument parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(xis, ExitDocument.type, null);
        }
        
        public static ExitDocument parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return (ExitDocument) XmlBeans.getContextTypeLoader().parse(xis, ExitDocument.type, options);
        }
        
        /**
         * Returns a stream that checks events against the Exit document type while the caller
         * reads them, without building an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ExitDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ExitDocument.type, options);
        }
        
        private Factory() { }
    }
}
