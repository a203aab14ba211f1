/*
 * Represents an XML string type whose values map onto two Java constants, USER and AUDIT. The
 * nested Enum holds one shared instance per value, indexed in a static table both by its text and
 * by its int code, 1 or 2. The interface re-exports those instances and codes for comparisons and
 * switch statements. enumValue and set move between the XML value and these instances, while the
 * Factory creates, parses or converts values against the resolved schema type.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface CommentType extends XmlString {

    /**
     * Resolved when the interface is first initialised; Factory.newValue and every loader call
     * below depend on it.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(CommentType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "commenttype87fbtype");

    /**
     * Calling Enum.forString here initialises Enum and builds its table first, so USER is the very
     * instance the table hands out for the text USER and can be compared with ==.
     */
    public final static Enum USER = Enum.forString("USER");
    public final static Enum AUDIT = Enum.forString("AUDIT");
    /**
     * These copies of the Enum codes are compile-time constants, usable as case labels when
     * switching on enumValue().intValue(); for example, an AUDIT value gives 2.
     */
    public final static int INT_USER = Enum.INT_USER;
    public final static int INT_AUDIT = Enum.INT_AUDIT;

    /**
     * Returns the current string value as one of the shared Enum instances, so callers can test it
     * with == USER or switch on its intValue.
     */
    public StringEnumAbstractBase enumValue();

    /**
     * Sets this string's value from the given enumeration instance, the reverse of enumValue.
     */
    public void set(StringEnumAbstractBase e);

    /**
     * The constructor is private, so the only instances are the two built into table plus
     * deserialized copies, which readResolve swaps back for the shared ones.
     */
    public static final class Enum extends StringEnumAbstractBase {
        /**
         * Codes start at 1. Adding a value needs a fresh code here, an entry in table, and
         * matching constants in the interface.
         */
        static final int INT_USER = 1;
        static final int INT_AUDIT = 2;

        /**
         * Looks the text up in table; for example, forString("AUDIT") returns the instance whose
         * intValue is 2.
         */
        public static Enum forString(final String s) {
            return (Enum) table.forString(s);
        }

        /**
         * Reverse lookup by code; for example, forInt(1) yields USER.
         */
        public static Enum forInt(final int i) {
            return (Enum) table.forInt(i);
        }

        /**
         * Hands the text and the code to StringEnumAbstractBase, which backs toString and
         * intValue.
         */
        private Enum(final String s, final int i) {
            super(s, i);
        }

        /**
         * Built during class initialisation, so it exists before any outside call to forString or
         * forInt can run, even though it is declared after them.
         */
        public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("USER", INT_USER), new Enum("AUDIT", INT_AUDIT), });
        /**
         * Kept fixed so that serialized instances remain readable when this class is recompiled.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Java serialization calls this after reading an instance. Returning forInt(intValue())
         * replaces the fresh copy with the shared one, so a deserialized AUDIT with code 2 becomes
         * the AUDIT constant and identity checks stay valid.
         */
        private java.lang.Object readResolve() {
            return forInt(intValue());
        }
    }

    public static final class Factory {
        /**
         * Converts a Java object into an immutable value of this schema type by calling
         * SchemaType.newValue directly, without the context type loader that the other Factory
         * methods use.
         */
        public static CommentType newValue(final java.lang.Object obj) {
            return (CommentType) type.newValue(obj);
        }

        /**
         * Creates an empty instance typed by CommentType.type.
         */
        public static CommentType newInstance() {
            return (CommentType) XmlBeans.getContextTypeLoader().newInstance(CommentType.type, null);
        }

        public static CommentType newInstance(final XmlOptions options) {
            return (CommentType) XmlBeans.getContextTypeLoader().newInstance(CommentType.type, options);
        }

        /**
         * Parses the string as a CommentType. Malformed XML raises XmlException, and whether the
         * text is USER or AUDIT is checked only when the result is validated.
         */
        public static CommentType parse(final String xmlAsString) throws XmlException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(xmlAsString, CommentType.type,
                    null);
        }

        public static CommentType parse(final String xmlAsString, final XmlOptions options)
                throws XmlException {
            return (CommentType) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, CommentType.type, options);
        }

        /**
         * Reads a file; failures to read it arrive as IOException.
         */
        public static CommentType parse(final File file) throws XmlException, IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(file, CommentType.type, null);
        }

        public static CommentType parse(final File file, final XmlOptions options) throws XmlException,
                IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(file, CommentType.type, options);
        }

        public static CommentType parse(final URL u) throws XmlException, IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(u, CommentType.type, null);
        }

        public static CommentType parse(final URL u, final XmlOptions options) throws XmlException,
                IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(u, CommentType.type, options);
        }

        /**
         * Byte input, so the XML determines its own character encoding.
         */
        public static CommentType parse(final InputStream is) throws XmlException, IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(is, CommentType.type, null);
        }

        public static CommentType parse(final InputStream is, final XmlOptions options)
                throws XmlException, IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(is, CommentType.type, options);
        }

        /**
         * Character input that the Reader has already decoded.
         */
        public static CommentType parse(final Reader r) throws XmlException, IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(r, CommentType.type, null);
        }

        public static CommentType parse(final Reader r, final XmlOptions options) throws XmlException,
                IOException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(r, CommentType.type, options);
        }

        /**
         * Builds the value from StAX events and declares only XmlException.
         */
        public static CommentType parse(final XMLStreamReader sr) throws XmlException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(sr, CommentType.type, null);
        }

        public static CommentType parse(final XMLStreamReader sr, final XmlOptions options)
                throws XmlException {
            return (CommentType) XmlBeans.getContextTypeLoader()
                    .parse(sr, CommentType.type, options);
        }

        /**
         * Builds the value from an existing DOM node.
         */
        public static CommentType parse(final Node node) throws XmlException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(node, CommentType.type, null);
        }

        public static CommentType parse(final Node node, final XmlOptions options) throws XmlException {
            return (CommentType) XmlBeans.getContextTypeLoader()
                    .parse(node, CommentType.type, options);
        }

        /**
         * Reads from an XmlBeans XMLInputStream, whose failures surface as XMLStreamException.
         */
        public static CommentType parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(xis, CommentType.type, null);
        }

        public static CommentType parse(final XMLInputStream xis, final XmlOptions options)
                throws XmlException, XMLStreamException {
            return (CommentType) XmlBeans.getContextTypeLoader().parse(xis, CommentType.type, options);
        }

        /**
         * Wraps the stream so that events passing through are checked against CommentType.type as
         * they flow.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CommentType.type,
                    null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis,
                final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CommentType.type,
                    options);
        }

        /**
         * Prevents instances; Factory only groups static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
