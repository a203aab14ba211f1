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
 * A document containing one skip element.
 */
public interface SkipDocument extends XmlObject
{
    /**
     * The skip document type is looked up once at interface initialisation through this
     * interface's own class loader; an unknown handle makes every use fail.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SkipDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("skip6cd2doctype");

    /**
     * Gets the "skip" element
     */
    SkipDocument.Skip getSkip();

    /**
     * Sets the "skip" element
     */
    void setSkip(SkipDocument.Skip skip);

    /**
     * Appends and returns a new empty "skip" element
     */
    SkipDocument.Skip addNewSkip();

    /**
     * An XML skip.
     */
    public interface Skip extends XmlObject
    {
        /**
         * The element type is resolved from the same type system, so identifier values set here
         * are checked against the schema's anyURI type.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                SkipDocument.Skip.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("skipd26delemtype");

        /**
         * Gets the "identifier" element
         */
        java.lang.String getIdentifier();

        /**
         * Gets (as xml) the "identifier" element
         */
        org.apache.xmlbeans.XmlAnyURI xgetIdentifier();

        /**
         * Sets the "identifier" element
         */
        void setIdentifier(java.lang.String identifier);

        /**
         * Sets (as xml) the "identifier" element
         */
        void xsetIdentifier(org.apache.xmlbeans.XmlAnyURI identifier);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            public static SkipDocument.Skip newInstance()
            {
                // Null options means the loader's defaults apply; the cast is valid only because
                // the type passed is Skip.type.
                return (SkipDocument.Skip) XmlBeans.getContextTypeLoader().newInstance(SkipDocument.Skip.type, null);
            }

            public static SkipDocument.Skip newInstance(XmlOptions options)
            {
                return (SkipDocument.Skip) XmlBeans.getContextTypeLoader().newInstance(SkipDocument.Skip.type, options);
            }

            private Factory()
            { // No instance of this class allowed
            }
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The new document has no skip element until addNewSkip or setSkip is called.
         */
        public static SkipDocument newInstance()
        {
            // Which type system is used depends on the thread's context class loader.
            return (SkipDocument) XmlBeans.getContextTypeLoader().newInstance(SkipDocument.type, null);
        }

        public static SkipDocument newInstance(XmlOptions options)
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().newInstance(SkipDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static SkipDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // A root element that does not match SkipDocument.type raises XmlException.
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SkipDocument.type, null);
        }

        public static SkipDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SkipDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static SkipDocument parse(File file) throws XmlException, IOException
        {
            // File access errors surface as IOException, separate from parse errors.
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(file, SkipDocument.type, null);
        }

        public static SkipDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(file, SkipDocument.type, options);
        }

        public static SkipDocument parse(URL u) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(u, SkipDocument.type, null);
        }

        public static SkipDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(u, SkipDocument.type, options);
        }

        /**
         * The stream is not closed here; closing it remains the caller's job.
         */
        public static SkipDocument parse(InputStream is) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(is, SkipDocument.type, null);
        }

        public static SkipDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(is, SkipDocument.type, options);
        }

        public static SkipDocument parse(Reader r) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(r, SkipDocument.type, null);
        }

        public static SkipDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(r, SkipDocument.type, options);
        }

        /**
         * Parsing begins at the StAX reader's current position.
         */
        public static SkipDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(sr, SkipDocument.type, null);
        }

        public static SkipDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(sr, SkipDocument.type, options);
        }

        public static SkipDocument parse(Node node) throws XmlException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(node, SkipDocument.type, null);
        }

        public static SkipDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(node, SkipDocument.type, options);
        }

        /**
         * This overload uses the XMLBeans stream API and may also throw XMLStreamException.
         */
        public static SkipDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(xis, SkipDocument.type, null);
        }

        public static SkipDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (SkipDocument) XmlBeans.getContextTypeLoader().parse(xis, SkipDocument.type, options);
        }

        /**
         * The returned stream checks events against SkipDocument.type while they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SkipDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SkipDocument.type, options);
        }

        /**
         * The private constructor keeps the factory from being instantiated.
         */
        private Factory()
        { // No instance of this class allowed
        }
    }
}
