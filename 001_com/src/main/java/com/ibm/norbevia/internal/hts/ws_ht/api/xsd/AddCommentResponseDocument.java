/*
 * Binds an add-comment response document, whose root element is AddCommentResponse, to schema
 * types and turns XML into typed objects. Each of the two `type` fields looks up a handle in the
 * same named type system, which the Claim and ClaimResponse documents in this package also use.
 * The outer Factory builds an empty document or parses one from strings, files, URLs, byte or
 * character streams, StAX readers, DOM nodes or XMLBeans input streams. Callers then reach the
 * root through getAddCommentResponse, or create it with addNewAddCommentResponse when they build a
 * response from scratch.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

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
 * Document-level view: it wraps exactly one root element, the AddCommentResponse below, and adds
 * nothing beyond XmlObject except the three root accessors.
 */
public interface AddCommentResponseDocument extends XmlObject {
    /**
     * Schema type for the document as a whole, resolved once when the interface is initialized. It
     * uses this interface's own class loader, so the named type system must be visible to that
     * loader. Every Factory method below passes this value to the loader to fix what it creates or
     * parses.
     */
    SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(AddCommentResponseDocument.class.getClassLoader(),
                                                       "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentresponse9d32doctype");

    /**
     * Returns the typed root element of this document. Its content is read through the nested
     * interface.
     */
    AddCommentResponseDocument.AddCommentResponse getAddCommentResponse();

    /**
     * Replaces the document's root element with the given element's content.
     */
    void setAddCommentResponse(AddCommentResponseDocument.AddCommentResponse addcommentresponse);

    /**
     * Creates an empty root element inside this document and returns it for filling, so no
     * standalone element has to be built first.
     */
    AddCommentResponseDocument.AddCommentResponse addNewAddCommentResponse();

    /**
     * Element-level view of the response. It declares no accessors of its own, so its content is
     * reachable only through the generic XmlObject methods such as cursors or path selection.
     */
    public static interface AddCommentResponse extends XmlObject {
        /**
         * Element type, resolved from the same type system as the document type but under its own
         * handle. The two must stay consistent, or the document's root and this element would
         * disagree on type.
         */
        SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(AddCommentResponse.class.getClassLoader(),
                                                           "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentresponseb0edelemtype");

        /**
         * Offers creation only, with no parse methods: to read an element from XML, parse the
         * enclosing document and call getAddCommentResponse.
         */
        public static final class Factory {
            /**
             * Creates a detached element of the element type with the library's default options.
             */
            public static AddCommentResponseDocument.AddCommentResponse newInstance() {
                return (AddCommentResponseDocument.AddCommentResponse) XmlBeans.getContextTypeLoader().newInstance(AddCommentResponseDocument.AddCommentResponse.type,
                                                                                                                   null);
            }

            /**
             * Same as the no-argument form, but the caller's options control how the instance is
             * created.
             */
            public static AddCommentResponseDocument.AddCommentResponse newInstance(XmlOptions options) {
                return (AddCommentResponseDocument.AddCommentResponse) XmlBeans.getContextTypeLoader().newInstance(AddCommentResponseDocument.AddCommentResponse.type,
                                                                                                                   options);
            }

            /**
             * Private so that the holder of static methods cannot be instantiated.
             */
            private Factory() {
            }
        }
    }

    /**
     * Entry point for documents. Every method delegates to the context type loader, which is tied
     * to the current thread's context class loader, with the document type fixed, and casts the
     * result to this interface.
     */
    public static final class Factory {
        /**
         * Returns a new document with no root element yet; call addNewAddCommentResponse before
         * writing content.
         */
        public static AddCommentResponseDocument newInstance() {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().newInstance(AddCommentResponseDocument.type,
                                                                                            null);
        }

        /**
         * The options govern creation only. Passing null behaves like the no-argument form.
         */
        public static AddCommentResponseDocument newInstance(XmlOptions options) {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().newInstance(AddCommentResponseDocument.type,
                                                                                            options);
        }

        /**
         * Parses XML text held in memory. Malformed input or XML that does not fit the document
         * type is reported as XmlException.
         */
        public static AddCommentResponseDocument parse(String xmlAsString) throws XmlException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        /**
         * Each parse overload comes in a pair; the variant without options passes null, which
         * selects the library defaults.
         */
        public static AddCommentResponseDocument parse(String xmlAsString,
                                                       XmlOptions options) throws XmlException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Reads the file from disk. I/O failures surface as IOException, separately from XML
         * errors.
         */
        public static AddCommentResponseDocument parse(File file) throws XmlException,
                                                                         IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(File file,
                                                       XmlOptions options) throws XmlException,
                                                                                  IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Fetches the content from the URL before parsing, so network or access failures also
         * surface as IOException.
         */
        public static AddCommentResponseDocument parse(URL u) throws XmlException,
                                                                      IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(URL u,
                                                       XmlOptions options) throws XmlException,
                                                                                  IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Parses raw bytes, so the character encoding is taken from the XML itself rather than
         * from the caller.
         */
        public static AddCommentResponseDocument parse(InputStream is) throws XmlException,
                                                                               IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(InputStream is,
                                                       XmlOptions options) throws XmlException,
                                                                                  IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Parses characters that are already decoded, so any encoding declaration in the text does
         * not change how the characters are read.
         */
        public static AddCommentResponseDocument parse(Reader r) throws XmlException,
                                                                        IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(Reader r,
                                                       XmlOptions options) throws XmlException,
                                                                                  IOException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Reads from a StAX reader the caller has already opened. Only XmlException is declared,
         * with no IOException.
         */
        public static AddCommentResponseDocument parse(XMLStreamReader sr) throws XmlException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(XMLStreamReader sr,
                                                       XmlOptions options) throws XmlException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Builds the typed document from a DOM node. This lets the code interoperate with
         * DOM-based SOAP or XML stacks.
         */
        public static AddCommentResponseDocument parse(Node node) throws XmlException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(Node node,
                                                       XmlOptions options) throws XmlException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Uses the XMLBeans stream API rather than javax StAX. Stream errors are thrown as that
         * package's XMLStreamException.
         */
        public static AddCommentResponseDocument parse(XMLInputStream xis) throws XmlException,
                                                                                  XMLStreamException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                                                                                      AddCommentResponseDocument.type,
                                                                                      null);
        }

        public static AddCommentResponseDocument parse(XMLInputStream xis,
                                                       XmlOptions options) throws XmlException,
                                                                                  XMLStreamException {
            return (AddCommentResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                                                                                      AddCommentResponseDocument.type,
                                                                                      options);
        }

        /**
         * Returns a wrapper over the given stream rather than a parsed document. Events read
         * through it are checked against the document type as they pass.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                                                                                            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                               AddCommentResponseDocument.type,
                                                                               null);
        }

        /**
         * Same wrapper, with caller-supplied options for the validation.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
                                                                 XmlOptions options) throws XmlException,
                                                                                            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                               AddCommentResponseDocument.type,
                                                                               options);
        }

        /**
         * Prevents instantiation; the Factory only groups static methods.
         */
        private Factory() {
        }
    }
}
