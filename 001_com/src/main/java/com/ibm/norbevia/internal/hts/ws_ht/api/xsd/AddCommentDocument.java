/*
 * Binds the AddComment XML message to Java through Apache XMLBeans. The outer document interface
 * stands for a document whose root is the AddComment element, and the nested interface for that
 * element's content: an identifier read as anyURI and a text string, each with a plain getter and
 * setter plus an XML-typed pair. Both interfaces resolve their SchemaType from the same compiled
 * type system as the attachment documents. Each Factory passes that SchemaType to the context type
 * loader, so new and parsed objects come back as these interfaces. A request is built by calling
 * Factory.newInstance, then addNewAddComment, then setIdentifier and setText on the returned
 * element.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document type.
 * Localname: AddComment
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddCommentDocument
 */
public interface AddCommentDocument extends XmlObject
{
    /**
     * The type of the AddComment element.
     * 
     * This is a complex type.
     */
    public static interface AddComment extends XmlObject
    {
        /** DocumentFactory for AddComment**/
        public static final class Factory
        {
            /**
             * Creates an AddComment element on its own, outside any document, using default loader
             * options because null is passed. It can later be placed into a document with
             * setAddComment.
             */
            public static AddCommentDocument.AddComment newInstance()
            {
                return (AddCommentDocument.AddComment) XmlBeans.getContextTypeLoader().newInstance(AddCommentDocument.AddComment.type, null);
            }

            /**
             * Same as the no-argument form, but with the caller's XmlOptions given to the loader.
             */
            public static AddCommentDocument.AddComment newInstance(
                XmlOptions options)
            {
                return
                    (AddCommentDocument.AddComment) XmlBeans.getContextTypeLoader()
                        .newInstance(AddCommentDocument.AddComment.type, options);
            }

            /**
             * Private so this factory cannot be instantiated.
             */
            private Factory()
            {
            }
        }

        /**
         * Resolved when the interface is first initialized. The type system is found through this
         * interface's class loader, and the handle selects the AddComment content type. The
         * factory methods above pass this value, which is why their casts hold.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(AddComment.class.getClassLoader(),
                                   "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcommentac8delemtype");

        /**
         * Gets the "identifier" element
         */
        public java.lang.String getIdentifier();

        /**
         * Gets (as xml) the "identifier" element
         */
        public XmlAnyURI xgetIdentifier();

        /**
         * Sets the "identifier" element
         */
        public void setIdentifier(
            java.lang.String identifier);

        /**
         * Sets (as xml) the "identifier" element
         */
        public void xsetIdentifier(
            XmlAnyURI identifier);

        /**
         * Gets the "text" element
         */
        public java.lang.String getText();

        /**
         * Gets (as xml) the "text" element
         */
        public XmlString xgetText();

        /**
         * Sets the "text" element
         */
        public void setText(
            java.lang.String text);

        /**
         * Sets (as xml) the "text" element
         */
        public void xsetText(
            XmlString text);
    }

    /**
     * DocumentFactory for AddCommentDocument.
     */
    public static final class Factory
    {
        /**
         * Returns an empty document. There is no AddComment element to read or fill until
         * addNewAddComment or setAddComment has been called.
         */
        public static AddCommentDocument newInstance()
        {
            return (AddCommentDocument) XmlBeans.getContextTypeLoader().newInstance(AddCommentDocument.type, null);
        }

        /**
         * Same empty document, created with the caller's XmlOptions.
         */
        public static AddCommentDocument newInstance(XmlOptions options)
        {
            return (AddCommentDocument)
                XmlBeans.getContextTypeLoader().newInstance(AddCommentDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static AddCommentDocument parse(
            java.lang.String xmlAsString)
            throws XmlException
        {
            // Parses the string as a complete AddComment document. Malformed XML, or a different
            // root element, raises XmlException rather than returning an object that would fail
            // the cast.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            java.lang.String xmlAsString, XmlOptions options)
            throws XmlException
        {
            // Same parse, but the caller's XmlOptions govern how the loader treats the text.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, AddCommentDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static AddCommentDocument parse(
            java.io.File file)
            throws XmlException, IOException
        {
            // Reads the whole file and parses it. I/O failures surface as IOException, and XML or
            // type mismatches as XmlException.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    file, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            java.io.File file, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    file, AddCommentDocument.type, options);
        }

        public static AddCommentDocument parse(
            java.net.URL u)
            throws XmlException, IOException
        {
            // Retrieves the content from the URL first, so a failed retrieval is an IOException
            // distinct from a parse error.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    u, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            java.net.URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    u, AddCommentDocument.type, options);
        }

        public static AddCommentDocument parse(
            java.io.InputStream is)
            throws XmlException, IOException
        {
            // Parses bytes, and the parser works out the character encoding.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    is, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    is, AddCommentDocument.type, options);
        }

        public static AddCommentDocument parse(
            java.io.Reader r)
            throws XmlException, IOException
        {
            // Parses characters the Reader has already decoded.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    r, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            java.io.Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    r, AddCommentDocument.type, options);
        }

        public static AddCommentDocument parse(
            XMLStreamReader sr)
            throws XmlException
        {
            // Builds the document from StAX reader events, and read problems are reported only as
            // XmlException.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    sr, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            XMLStreamReader sr, XmlOptions options)
            throws XmlException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    sr, AddCommentDocument.type, options);
        }

        public static AddCommentDocument parse(
            Node node)
            throws XmlException
        {
            // Builds an AddComment document from an existing DOM node.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    node, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            Node node, XmlOptions options)
            throws XmlException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    node, AddCommentDocument.type, options);
        }

        public static AddCommentDocument parse(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            // Reads the XMLBeans XMLInputStream type, whose stream errors arrive as
            // XMLStreamException.
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, AddCommentDocument.type, null);
        }

        public static AddCommentDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return
                (AddCommentDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, AddCommentDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            // Returns a stream that checks events against the AddComment document type as they are
            // read, rather than building a document object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AddCommentDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            // Same wrapping stream, with the caller's XmlOptions applied.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AddCommentDocument.type, options);
        }

        /**
         * Private so only the static factory methods are used.
         */
        private Factory()
        {
        }
    }

    /**
     * Handle for the AddComment document type, from the same type system as the nested element
     * type. All document-level factory methods use it to get AddCommentDocument objects from the
     * loader.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AddCommentDocument.class.getClassLoader(),
                               "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addcomment75f3doctype");

    /**
     * Gets the "AddComment" element
     */
    public AddCommentDocument.AddComment getAddComment();

    /**
     * Sets the "AddComment" element
     */
    public void setAddComment(
        AddCommentDocument.AddComment addComment);

    /**
     * Appends and returns a new empty "AddComment" element
     */
    public AddCommentDocument.AddComment addNewAddComment();
}
