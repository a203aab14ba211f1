/*
 * Binds through XmlBeans an XML document whose single root element, getCommentsByTypeResponse,
 * holds an ordered, repeatable list of GetCommentsByTypeGroup entries, each pairing a comment type
 * with its comments. To read one, parse the document with the outer Factory, call
 * getGetCommentsByTypeResponse, then walk the groups with sizeOfGetCommentsByTypeGroupArray and
 * getGetCommentsByTypeGroupArray(i). To build one, start from Factory.newInstance(), call
 * addNewGetCommentsByTypeResponse, then call addNewGetCommentsByTypeGroup once per group and fill
 * in each returned group. The document and the inner element each resolve their own schema type
 * from one type system, and each Factory works only with its own type.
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

/**
 * The document level sits above the element. Its methods get, set or create the single root
 * element, while the group list itself is reached through the nested GetCommentsByTypeResponse.
 */
public interface GetCommentsByTypeResponseDocument extends XmlObject {

    /**
     * Resolves the document type, not the element type of the nested interface. The outer Factory
     * parses against this one, so its input is read as a whole document rooted at
     * getCommentsByTypeResponse.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            GetCommentsByTypeResponseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("getcommentsbytyperesponse3488doctype");

    /**
     * Gets the "getCommentsByTypeResponse" element
     */
    GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse getGetCommentsByTypeResponse();

    /**
     * Sets the "getCommentsByTypeResponse" element
     */
    void setGetCommentsByTypeResponse(
            GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse getCommentsByTypeResponse);

    /**
     * Appends and returns a new empty "getCommentsByTypeResponse" element
     */
    GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse addNewGetCommentsByTypeResponse();

    /**
     * An XML getCommentsByTypeResponse element. This is a complex type.
     */
    public interface GetCommentsByTypeResponse extends XmlObject {

        /**
         * Resolves the root element's own type from the same type system, and the nested Factory
         * creates values of this type. The group list it exposes is positional. For example, with
         * three groups, insertNewGetCommentsByTypeGroup(1) puts a new empty group at position 1,
         * moves the old positions 1 and 2 to 2 and 3, and raises
         * sizeOfGetCommentsByTypeGroupArray() to 4.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                .resolveHandle("getcommentsbytyperesponse6380elemtype");

        /**
         * Gets array of all "getCommentsByTypeGroup" elements
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup[] getGetCommentsByTypeGroupArray();

        /**
         * Gets ith "getCommentsByTypeGroup" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup getGetCommentsByTypeGroupArray(
                int i);

        /**
         * Returns number of "getCommentsByTypeGroup" element
         */
        int sizeOfGetCommentsByTypeGroupArray();

        /**
         * Sets array of all "getCommentsByTypeGroup" element
         */
        void setGetCommentsByTypeGroupArray(
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup[] array);

        /**
         * Sets ith "getCommentsByTypeGroup" element
         */
        void setGetCommentsByTypeGroupArray(int i,
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup getCommentsByTypeGroup);

        /**
         * Inserts and returns a new empty value (as xml) as the ith
         * "getCommentsByTypeGroup" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup insertNewGetCommentsByTypeGroup(
                int i);

        /**
         * Appends and returns a new empty value (as xml) as the last
         * "getCommentsByTypeGroup" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.GetCommentsByTypeGroup addNewGetCommentsByTypeGroup();

        /**
         * Removes the ith "getCommentsByTypeGroup" element
         */
        void removeGetCommentsByTypeGroup(int i);

        /**
         * A factory class with static methods for creating instances of this
         * type.
         */

        public static final class Factory {
            /**
             * Creates a free-standing, empty response element with no groups. The nested Factory
             * offers only newInstance, so getting this element from XML means parsing the document
             * with the outer Factory and calling getGetCommentsByTypeResponse.
             */
            public static GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse newInstance() {
                return (GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse) XmlBeans
                .getContextTypeLoader()
                .newInstance(
                        GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse.type,
                        null);
            }

            /**
             * Works as above, with caller-supplied XmlOptions passed to the loader.
             */
            public static GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse newInstance(
                    XmlOptions options) {
                return (GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse) XmlBeans
                .getContextTypeLoader()
                .newInstance(
                        GetCommentsByTypeResponseDocument.GetCommentsByTypeResponse.type,
                        options);
            }

            /**
             * Private, so the nested Factory is never instantiated.
             */
            private Factory() {
            } // No instance of this class allowed
        }
    }

    /**
     * A factory class with static methods for creating instances of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty document. It has no root element until addNewGetCommentsByTypeResponse
         * or setGetCommentsByTypeResponse puts one in place, and that step has to come before any
         * group can be added.
         */
        public static GetCommentsByTypeResponseDocument newInstance() {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(
                            GetCommentsByTypeResponseDocument.type,
                            null);
        }

        /**
         * The same, with XmlOptions handed to the type loader.
         */
        public static GetCommentsByTypeResponseDocument newInstance(
                XmlOptions options) {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(
                            GetCommentsByTypeResponseDocument.type,
                            options);
        }

        /** @param xmlAsString
         *            the string value to parse */

        public static GetCommentsByTypeResponseDocument parse(String xmlAsString)
        throws XmlException {
            // Parses a full XML document from the string against the document type and casts the
            // loader's result to this interface. Malformed text raises an XmlException.
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xmlAsString,
                            GetCommentsByTypeResponseDocument.type,
                            null);
        }

        /**
         * Options variant of the string parse. The null-options overloads in this Factory behave
         * as their options forms with default options.
         */
        public static GetCommentsByTypeResponseDocument parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xmlAsString,
                            GetCommentsByTypeResponseDocument.type,
                            options);
        }

        /** @param file
         *            the file from which to load an xml document */

        public static GetCommentsByTypeResponseDocument parse(File file)
        throws XmlException, IOException {
            // Loads from a file. Read failures come out as IOException, and parse failures as
            // XmlException.
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, GetCommentsByTypeResponseDocument.type, null);
        }

        /**
         * File parse with the caller's options, which carries the same two failure paths.
         */
        public static GetCommentsByTypeResponseDocument parse(File file,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, GetCommentsByTypeResponseDocument.type, options);
        }

        /**
         * Reads the document from the URL, so connection or access errors are reported as
         * IOException.
         */
        public static GetCommentsByTypeResponseDocument parse(URL u)
        throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, GetCommentsByTypeResponseDocument.type, null);
        }

        public static GetCommentsByTypeResponseDocument parse(URL u,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, GetCommentsByTypeResponseDocument.type, options);
        }

        /**
         * Parses bytes from the stream, letting the XML parser determine the encoding from the
         * content.
         */
        public static GetCommentsByTypeResponseDocument parse(InputStream is)
        throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, GetCommentsByTypeResponseDocument.type, null);
        }

        public static GetCommentsByTypeResponseDocument parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, GetCommentsByTypeResponseDocument.type, options);
        }

        /**
         * Parses characters from a Reader, which has already done any decoding.
         */
        public static GetCommentsByTypeResponseDocument parse(Reader r)
        throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, GetCommentsByTypeResponseDocument.type, null);
        }

        public static GetCommentsByTypeResponseDocument parse(Reader r,
                XmlOptions options) throws XmlException, IOException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, GetCommentsByTypeResponseDocument.type, options);
        }

        /**
         * Consumes events from a StAX reader. No IOException is declared for this source.
         */
        public static GetCommentsByTypeResponseDocument parse(
                XMLStreamReader sr) throws XmlException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            sr,
                            GetCommentsByTypeResponseDocument.type,
                            null);
        }

        public static GetCommentsByTypeResponseDocument parse(
                XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            sr,
                            GetCommentsByTypeResponseDocument.type,
                            options);
        }

        /**
         * Parses a DOM Node held in memory, so only XmlException can be thrown.
         */
        public static GetCommentsByTypeResponseDocument parse(Node node)
        throws XmlException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            node,
                            GetCommentsByTypeResponseDocument.type,
                            null);
        }

        public static GetCommentsByTypeResponseDocument parse(Node node,
                XmlOptions options) throws XmlException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            node,
                            GetCommentsByTypeResponseDocument.type,
                            options);
        }

        /**
         * Accepts the XmlBeans XMLInputStream, whose own failures are raised as
         * XMLStreamException.
         */
        public static GetCommentsByTypeResponseDocument parse(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xis,
                            GetCommentsByTypeResponseDocument.type,
                            null);
        }

        public static GetCommentsByTypeResponseDocument parse(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (GetCommentsByTypeResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xis,
                            GetCommentsByTypeResponseDocument.type,
                            options);
        }

        /**
         * Returns a wrapper over xis that checks the events passing through it against the
         * document type, instead of building an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(
                            xis,
                            GetCommentsByTypeResponseDocument.type,
                            null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(
                            xis,
                            GetCommentsByTypeResponseDocument.type,
                            options);
        }

        /**
         * Private constructor, because this Factory only groups static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
