/*
 * Binds through XmlBeans an XML document whose one root element, getFoldersListResponse, carries
 * an ordered, repeatable list of PublicFolder entries. Reading goes from the outer Factory's parse
 * to getGetFoldersListResponse, then through the folders either by position with
 * sizeOfPublicFolderArray and getPublicFolderArray(i), or all at once with getPublicFolderArray().
 * Building goes the other way: Factory.newInstance(), then addNewGetFoldersListResponse, then
 * addNewPublicFolder for each folder, filling in each returned PublicFolder. The document and the
 * root element resolve separate schema types from one type system, and each Factory uses only its
 * own type.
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
 * Works at the document level only: there is one root element to get, set or add, and the folders
 * themselves are reached through the nested GetFoldersListResponse.
 */
public interface GetFoldersListResponseDocument extends XmlObject {

    /**
     * SchemaType for the document as a whole. The outer Factory's parse methods bind against this
     * type rather than the element type below, so they read their input as a document rooted at
     * getFoldersListResponse.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            GetFoldersListResponseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
            .resolveHandle("getfolderslistresponse0d64doctype");

    /**
     * Gets the "getFoldersListResponse" element
     */
    GetFoldersListResponseDocument.GetFoldersListResponse getGetFoldersListResponse();

    /**
     * Sets the "getFoldersListResponse" element
     */
    void setGetFoldersListResponse(
            GetFoldersListResponseDocument.GetFoldersListResponse getFoldersListResponse);

    /**
     * Appends and returns a new empty "getFoldersListResponse" element
     */
    GetFoldersListResponseDocument.GetFoldersListResponse addNewGetFoldersListResponse();

    /**
     * An XML getFoldersListResponse element. This is a complex type.
     */
    public interface GetFoldersListResponse extends XmlObject {

        /**
         * SchemaType of the root element itself, used by the nested Factory. Its folder list is
         * positional: with two folders, removePublicFolder(0) drops the first, the former second
         * folder moves to position 0, and sizeOfPublicFolderArray() then returns 1.
         */
        SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                GetFoldersListResponseDocument.GetFoldersListResponse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                .resolveHandle("getfolderslistresponse282eelemtype");

        /**
         * Gets array of all "publicFolder" elements
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder[] getPublicFolderArray();

        /**
         * Gets ith "publicFolder" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder getPublicFolderArray(
                int i);

        /**
         * Returns number of "publicFolder" element
         */
        int sizeOfPublicFolderArray();

        /**
         * Sets array of all "publicFolder" element
         */
        void setPublicFolderArray(
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder[] array);

        /**
         * Sets ith "publicFolder" element
         */
        void setPublicFolderArray(int i,
                com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder publicFolder);

        /**
         * Inserts and returns a new empty value (as xml) as the ith
         * "publicFolder" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder insertNewPublicFolder(
                int i);

        /**
         * Appends and returns a new empty value (as xml) as the last
         * "publicFolder" element
         */
        com.ibm.norbevia.internal.hts.ws_ht.api.ext.PublicFolder addNewPublicFolder();

        /**
         * Removes the ith "publicFolder" element
         */
        void removePublicFolder(int i);

        /**
         * A factory class with static methods for creating instances of this
         * type.
         */

        public static final class Factory {
            /**
             * Gives an empty, free-standing response element with no folders. This nested Factory
             * has no parse methods, so an element read from XML comes from parsing the document
             * and calling getGetFoldersListResponse.
             */
            public static GetFoldersListResponseDocument.GetFoldersListResponse newInstance() {
                return (GetFoldersListResponseDocument.GetFoldersListResponse) XmlBeans
                .getContextTypeLoader()
                .newInstance(
                        GetFoldersListResponseDocument.GetFoldersListResponse.type,
                        null);
            }

            /**
             * The same as above, passing the caller's XmlOptions to the loader.
             */
            public static GetFoldersListResponseDocument.GetFoldersListResponse newInstance(
                    XmlOptions options) {
                return (GetFoldersListResponseDocument.GetFoldersListResponse) XmlBeans
                .getContextTypeLoader()
                .newInstance(
                        GetFoldersListResponseDocument.GetFoldersListResponse.type,
                        options);
            }

            /**
             * Kept private so the nested Factory can't be instantiated.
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
         * Starts an empty document with no root element. Adding one with
         * addNewGetFoldersListResponse is the first step before any folder can be added.
         */
        public static GetFoldersListResponseDocument newInstance() {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(
                            GetFoldersListResponseDocument.type,
                            null);
        }

        /**
         * Empty document again, with the caller's XmlOptions applied when the loader creates it.
         */
        public static GetFoldersListResponseDocument newInstance(
                XmlOptions options) {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .newInstance(
                            GetFoldersListResponseDocument.type,
                            options);
        }

        /** @param xmlAsString
         *            the string value to parse */

        public static GetFoldersListResponseDocument parse(String xmlAsString)
        throws XmlException {
            // Parses the string as a complete document bound to the document type and casts the
            // result. Text that is not well-formed gives an XmlException.
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xmlAsString,
                            GetFoldersListResponseDocument.type,
                            null);
        }

        /**
         * Options form of the string parse. Every parse overload in this Factory comes in such a
         * pair, with null standing for default options.
         */
        public static GetFoldersListResponseDocument parse(String xmlAsString,
                XmlOptions options) throws XmlException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xmlAsString,
                            GetFoldersListResponseDocument.type,
                            options);
        }

        /** @param file
         *            the file from which to load an xml document */

        public static GetFoldersListResponseDocument parse(File file)
        throws XmlException, IOException {
            // Reads the file, reporting I/O failures as IOException and parse failures as
            // XmlException.
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, GetFoldersListResponseDocument.type, null);
        }

        public static GetFoldersListResponseDocument parse(File file,
                XmlOptions options) throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(file, GetFoldersListResponseDocument.type, options);
        }

        /**
         * Fetches from the URL before parsing, so retrieval problems show up as IOException.
         */
        public static GetFoldersListResponseDocument parse(URL u)
        throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, GetFoldersListResponseDocument.type, null);
        }

        public static GetFoldersListResponseDocument parse(URL u,
                XmlOptions options) throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(u, GetFoldersListResponseDocument.type, options);
        }

        /**
         * Takes bytes, so the parser itself decides the character encoding from the document.
         */
        public static GetFoldersListResponseDocument parse(InputStream is)
        throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, GetFoldersListResponseDocument.type, null);
        }

        public static GetFoldersListResponseDocument parse(InputStream is,
                XmlOptions options) throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(is, GetFoldersListResponseDocument.type, options);
        }

        /**
         * Takes characters from a Reader, which has already handled decoding.
         */
        public static GetFoldersListResponseDocument parse(Reader r)
        throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, GetFoldersListResponseDocument.type, null);
        }

        public static GetFoldersListResponseDocument parse(Reader r,
                XmlOptions options) throws XmlException, IOException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(r, GetFoldersListResponseDocument.type, options);
        }

        /**
         * Binds what a StAX XMLStreamReader delivers. This source declares only XmlException.
         */
        public static GetFoldersListResponseDocument parse(
                XMLStreamReader sr) throws XmlException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            sr,
                            GetFoldersListResponseDocument.type,
                            null);
        }

        public static GetFoldersListResponseDocument parse(
                XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            sr,
                            GetFoldersListResponseDocument.type,
                            options);
        }

        /**
         * Binds a DOM Node already in memory, so no I/O exception is declared.
         */
        public static GetFoldersListResponseDocument parse(Node node)
        throws XmlException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            node,
                            GetFoldersListResponseDocument.type,
                            null);
        }

        public static GetFoldersListResponseDocument parse(Node node,
                XmlOptions options) throws XmlException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            node,
                            GetFoldersListResponseDocument.type,
                            options);
        }

        /**
         * Binds from the XmlBeans XMLInputStream, whose stream errors come as XMLStreamException.
         */
        public static GetFoldersListResponseDocument parse(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xis,
                            GetFoldersListResponseDocument.type,
                            null);
        }

        public static GetFoldersListResponseDocument parse(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (GetFoldersListResponseDocument) XmlBeans.getContextTypeLoader()
                    .parse(
                            xis,
                            GetFoldersListResponseDocument.type,
                            options);
        }

        /**
         * Builds no instance. It returns a stream wrapping xis that validates the events read
         * through it against the document type.
         */
        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(
                            xis,
                            GetFoldersListResponseDocument.type,
                            null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
                XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader()
                    .newValidatingXMLInputStream(
                            xis,
                            GetFoldersListResponseDocument.type,
                            options);
        }

        /**
         * Private constructor, because Factory only holds static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
