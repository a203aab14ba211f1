/*
 * Binds an XML schema type to a Java interface through XmlBeans. The type constant is resolved
 * once, when the interface is first initialised, from a compiled type system found through this
 * interface's class loader. Every Factory method passes that constant to the context type loader,
 * either to create an empty instance or to read one from a string, file, URL, stream, reader, DOM
 * node or XMLInputStream. Each creating method comes in a pair: one passes null so the loader's
 * default options apply, and the other forwards caller-supplied XmlOptions.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import com.ibm.norbevia.internal.hts.ws_ht.TExtensibleElements;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/** A new interface for this enhanced element */
public interface ChildTask extends TExtensibleElements {
    /** SchemaType for this type */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ChildTask.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "childtask9ad3type");

    /** A Factory containing all static methods */
    final class Factory {
        /**
         * Builds a new, empty instance typed by ChildTask.type; the cast holds because the loader
         * creates objects of the type it is handed.
         */
        public static ChildTask newInstance() {
            return (ChildTask) XmlBeans.getContextTypeLoader().newInstance(ChildTask.type, null);
        }

        /**
         * Same as the no-argument form, except that the caller's XmlOptions reach the loader
         * instead of null defaults.
         */
        public static ChildTask newInstance(final XmlOptions options) {
            return (ChildTask) XmlBeans.getContextTypeLoader().newInstance(ChildTask.type, options);
        }

        /**
         * Reads the whole string as XML, and malformed text surfaces as XmlException. With default
         * options the content is not checked against the schema, so call validate() on the result
         * where that matters.
         */
        public static ChildTask parse(final String xmlAsString) throws XmlException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(xmlAsString, ChildTask.type, null);
        }

        public static ChildTask parse(final String xmlAsString, final XmlOptions options)
                throws XmlException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(xmlAsString, ChildTask.type, options);
        }

        /**
         * IOException reports trouble reading the file and is kept apart from XmlException, which
         * reports XML the loader cannot accept.
         */
        public static ChildTask parse(final File file) throws XmlException, IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(file, ChildTask.type, null);
        }

        public static ChildTask parse(final File file, final XmlOptions options) throws XmlException,
                IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(file, ChildTask.type, options);
        }

        /**
         * Reads the document from the resource behind the URL, so network or access failures
         * arrive as IOException.
         */
        public static ChildTask parse(final URL u) throws XmlException, IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(u, ChildTask.type, null);
        }

        public static ChildTask parse(final URL u, final XmlOptions options) throws XmlException,
                IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(u, ChildTask.type, options);
        }

        /**
         * Takes raw bytes, so the character encoding is worked out from the XML itself rather than
         * supplied by the caller.
         */
        public static ChildTask parse(final InputStream is) throws XmlException, IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(is, ChildTask.type, null);
        }

        public static ChildTask parse(final InputStream is, final XmlOptions options)
                throws XmlException, IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(is, ChildTask.type, options);
        }

        /**
         * Takes characters that are already decoded, so any encoding named in the XML declaration
         * plays no part in reading them.
         */
        public static ChildTask parse(final Reader r) throws XmlException, IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(r, ChildTask.type, null);
        }

        public static ChildTask parse(final Reader r, final XmlOptions options) throws XmlException,
                IOException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(r, ChildTask.type, options);
        }

        /**
         * Builds the object from StAX events; this overload declares only XmlException.
         */
        public static ChildTask parse(final XMLStreamReader sr) throws XmlException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(sr, ChildTask.type, null);
        }

        public static ChildTask parse(final XMLStreamReader sr, final XmlOptions options)
                throws XmlException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(sr, ChildTask.type, options);
        }

        public static ChildTask parse(final Node node) throws XmlException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(node, ChildTask.type, null);
        }

        public static ChildTask parse(final Node node, final XmlOptions options) throws XmlException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(node, ChildTask.type, options);
        }

        /**
         * Uses the XmlBeans XMLInputStream interface, which reports its own read failures as
         * XMLStreamException.
         */
        public static ChildTask parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(xis, ChildTask.type, null);
        }

        public static ChildTask parse(final XMLInputStream xis, final XmlOptions options)
                throws XmlException, XMLStreamException {
            return (ChildTask) XmlBeans.getContextTypeLoader().parse(xis, ChildTask.type, options);
        }

        /**
         * Returns a wrapper that checks the events flowing through it against ChildTask.type, so
         * validation can happen while streaming rather than after an object is built.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ChildTask.type,
                    null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ChildTask.type,
                    options);
        }

        /**
         * Private and empty, so Factory remains a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
