/*
 * Binds the AddAttachment XML message to Java through Apache XMLBeans. The outer document
 * interface stands for a whole XML document whose root is the AddAttachment element. The nested
 * interface stands for that element's content, with typed accessors for identifier (an anyURI),
 * name and accessType (strings), and attachment (arbitrary XML). Each interface holds a SchemaType
 * resolved from the same compiled type system, and each Factory hands that SchemaType to the
 * context type loader so that created or parsed objects come back as these interfaces. A document
 * is built by calling Factory.newInstance, then addNewAddAttachment, then the setters on the
 * element it returns.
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
 * Localname: AddAttachment
 * Java type: com.ibm.norbevia.internal.hts.ws_ht.api.xsd.AddAttachmentDocument
 */
public interface AddAttachmentDocument extends XmlObject
{
    /**
     * The type of the AddAttachment element.
     * 
     * This is a complex type.
     */
    public static interface AddAttachment extends XmlObject
    {
        /** DocumentFactory for AddAttachment**/
        public static final class Factory
        {
            /**
             * Creates a free-standing AddAttachment content object that is not part of any
             * document. Passing null options makes the type loader use its defaults. The result
             * can later be given to setAddAttachment on a document.
             */
            public static AddAttachmentDocument.AddAttachment newInstance()
            {
                return (AddAttachmentDocument.AddAttachment) XmlBeans.getContextTypeLoader().newInstance(AddAttachmentDocument.AddAttachment.type, null);
            }

            /**
             * Works like the no-argument form, but hands the caller's XmlOptions to the type
             * loader instead of null.
             */
            public static AddAttachmentDocument.AddAttachment newInstance(
                XmlOptions options)
            {
                return
                    (AddAttachmentDocument.AddAttachment) XmlBeans.getContextTypeLoader()
                        .newInstance(AddAttachmentDocument.AddAttachment.type, options);
            }

            /**
             * Private so this holder of static methods cannot be instantiated.
             */
            private Factory()
            {
            }
        }

        /**
         * Resolved when the interface is first initialized. The type system is looked up through
         * the class loader that loaded this interface, and the handle then picks the element's
         * content type out of it. Both factory methods above depend on this value to get objects
         * of this interface back from the loader.
         */
        SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(AddAttachment.class.getClassLoader(),
                                   "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addattachment444felemtype");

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
         * Gets the "name" element
         */
        public java.lang.String getName();

        /**
         * Gets (as xml) the "name" element
         */
        public XmlString xgetName();

        /**
         * Sets the "name" element
         */
        public void setName(
            java.lang.String name);

        /**
         * Sets (as xml) the "name" element
         */
        public void xsetName(
            XmlString name);

        /**
         * Gets the "accessType" element
         */
        public java.lang.String getAccessType();

        /**
         * Gets (as xml) the "accessType" element
         */
        public XmlString xgetAccessType();

        /**
         * Sets the "accessType" element
         */
        public void setAccessType(
            java.lang.String accessType);

        /**
         * Sets (as xml) the "accessType" element
         */
        public void xsetAccessType(
            XmlString accessType);

        /**
         * Gets the "attachment" element
         */
        public XmlObject getAttachment();

        /**
         * Sets the "attachment" element
         */
        public void setAttachment(
            XmlObject attachment);

        /**
         * Appends and returns a new empty "attachment" element
         */
        public XmlObject addNewAttachment();
    }

    /**
     * DocumentFactory for AddAttachmentDocument.
     */
    public static final class Factory
    {
        /**
         * Returns an empty document with no AddAttachment root yet. getAddAttachment has nothing
         * to return until addNewAddAttachment or setAddAttachment has been called.
         */
        public static AddAttachmentDocument newInstance()
        {
            return (AddAttachmentDocument) XmlBeans.getContextTypeLoader().newInstance(AddAttachmentDocument.type, null);
        }

        /**
         * Works like the no-argument form, but the caller's XmlOptions reach the loader, so
         * options apply from the moment the empty document is created.
         */
        public static AddAttachmentDocument newInstance(XmlOptions options)
        {
            return (AddAttachmentDocument)
                XmlBeans.getContextTypeLoader().newInstance(AddAttachmentDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static AddAttachmentDocument parse(
            java.lang.String xmlAsString)
            throws XmlException
        {
            // Parses the whole string as one XML document of this type. Malformed XML, or XML
            // whose root does not match this document type, ends in an XmlException rather than a
            // wrong-typed result, and that is what keeps the cast valid.
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            java.lang.String xmlAsString, XmlOptions options)
            throws XmlException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString, AddAttachmentDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static AddAttachmentDocument parse(
            java.io.File file)
            throws XmlException, IOException
        {
            // Reads and parses the file's contents. Besides XmlException for bad or mismatched
            // XML, read failures come through as IOException.
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    file, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            java.io.File file, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    file, AddAttachmentDocument.type, options);
        }

        /**
         * Fetches the document from the URL before parsing, so access or transfer errors arrive as
         * IOException, separate from XML errors.
         */
        public static AddAttachmentDocument parse(
            java.net.URL u)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    u, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            java.net.URL u, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    u, AddAttachmentDocument.type, options);
        }

        /**
         * Reads raw bytes and leaves character decoding to the parser.
         */
        public static AddAttachmentDocument parse(
            java.io.InputStream is)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    is, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            java.io.InputStream is, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    is, AddAttachmentDocument.type, options);
        }

        /**
         * Takes characters that are already decoded, so the reader, not the parser, decides how
         * the bytes were turned into text.
         */
        public static AddAttachmentDocument parse(
            java.io.Reader r)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    r, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            java.io.Reader r, XmlOptions options)
            throws XmlException, IOException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    r, AddAttachmentDocument.type, options);
        }

        /**
         * Builds the document from the events the StAX reader delivers. No IOException is declared
         * here, and read problems come back as XmlException.
         */
        public static AddAttachmentDocument parse(
            XMLStreamReader sr)
            throws XmlException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    sr, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            XMLStreamReader sr, XmlOptions options)
            throws XmlException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    sr, AddAttachmentDocument.type, options);
        }

        /**
         * Builds a document of this type from an existing DOM node instead of from text.
         */
        public static AddAttachmentDocument parse(
            Node node)
            throws XmlException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    node, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            Node node, XmlOptions options)
            throws XmlException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    node, AddAttachmentDocument.type, options);
        }

        /**
         * Reads from the XMLBeans XMLInputStream type, whose own stream errors surface as
         * XMLStreamException next to XmlException.
         */
        public static AddAttachmentDocument parse(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, AddAttachmentDocument.type, null);
        }

        public static AddAttachmentDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return
                (AddAttachmentDocument) XmlBeans.getContextTypeLoader().parse(
                    xis, AddAttachmentDocument.type, options);
        }

        /**
         * Does not build a document. Instead it wraps the given stream so that its events are
         * checked against this document type while they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AddAttachmentDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, AddAttachmentDocument.type, options);
        }

        /**
         * Private so the document factory, like the element factory, only offers static methods.
         */
        private Factory()
        {
        }
    }

    /**
     * Handle for the document type, resolved from the same type system as the nested element type.
     * Every document-level factory method passes this value, which is why the loader returns
     * AddAttachmentDocument objects and the casts hold.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(AddAttachmentDocument.class.getClassLoader(),
                               "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("addattachmentc15fdoctype");

    /**
     * Gets the "AddAttachment" element
     */
    public AddAttachmentDocument.AddAttachment getAddAttachment();

    /**
     * Sets the "AddAttachment" element
     */
    public void setAddAttachment(
        AddAttachmentDocument.AddAttachment addAttachment);

    /**
     * Appends and returns a new empty "AddAttachment" element
     */
    public AddAttachmentDocument.AddAttachment addNewAddAttachment();
}
