/*
 * Defines a typed XML view of an expression whose only declared member is an optional
 * expressionLanguage attribute of type anyURI. The attribute can be read or written either as a
 * plain String or as an XmlAnyURI value. isSet and unset report whether the attribute is present
 * and remove it. The Factory creates, parses and validates instances through the shared type
 * constant, and each result is cast to this interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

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

public interface TExpression extends XmlObject {

    /**
     * Loaded from the same schema type system as the other types in this package, but resolved
     * through its own handle. Each Factory call below passes this constant.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(TExpression.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "texpression76c2type");

    /**
     * Returns the attribute as text. Call isSetExpressionLanguage first to tell an absent
     * attribute from a present one.
     */
    String getExpressionLanguage();

    /**
     * Typed form of the same attribute, for when the value must be handled as an anyURI rather
     * than as a plain string.
     */
    XmlAnyURI xgetExpressionLanguage();

    boolean isSetExpressionLanguage();

    /**
     * Takes a String, while xsetExpressionLanguage takes an XmlAnyURI. Both write the single
     * attribute.
     */
    void setExpressionLanguage(String expressionLanguage);

    void xsetExpressionLanguage(XmlAnyURI expressionLanguage);

    /**
     * Removes the attribute, after which isSetExpressionLanguage reports false.
     */
    void unsetExpressionLanguage();

    /**
     * Creation and parsing entry points bound to TExpression.type through the context type loader.
     * A null options argument means default options.
     */
    public static final class Factory {

        public static TExpression newInstance() {
            return (TExpression) XmlBeans.getContextTypeLoader().newInstance(TExpression.type, null);
        }

        public static TExpression newInstance(XmlOptions options) {
            return (TExpression) XmlBeans.getContextTypeLoader().newInstance(TExpression.type, options);
        }

        /**
         * Input that is not well-formed XML raises XmlException instead of returning a partial
         * object.
         */
        public static TExpression parse(String xmlAsString) throws XmlException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(xmlAsString, TExpression.type, null);
        }

        public static TExpression parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(xmlAsString, TExpression.type, options);
        }

        /**
         * Source-based overloads can also fail with IOException while the file, URL, stream or
         * reader is being read.
         */
        public static TExpression parse(File file) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(file, TExpression.type, null);
        }

        public static TExpression parse(File file, XmlOptions options) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(file, TExpression.type, options);
        }

        public static TExpression parse(URL u) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(u, TExpression.type, null);
        }

        public static TExpression parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(u, TExpression.type, options);
        }

        public static TExpression parse(InputStream is) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(is, TExpression.type, null);
        }

        public static TExpression parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(is, TExpression.type, options);
        }

        public static TExpression parse(Reader r) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(r, TExpression.type, null);
        }

        public static TExpression parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(r, TExpression.type, options);
        }

        /**
         * These overloads parse from an open XMLStreamReader or an existing DOM Node instead of
         * from raw text.
         */
        public static TExpression parse(XMLStreamReader sr) throws XmlException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(sr, TExpression.type, null);
        }

        public static TExpression parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(sr, TExpression.type, options);
        }

        public static TExpression parse(Node node) throws XmlException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(node, TExpression.type, null);
        }

        public static TExpression parse(Node node, XmlOptions options) throws XmlException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(node, TExpression.type, options);
        }

        /**
         * XMLInputStream overloads may also throw XMLStreamException raised by the stream itself.
         */
        public static TExpression parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(xis, TExpression.type, null);
        }

        public static TExpression parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (TExpression) XmlBeans.getContextTypeLoader().parse(xis, TExpression.type, options);
        }

        /**
         * Returns a wrapper that checks the stream's events against TExpression.type as they pass
         * through. The caller must read the wrapper, not the original stream, for the check to
         * happen.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TExpression.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, TExpression.type, options);
        }

        /**
         * Blocks instantiation, so every member of Factory is reached statically.
         */
        private Factory() {
        }
    }
}
