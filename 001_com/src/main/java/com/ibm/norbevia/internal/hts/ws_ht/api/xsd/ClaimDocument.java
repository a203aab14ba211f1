/*
 * Maps a claim request document to typed objects; its single Claim element carries one identifier
 * typed as an xs:anyURI. The document and element interfaces resolve their schema types from the
 * same named type system used by the response documents in this package. The document Factory
 * parses from many XML sources or creates an empty document. The caller then reads or sets the
 * identifier through the Claim element, obtained with getClaim or addNewClaim.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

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

/**
 * Document wrapper whose root is the Claim element. Callers move from here to the element before
 * touching the identifier.
 */
public interface ClaimDocument extends XmlObject {
    /**
     * Schema type of the claim document, looked up by handle when the interface is initialized.
     * Every Factory method below passes it to the loader.
     */
    SchemaType type =
        (SchemaType) XmlBeans.typeSystemForClassLoader(ClaimDocument.class.getClassLoader(),
                                                       "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("claimd9c7doctype");

    /**
     * Returns the root Claim element, whose identifier accessors hold the request's only data
     * field.
     */
    ClaimDocument.Claim getClaim();

    /**
     * Swaps in the given element as this document's root content.
     */
    void setClaim(ClaimDocument.Claim claim);

    /**
     * Creates the root element in place and returns it, ready for setIdentifier.
     */
    ClaimDocument.Claim addNewClaim();

    /**
     * Claim element: the only typed content it exposes is the identifier, offered both as a plain
     * String and as a schema-typed value.
     */
    public static interface Claim extends XmlObject {
        /**
         * Element type, from the same type system as the document type but under its own handle.
         */
        SchemaType type =
            (SchemaType) XmlBeans.typeSystemForClassLoader(Claim.class.getClassLoader(),
                                                           "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("claim4c1felemtype");

        /**
         * Returns the identifier as plain text. This form suits callers that only need the value.
         */
        String getIdentifier();

        /**
         * Returns the identifier as an XmlAnyURI object. This keeps its schema type, so it can be
         * validated or handed to xsetIdentifier on another claim.
         */
        XmlAnyURI xgetIdentifier();

        /**
         * Writes the identifier from a plain string.
         */
        void setIdentifier(String string);

        /**
         * Writes the identifier from a typed anyURI value; the typed counterpart of setIdentifier.
         */
        void xsetIdentifier(XmlAnyURI xmlanyuri);

        /**
         * Creates bare elements only. Parsing always goes through the document Factory, followed
         * by getClaim.
         */
        public static final class Factory {
            /**
             * New detached Claim element with default options.
             */
            public static ClaimDocument.Claim newInstance() {
                return (ClaimDocument.Claim) XmlBeans.getContextTypeLoader().newInstance(ClaimDocument.Claim.type,
                                                                                         null);
            }

            public static ClaimDocument.Claim newInstance(XmlOptions options) {
                return (ClaimDocument.Claim) XmlBeans.getContextTypeLoader().newInstance(ClaimDocument.Claim.type,
                                                                                         options);
            }

            /**
             * Private constructor keeps this factory static-only.
             */
            private Factory() {
            }
        }
    }

    /**
     * Document factory. Each method asks the context type loader for ClaimDocument.type and casts
     * the result, so the loader must return an instance of that type for the cast to hold.
     */
    public static final class Factory {
        /**
         * Empty claim document with no root yet. A caller would typically continue with
         * addNewClaim() followed by setIdentifier(...).
         */
        public static ClaimDocument newInstance() {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().newInstance(ClaimDocument.type,
                                                                               null);
        }

        public static ClaimDocument newInstance(XmlOptions options) {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().newInstance(ClaimDocument.type,
                                                                               options);
        }

        /**
         * Parses in-memory XML text. Bad or non-matching XML is reported as XmlException.
         */
        public static ClaimDocument parse(String xmlAsString) throws XmlException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                                                                         ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(String xmlAsString,
                                          XmlOptions options) throws XmlException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                                                                         ClaimDocument.type,
                                                                         options);
        }

        /**
         * Reads from a file; I/O problems are reported as IOException, apart from XML errors.
         */
        public static ClaimDocument parse(File file) throws XmlException, IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(file,
                                                                         ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(File file,
                                          XmlOptions options) throws XmlException,
                                                                     IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(file,
                                                                         ClaimDocument.type,
                                                                         options);
        }

        /**
         * Loads the content from the URL, so fetch failures also appear as IOException.
         */
        public static ClaimDocument parse(URL u) throws XmlException, IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(u, ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(URL u,
                                          XmlOptions options) throws XmlException,
                                                                     IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(u, ClaimDocument.type,
                                                                         options);
        }

        /**
         * Byte input: the parser works out the encoding from the XML content.
         */
        public static ClaimDocument parse(InputStream is) throws XmlException, IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(is, ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(InputStream is,
                                          XmlOptions options) throws XmlException,
                                                                     IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(is, ClaimDocument.type,
                                                                         options);
        }

        /**
         * Character input: the text is already decoded, so encoding is not re-detected.
         */
        public static ClaimDocument parse(Reader r) throws XmlException, IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(r, ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(Reader r,
                                          XmlOptions options) throws XmlException,
                                                                     IOException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(r, ClaimDocument.type,
                                                                         options);
        }

        /**
         * Consumes a StAX reader the caller opened; only XmlException is declared here.
         */
        public static ClaimDocument parse(XMLStreamReader sr) throws XmlException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(sr, ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(XMLStreamReader sr,
                                          XmlOptions options) throws XmlException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(sr, ClaimDocument.type,
                                                                         options);
        }

        /**
         * Converts an existing DOM node into the typed claim document.
         */
        public static ClaimDocument parse(Node node) throws XmlException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(node, ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(Node node,
                                          XmlOptions options) throws XmlException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(node, ClaimDocument.type,
                                                                         options);
        }

        /**
         * XMLBeans input stream variant, whose stream errors come back as that package's
         * XMLStreamException.
         */
        public static ClaimDocument parse(XMLInputStream xis) throws XmlException,
                                                                     XMLStreamException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(xis, ClaimDocument.type,
                                                                         null);
        }

        public static ClaimDocument parse(XMLInputStream xis,
                                          XmlOptions options) throws XmlException,
                                                                     XMLStreamException {
            return (ClaimDocument) XmlBeans.getContextTypeLoader().parse(xis, ClaimDocument.type,
                                                                         options);
        }

        /**
         * Wraps the stream so that events read through it are validated against the claim document
         * type, instead of returning a parsed object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                                                                                            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                               ClaimDocument.type,
                                                                               null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
                                                                 XmlOptions options) throws XmlException,
                                                                                            XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                                                                               ClaimDocument.type,
                                                                               options);
        }

        /**
         * Blocks instantiation of the static factory.
         */
        private Factory() {
        }
    }
}
