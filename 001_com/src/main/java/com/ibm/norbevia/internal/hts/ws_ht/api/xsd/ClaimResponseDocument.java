/*
 * Binds a claim response document, whose root is a ClaimResponse element, to two schema types from
 * the type system shared with the other documents in this package. The ClaimResponse element
 * declares no typed fields, so a caller typically checks that the response parsed as this document
 * type, or builds one with addNewClaimResponse. The outer Factory creates empty documents or
 * parses one from text, files, URLs, streams, readers, StAX readers, DOM nodes or XMLBeans input
 * streams. Each of its methods hands ClaimResponseDocument.type to the context type loader, and
 * the element's own Factory only creates detached elements.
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
 * Document view of the claim response: it adds only the three accessors for its single root
 * element.
 */
public interface ClaimResponseDocument extends XmlObject {
    /**
     * Document schema type, resolved by handle when the interface is first initialized, using this
     * interface's class loader. The Factory methods rely on it to tell the loader what to build.
     */
    SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(ClaimResponseDocument.class.getClassLoader(),
                                                       "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("claimresponseed06doctype");

    /**
     * Gives the typed root element of the parsed or built document.
     */
    ClaimResponseDocument.ClaimResponse getClaimResponse();

    /**
     * Puts the given element's content in place as the document root.
     */
    void setClaimResponse(ClaimResponseDocument.ClaimResponse claimresponse);

    /**
     * Adds an empty root element to this document and returns it.
     */
    ClaimResponseDocument.ClaimResponse addNewClaimResponse();

    /**
     * Element view of the response. Having no accessors of its own, it is inspected through
     * generic XmlObject facilities such as cursors or XPath selection.
     */
    public static interface ClaimResponse extends XmlObject {
        /**
         * Element type, resolved under a separate handle in the same type system as the document
         * type.
         */
        SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(ClaimResponse.class.getClassLoader(),
                                                           "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("claimresponse6d9delemtype");

        /**
         * Creation only: to obtain an element from XML, parse the whole document and call
         * getClaimResponse.
         */
        public static final class Factory {
            /**
             * Detached element using the library's default options.
             */
            public static ClaimResponseDocument.ClaimResponse newInstance() {
                return (ClaimResponseDocument.ClaimResponse) XmlBeans.getContextTypeLoader().newInstance(ClaimResponseDocument.ClaimResponse.type,
                                                                                                         null);
            }

            /**
             * The caller's options control creation; null means the defaults, as in the form
             * above.
             */
            public static ClaimResponseDocument.ClaimResponse newInstance(XmlOptions options) {
                return (ClaimResponseDocument.ClaimResponse) XmlBeans.getContextTypeLoader().newInstance(ClaimResponseDocument.ClaimResponse.type,
                                                                                                         options);
            }

            /**
             * Keeps this holder of static methods from being instantiated.
             */
            private Factory() {
            }
        }
    }

    /**
     * Document Factory. Every method delegates to XmlBeans.getContextTypeLoader(), which depends
     * on the current thread's context class loader, and casts what comes back to
     * ClaimResponseDocument.
     */
    public static final class Factory {
        /**
         * Creates a document with no root element; addNewClaimResponse must be called before the
         * document has content.
         */
        public static ClaimResponseDocument newInstance() {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ClaimResponseDocument.type,
                                                                                       null);
        }

        /**
         * The options shape how the empty document is created.
         */
        public static ClaimResponseDocument newInstance(XmlOptions options) {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().newInstance(ClaimResponseDocument.type,
                                                                                       options);
        }

        /**
         * Parses XML held in a string. Syntax errors and type mismatches come back as
         * XmlException.
         */
        public static ClaimResponseDocument parse(String xmlAsString) throws XmlException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        /**
         * Pairs with the form above; null options in that form mean library defaults.
         */
        public static ClaimResponseDocument parse(String xmlAsString,
                                                  XmlOptions options) throws XmlException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * File input: disk failures are IOException, while XML problems are XmlException.
         */
        public static ClaimResponseDocument parse(File file) throws XmlException,
                                                                    IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        /**
         * File variant with caller options, for example to control how the parser behaves.
         */
        public static ClaimResponseDocument parse(File file,
                                                  XmlOptions options) throws XmlException,
                                                                             IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * Retrieves the URL's content first, so retrieval failures show up as IOException.
         */
        public static ClaimResponseDocument parse(URL u) throws XmlException, IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        public static ClaimResponseDocument parse(URL u,
                                                  XmlOptions options) throws XmlException,
                                                                             IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * Raw bytes; the encoding comes from the XML itself.
         */
        public static ClaimResponseDocument parse(InputStream is) throws XmlException,
                                                                         IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        public static ClaimResponseDocument parse(InputStream is,
                                                  XmlOptions options) throws XmlException,
                                                                             IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * Already-decoded characters, so an encoding declaration in the text does not change how
         * they are read.
         */
        public static ClaimResponseDocument parse(Reader r) throws XmlException,
                                                                   IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        public static ClaimResponseDocument parse(Reader r,
                                                  XmlOptions options) throws XmlException,
                                                                             IOException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * Reads from an open StAX reader. Only XmlException is declared.
         */
        public static ClaimResponseDocument parse(XMLStreamReader sr) throws XmlException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        public static ClaimResponseDocument parse(XMLStreamReader sr,
                                                  XmlOptions options) throws XmlException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * Wraps an existing DOM node as the typed response document.
         */
        public static ClaimResponseDocument parse(Node node) throws XmlException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        public static ClaimResponseDocument parse(Node node,
                                                  XmlOptions options) throws XmlException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * XMLBeans stream input, whose failures are that package's XMLStreamException, not the
         * javax one.
         */
        public static ClaimResponseDocument parse(XMLInputStream xis) throws XmlException,
                                                                             XMLStreamException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                                                                                 ClaimResponseDocument.type,
                                                                                 null);
        }

        public static ClaimResponseDocument parse(XMLInputStream xis,
                                                  XmlOptions options) throws XmlException,
                                                                             XMLStreamException {
            return (ClaimResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                                                                                 ClaimResponseDocument.type,
                                                                                 options);
        }

        /**
         * Returns a pass-through stream that checks events against the response document type as
         * they are read; it does not build a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                                                                                            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                               ClaimResponseDocument.type,
                                                                               null);
        }

        /**
         * Validating wrapper configured by the caller's options.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
                                                                 XmlOptions options) throws XmlException,
                                                                                            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                               ClaimResponseDocument.type,
                                                                               options);
        }

        /**
         * Private, so the static Factory is never instantiated.
         */
        private Factory() {
        }
    }
}
