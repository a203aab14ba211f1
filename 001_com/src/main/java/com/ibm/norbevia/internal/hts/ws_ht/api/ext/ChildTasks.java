/*
 * Models an XML element type that carries a ChildTask child, reached through get, set and add-new
 * accessors, with a static Factory that creates or parses such objects. The schema type constant
 * is resolved once, when the interface is first initialised, from a compiled type system found
 * through this interface's class loader. Every Factory method hands that constant to the context
 * type loader, so a parsed result is typed as ChildTasks and the cast on each return matches it.
 * Use addNewChildTask to build a child in place and then fill it, or use setChildTask to set the
 * child to one built elsewhere.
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

/** A new interface for this enhanced element */
public interface ChildTasks extends XmlObject {
    /** SchemaType for this type */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ChildTasks.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "childtasksf5b0type");

    /** Gets the ChildTask enhanced property */
    ChildTask getChildTask();

    /** Sets the ChildTask enhanced property */
    void setChildTask(ChildTask childTask);

    /** Add and return a new, empty ChildTask enhanced property */
    ChildTask addNewChildTask();

    /** A Factory containing all static methods */
    final class Factory {
        /**
         * Creates an empty ChildTasks with no content yet; addNewChildTask or setChildTask then
         * supplies the child.
         */
        public static ChildTasks newInstance() {
            return (ChildTasks) XmlBeans.getContextTypeLoader().newInstance(ChildTasks.type, null);
        }

        /**
         * The XmlOptions given here replace the null defaults that the no-argument form passes.
         */
        public static ChildTasks newInstance(final XmlOptions options) {
            return (ChildTasks) XmlBeans.getContextTypeLoader().newInstance(ChildTasks.type, options);
        }

        /**
         * Parses the string as a ChildTasks. Errors in the XML text come back as XmlException, and
         * schema rules apply only if the result is validated afterwards.
         */
        public static ChildTasks parse(final String xmlAsString) throws XmlException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(xmlAsString, ChildTasks.type, null);
        }

        public static ChildTasks parse(final String xmlAsString, final XmlOptions options)
                throws XmlException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(xmlAsString, ChildTasks.type,
                    options);
        }

        /**
         * File variant. Failures to read the file are reported as IOException, separate from
         * errors in the XML.
         */
        public static ChildTasks parse(final File file) throws XmlException, IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(file, ChildTasks.type, null);
        }

        public static ChildTasks parse(final File file, final XmlOptions options) throws XmlException,
                IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(file, ChildTasks.type, options);
        }

        /**
         * Fetches the resource at the URL and parses it; fetch failures surface as IOException.
         */
        public static ChildTasks parse(final URL u) throws XmlException, IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(u, ChildTasks.type, null);
        }

        public static ChildTasks parse(final URL u, final XmlOptions options) throws XmlException,
                IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(u, ChildTasks.type, options);
        }

        /**
         * Byte input, decoded using the encoding that the XML itself declares or implies.
         */
        public static ChildTasks parse(final InputStream is) throws XmlException, IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(is, ChildTasks.type, null);
        }

        public static ChildTasks parse(final InputStream is, final XmlOptions options)
                throws XmlException, IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(is, ChildTasks.type, options);
        }

        /**
         * Character input, where decoding has already been done by the Reader.
         */
        public static ChildTasks parse(final Reader r) throws XmlException, IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(r, ChildTasks.type, null);
        }

        public static ChildTasks parse(final Reader r, final XmlOptions options) throws XmlException,
                IOException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(r, ChildTasks.type, options);
        }

        /**
         * Consumes events from a StAX reader and declares only XmlException.
         */
        public static ChildTasks parse(final XMLStreamReader sr) throws XmlException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(sr, ChildTasks.type, null);
        }

        public static ChildTasks parse(final XMLStreamReader sr, final XmlOptions options)
                throws XmlException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(sr, ChildTasks.type, options);
        }

        /**
         * Builds the object from a DOM node, for callers that already hold a parsed tree.
         */
        public static ChildTasks parse(final Node node) throws XmlException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(node, ChildTasks.type, null);
        }

        public static ChildTasks parse(final Node node, final XmlOptions options) throws XmlException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(node, ChildTasks.type, options);
        }

        /**
         * Reads from an XmlBeans XMLInputStream, whose failures come back as XMLStreamException.
         */
        public static ChildTasks parse(final XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(xis, ChildTasks.type, null);
        }

        public static ChildTasks parse(final XMLInputStream xis, final XmlOptions options)
                throws XmlException, XMLStreamException {
            return (ChildTasks) XmlBeans.getContextTypeLoader().parse(xis, ChildTasks.type, options);
        }

        /**
         * Wraps the stream so that each event passing through is checked against ChildTasks.type.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ChildTasks.type,
                    null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, ChildTasks.type,
                    options);
        }

        /**
         * Blocks instantiation, since all Factory members are static.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
