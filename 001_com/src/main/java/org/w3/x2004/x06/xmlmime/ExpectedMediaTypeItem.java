/*
 * Declares the XmlBeans binding for a string-valued schema type and gives it a static Factory for
 * creating or parsing instances. The type field resolves the compiled schema once, through this
 * interface's class loader, and every Factory method passes it to the context type loader, so each
 * result is bound to this type. Each input form has an overload without options, which passes null
 * to use the loader's defaults, and one that takes XmlOptions to tune parsing.
 */
package org.w3.x2004.x06.xmlmime;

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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ExpectedMediaTypeItem extends XmlString {
    /**
     * Resolved once when the interface is initialized; if the compiled type system or the handle
     * cannot be found on this class loader, the first use of the interface fails.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            ExpectedMediaTypeItem.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("expectedmediatypeitemd20btype");

    /**
     * Groups the entry points that build instances of this type; every method returns the loader's
     * result cast to ExpectedMediaTypeItem.
     */
    public final static class Factory {
        /**
         * Converts a plain Java value through the schema type itself rather than the context
         * loader, so the object must be acceptable as this type's string content.
         */
        public static ExpectedMediaTypeItem newValue(Object obj) {
            return (ExpectedMediaTypeItem) type.newValue(obj);
        }

        public static ExpectedMediaTypeItem newInstance() {
            // Creates an empty instance with the loader's defaults; the null argument means no
            // XmlOptions.
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static ExpectedMediaTypeItem newInstance(XmlOptions options) {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * The string is taken as XML markup to parse, not as the text value; malformed input or
         * content not matching the type raises XmlException.
         */
        public static ExpectedMediaTypeItem parse(String xmlAsString) throws XmlException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, null);
        }

        public static ExpectedMediaTypeItem parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(xmlAsString, type, options);
        }

        /**
         * Reading a file can fail with IOException as well as with XmlException for bad content.
         */
        public static ExpectedMediaTypeItem parse(File file) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static ExpectedMediaTypeItem parse(File file, XmlOptions options) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        /**
         * The URL is opened and read by the loader, so network or access errors surface as
         * IOException.
         */
        public static ExpectedMediaTypeItem parse(URL u) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static ExpectedMediaTypeItem parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        /**
         * The stream is read as XML bytes, so the character encoding comes from the document
         * itself.
         */
        public static ExpectedMediaTypeItem parse(InputStream is) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static ExpectedMediaTypeItem parse(InputStream is, XmlOptions options) throws XmlException,
                IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        /**
         * The Reader already supplies characters, so any encoding declared in the XML does not
         * change how the text is decoded.
         */
        public static ExpectedMediaTypeItem parse(Reader r) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static ExpectedMediaTypeItem parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        /**
         * Parses from a StAX reader positioned in an existing stream, so only the events from its
         * current position are consumed.
         */
        public static ExpectedMediaTypeItem parse(XMLStreamReader sr) throws XmlException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(sr, type, null);
        }

        public static ExpectedMediaTypeItem parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(sr, type, options);
        }

        /**
         * Builds the instance from an existing DOM node instead of serialized text.
         */
        public static ExpectedMediaTypeItem parse(Node node) throws XmlException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(node, type, null);
        }

        public static ExpectedMediaTypeItem parse(Node node, XmlOptions options) throws XmlException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(node, type, options);
        }

        /**
         * The older XMLInputStream form can also raise XMLStreamException while events are pulled.
         */
        public static ExpectedMediaTypeItem parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static ExpectedMediaTypeItem parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (ExpectedMediaTypeItem) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        /**
         * Returns a stream that checks events against this type as they pass, rather than building
         * an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
