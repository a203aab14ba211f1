/*
 * Binds one XML complex type through XmlBeans: a single commentType value, readable as an
 * enumeration constant or in its XML form, followed by an ordered, repeatable list of TComment
 * elements. The interface methods read and change that XML directly, addressing the comment list
 * either as a whole array or by position, and the nested Factory is how instances are created or
 * read from XML. Each Factory method hands the static type field to the thread's context type
 * loader, and the methods that build or parse cast the result to this interface. That field
 * therefore has to resolve before any factory call can work.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import com.ibm.norbevia.internal.hts.ws_ht.api.TComment;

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

/**
 * Callers only ever hold this interface, and the object behind it is whatever the XmlBeans type
 * loader creates for the schema type. Because it extends XmlObject, the usual copy, validate and
 * save operations apply as well.
 */
public interface GetCommentsByTypeGroup extends XmlObject {

    /**
     * Resolves this type's SchemaType once, when the interface is initialized, by looking up the
     * handle in the compiled type system found on this interface's own class loader. Every Factory
     * overload below passes it, so the loader builds, parses or validates against exactly this
     * type.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            GetCommentsByTypeGroup.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("getcommentsbytypegroup49detype");

    /**
     * Gets the "commentType" element
     */
    CommentType.Enum getCommentType();

    /**
     * Gets (as xml) the "commentType" element
     */
    CommentType xgetCommentType();

    /**
     * Sets the "commentType" element
     */
    void setCommentType(CommentType.Enum commentType);

    /**
     * Sets (as xml) the "commentType" element
     */
    void xsetCommentType(CommentType commentType);

    /**
     * Gets array of all "comment" elements
     */
    TComment[] getCommentArray();

    /**
     * Gets ith "comment" element
     */
    TComment getCommentArray(int i);

    /**
     * Returns number of "comment" element
     */
    int sizeOfCommentArray();

    /**
     * Sets array of all "comment" element
     */
    void setCommentArray(TComment[] array);

    /**
     * Sets ith "comment" element
     */
    void setCommentArray(int i, TComment comment);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "comment"
     * element
     */
    TComment insertNewComment(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "comment"
     * element
     */
    TComment addNewComment();

    /**
     * Removes the ith "comment" element
     */
    void removeComment(int i);

    /**
     * A factory class with static methods for creating instances of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty instance with default options, which is what the null argument asks
         * for. It starts with no commentType and no comments, so two calls to addNewComment() on
         * it leave sizeOfCommentArray() at 2.
         */
        public static GetCommentsByTypeGroup newInstance() {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .newInstance(
                            GetCommentsByTypeGroup.type, null);
        }

        /**
         * Works like the no-argument form, except that the caller's XmlOptions steer how the
         * loader creates the instance.
         */
        public static GetCommentsByTypeGroup newInstance(
                XmlOptions options) {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .newInstance(
                            GetCommentsByTypeGroup.type, options);
        }

        /** @param xmlAsString
         *            the string value to parse */

        public static GetCommentsByTypeGroup parse(String xmlAsString)
        throws XmlException {
            // Parses the whole string against this type with default options. Text that is not
            // well-formed XML surfaces as an XmlException.
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            xmlAsString,
                            GetCommentsByTypeGroup.type,
                            null);
        }

        /**
         * Parses the string with the caller's options. Each parse overload below pairs with a form
         * that passes null for default options.
         */
        public static GetCommentsByTypeGroup parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            xmlAsString,
                            GetCommentsByTypeGroup.type,
                            options);
        }

        /** @param file
         *            the file from which to load an xml document */

        public static GetCommentsByTypeGroup parse(File file)
        throws XmlException, IOException {
            // Reads the file's contents and parses them. A file that can't be read gives an
            // IOException, and content that can't be parsed gives an XmlException.
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(file, GetCommentsByTypeGroup.type, null);
        }

        /**
         * File parse with the caller's options, so both the I/O and the parse failure cases still
         * apply.
         */
        public static GetCommentsByTypeGroup parse(File file,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(file, GetCommentsByTypeGroup.type, options);
        }

        /**
         * Fetches the document from the URL before parsing, so network or access failures arrive
         * as IOException.
         */
        public static GetCommentsByTypeGroup parse(URL u)
        throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(u, GetCommentsByTypeGroup.type, null);
        }

        public static GetCommentsByTypeGroup parse(URL u,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(u, GetCommentsByTypeGroup.type, options);
        }

        /**
         * Reads raw bytes, leaving the XML parser to work out the character encoding from the
         * document itself.
         */
        public static GetCommentsByTypeGroup parse(InputStream is)
        throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(is, GetCommentsByTypeGroup.type, null);
        }

        public static GetCommentsByTypeGroup parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(is, GetCommentsByTypeGroup.type, options);
        }

        /**
         * The Reader already supplies characters, so any decoding has been done by the Reader and
         * not by the parser.
         */
        public static GetCommentsByTypeGroup parse(Reader r)
        throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(r, GetCommentsByTypeGroup.type, null);
        }

        public static GetCommentsByTypeGroup parse(Reader r,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(r, GetCommentsByTypeGroup.type, options);
        }

        /**
         * Binds the XML that a StAX XMLStreamReader delivers. Unlike the file, URL and stream
         * forms, this one declares no IOException.
         */
        public static GetCommentsByTypeGroup parse(
                XMLStreamReader sr) throws XmlException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            sr,
                            GetCommentsByTypeGroup.type,
                            null);
        }

        public static GetCommentsByTypeGroup parse(XMLStreamReader sr,
                XmlOptions options) throws XmlException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            sr,
                            GetCommentsByTypeGroup.type,
                            options);
        }

        /**
         * Parses from a DOM Node already in memory, so no I/O is involved and only XmlException is
         * declared.
         */
        public static GetCommentsByTypeGroup parse(Node node)
        throws XmlException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            node,
                            GetCommentsByTypeGroup.type,
                            null);
        }

        public static GetCommentsByTypeGroup parse(Node node,
                XmlOptions options) throws XmlException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            node,
                            GetCommentsByTypeGroup.type,
                            options);
        }

        /**
         * Takes the XmlBeans XMLInputStream form, whose read failures are reported as
         * XMLStreamException in addition to XmlException.
         */
        public static GetCommentsByTypeGroup parse(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            xis,
                            GetCommentsByTypeGroup.type,
                            null);
        }

        public static GetCommentsByTypeGroup parse(XMLInputStream xis,
                XmlOptions options) throws XmlException, XMLStreamException {
            return (GetCommentsByTypeGroup) XmlBeans.getContextTypeLoader()
                    .parse(
                            xis,
                            GetCommentsByTypeGroup.type,
                            options);
        }

        /**
         * Returns a stream rather than an instance: it wraps xis and checks the events read
         * through it against this type. Validation therefore happens while the caller consumes the
         * returned stream.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(
                            xis,
                            GetCommentsByTypeGroup.type,
                            null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(
                            xis,
                            GetCommentsByTypeGroup.type,
                            options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
