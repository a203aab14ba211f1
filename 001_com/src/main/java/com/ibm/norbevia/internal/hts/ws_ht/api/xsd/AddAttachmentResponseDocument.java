/*
 * Binds the AddAttachmentResponse XML message through Apache XMLBeans, using the same layout as
 * the request document: an outer document interface whose root is the AddAttachmentResponse
 * element, and a nested interface for that element's content. The nested content interface
 * declares no element accessors, so a response carries nothing beyond what the generic XmlObject
 * methods reach. Both interfaces resolve their SchemaType from the same compiled type system as
 * the request documents. Each Factory passes its own SchemaType to the context type loader to
 * create or parse instances of the matching interface.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.IOException;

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
 * An XML document type.
 * Localname: AddAttachmentResponse
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentResponseDocument
 */
public interface AddAttachmentResponseDocument extends XmlObject
{
    /**
     * The type of the AddAttachmentResponse element.
     */
    public static interface AddAttachmentResponse extends XmlObject
    {
        /** DocumentFactory for AddAttachmentResponse**/
        public static final class Factory
        {
            /**
             * Creates a standalone response element, not attached to a document. Null options
             * leave every loader setting at its default.
             */
            public static AddAttachmentResponseDocument.AddAttachmentResponse newInstance()
            {
                return (AddAttachmentResponseDocument.AddAttachmentResponse) XmlBeans.getContextTypeLoader().newInstance(AddAttachmentResponseDocument.AddAttachmentResponse.type, null);
            }

            /**
             * Same as the no-argument form, except that the caller's XmlOptions go to the loader
             * in place of null.
             */
            public static AddAttachmentResponseDocument.AddAttachmentResponse newInstance(
                XmlOptions options)
            {
                return
                    (AddAttachmentResponseDocument.AddAttachmentResponse) XmlBeans.getContextTypeLoader()
                        .newInstance(AddAttachmentResponseDocument.AddAttachmentResponse.type, options);
            }

            /**
             * Private so the factory cannot be instantiated and only its static methods are used.
             */
            private Factory()
            {
            }
        }

        /**
         * Resolved once, when the interface is initialized, by loading the type system through
         * this interface's class loader and picking the element type by its handle. Both factory
         * methods above rely on it, so a failed lookup shows up on first use of the interface.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(AddAttachmentResponse.class.getClassLoader(),
                                   "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addattachmentresponse6ecdelemtype");
    }

    /**
     * DocumentFactory for AddAttachmentResponseDocument.
     */
    public static final class Factory
    {
        /**
         * Returns an empty response document. Its root element does not exist until
         * addNewAddAttachmentResponse or setAddAttachmentResponse is called.
         */
        public static AddAttachmentResponseDocument newInstance()
        {
            return (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().newInstance(AddAttachmentResponseDocument.type, null);
        }

        /**
         * Same empty document, but created with the caller's XmlOptions.
         */
        public static AddAttachmentResponseDocument newInstance(XmlOptions options)
        {
            return (AddAttachmentResponseDocument)
                XmlBeans.getContextTypeLoader().newInstance(AddAttachmentResponseDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static AddAttachmentResponseDocument parse(
            java.lang.String xmlAsString)
            throws XmlException
        {
            // Parses the string as a whole document of this type. Malformed XML, or a root element
            // that does not match, fails with XmlException, so the cast only ever sees a matching
            // object.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            java.lang.String xmlAsString, XmlOptions options)
            throws XmlException
        {
            // Same parse, but the caller's XmlOptions control how the loader reads the text.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, AddAttachmentResponseDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static AddAttachmentResponseDocument parse(
            java.io.File file)
            throws XmlException, IOException
        {
            // Reads the document from the file. File access problems come back as IOException, and
            // content problems as XmlException.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    file, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            java.io.File file, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    file, AddAttachmentResponseDocument.type, options);
        }

        public static AddAttachmentResponseDocument parse(
            java.net.URL u)
            throws XmlException, IOException
        {
            // Fetches the response from the URL and then parses it, so a fetch failure and bad XML
            // raise different exceptions.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    u, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            java.net.URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    u, AddAttachmentResponseDocument.type, options);
        }

        public static AddAttachmentResponseDocument parse(
            java.io.InputStream is)
            throws XmlException, IOException
        {
            // Parses raw bytes, and the parser decides the character encoding.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    is, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    is, AddAttachmentResponseDocument.type, options);
        }

        public static AddAttachmentResponseDocument parse(
            java.io.Reader r)
            throws XmlException, IOException
        {
            // Parses characters that are already decoded, so the Reader has already fixed how the
            // bytes became text.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    r, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            java.io.Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    r, AddAttachmentResponseDocument.type, options);
        }

        public static AddAttachmentResponseDocument parse(
            XMLStreamReader sr)
            throws XmlException
        {
            // Builds the document from a StAX reader. Only XmlException is declared, because the
            // reader, not this method, does the input handling.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    sr, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            XMLStreamReader sr, XmlOptions options)
            throws XmlException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    sr, AddAttachmentResponseDocument.type, options);
        }

        public static AddAttachmentResponseDocument parse(
            Node node)
            throws XmlException
        {
            // Builds a response document from an existing DOM node rather than from serialized
            // XML.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    node, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            Node node, XmlOptions options)
            throws XmlException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    node, AddAttachmentResponseDocument.type, options);
        }

        public static AddAttachmentResponseDocument parse(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            // Reads the XMLBeans XMLInputStream type. Errors in that stream come back as
            // XMLStreamException.
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, AddAttachmentResponseDocument.type, null);
        }

        public static AddAttachmentResponseDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return
                (AddAttachmentResponseDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, AddAttachmentResponseDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            // Returns a wrapping stream that checks events against the response document type as
            // they pass through, instead of building a document.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AddAttachmentResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            // Same wrapping stream, with the caller's XmlOptions applied to the check.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AddAttachmentResponseDocument.type, options);
        }

        /**
         * Private so the document factory cannot be instantiated.
         */
        private Factory()
        {
        }
    }

    /**
     * Handle for the response document type, taken from the same type system as the nested element
     * type. Every document-level factory method passes this value, so the casts to
     * AddAttachmentResponseDocument hold.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AddAttachmentResponseDocument.class.getClassLoader(),
                               "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addattachmentresponsebc9edoctype");

    /**
     * Gets the "AddAttachmentResponse" element
     */
    public AddAttachmentResponseDocument.AddAttachmentResponse getAddAttachmentResponse();

    /**
     * Sets the "AddAttachmentResponse" element
     */
    public void setAddAttachmentResponse(
        AddAttachmentResponseDocument.AddAttachmentResponse addAttachmentResponse);

    /**
     * Appends and returns a new empty "AddAttachmentResponse" element
     */
    public AddAttachmentResponseDocument.AddAttachmentResponse addNewAddAttachmentResponse();
}
