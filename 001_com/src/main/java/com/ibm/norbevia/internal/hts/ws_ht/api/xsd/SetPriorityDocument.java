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
 * A document containing one setPriority element.
 */
public interface SetPriorityDocument extends XmlObject
{
    /**
     * The schema type is resolved once, when the interface is initialised, from the compiled type
     * system found through this interface's own class loader. The handle string must match an
     * entry in that type system, or initialisation fails and every factory method here becomes
     * unusable.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            SetPriorityDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setpriority655ddoctype");

    /**
     * Gets the "setPriority" element
     */
    SetPriorityDocument.SetPriority getSetPriority();

    /**
     * Sets the "setPriority" element
     */
    void setSetPriority(SetPriorityDocument.SetPriority setPriority);

    /**
     * Appends and returns a new empty "setPriority" element
     */
    SetPriorityDocument.SetPriority addNewSetPriority();

    /**
     * An XML setPriority.
     */
    public interface SetPriority extends XmlObject
    {
        /**
         * The element type is resolved from the same type system as the document type, so both
         * handles have to come from one schema compilation; mixing type systems would make casts
         * between them fail.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                SetPriorityDocument.SetPriority.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("setpriority2f8belemtype");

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
         * Gets the "priority" element
         */
        java.math.BigInteger getPriority();

        /**
         * Gets (as xml) the "priority" element
         */
        org.apache.xmlbeans.XmlNonNegativeInteger xgetPriority();

        /**
         * Sets the "priority" element
         */
        void setPriority(java.math.BigInteger priority);

        /**
         * Sets (as xml) the "priority" element
         */
        void xsetPriority(org.apache.xmlbeans.XmlNonNegativeInteger priority);

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            public static SetPriorityDocument.SetPriority newInstance()
            {
                // Passing null options means the context type loader's defaults apply. The cast
                // holds only because the instance is created for SetPriority.type.
                return (SetPriorityDocument.SetPriority) XmlBeans.getContextTypeLoader().newInstance(
                        SetPriorityDocument.SetPriority.type, null);
            }

            /**
             * Options given here apply only to this new instance and are not remembered by the
             * factory.
             */
            public static SetPriorityDocument.SetPriority newInstance(XmlOptions options)
            {
                return (SetPriorityDocument.SetPriority) XmlBeans.getContextTypeLoader().newInstance(
                        SetPriorityDocument.SetPriority.type, options);
            }

            /**
             * The private constructor keeps the factory static-only, so every instance must come
             * from the type loader and carry the resolved schema type.
             */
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
         * The new document is created empty; a setPriority element must be added with
         * addNewSetPriority or setSetPriority before it holds any content.
         */
        public static SetPriorityDocument newInstance()
        {
            // The context type loader is the one bound to the current thread, so which type system
            // it sees depends on the calling thread's context class loader.
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().newInstance(SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument newInstance(XmlOptions options)
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().newInstance(SetPriorityDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static SetPriorityDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // Parsing is checked against SetPriorityDocument.type; input whose root does not match
            // raises XmlException instead of returning a wrongly typed object.
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    SetPriorityDocument.type, null);
        }

        /**
         * Options such as validation or namespace substitution are handed straight to the loader;
         * null behaves like the overload without options.
         */
        public static SetPriorityDocument parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    SetPriorityDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static SetPriorityDocument parse(File file) throws XmlException, IOException
        {
            // Reading a file can fail with IOException as well as XmlException, so callers must
            // handle both.
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(file, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(File file, XmlOptions options) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(file, SetPriorityDocument.type, options);
        }

        /**
         * The URL is opened by the loader itself, so network or access failures surface as
         * IOException.
         */
        public static SetPriorityDocument parse(URL u) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(u, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(u, SetPriorityDocument.type, options);
        }

        /**
         * The stream is read by the loader; the caller still owns it and decides when to close it.
         */
        public static SetPriorityDocument parse(InputStream is) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(is, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(is, SetPriorityDocument.type, options);
        }

        /**
         * A Reader supplies characters already decoded, so any encoding declared in the XML prolog
         * does not change how the text is read.
         */
        public static SetPriorityDocument parse(Reader r) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(r, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(r, SetPriorityDocument.type, options);
        }

        /**
         * Parsing from a StAX reader begins at the reader's current position, so the reader must
         * be placed at or before the document content.
         */
        public static SetPriorityDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(sr, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(sr, SetPriorityDocument.type, options);
        }

        /**
         * Parsing from a DOM node builds the typed view from the node's content; the node must
         * hold a setPriority document.
         */
        public static SetPriorityDocument parse(Node node) throws XmlException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(node, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(node, SetPriorityDocument.type, options);
        }

        /**
         * This variant uses the XMLBeans stream API rather than StAX, which is why it can also
         * throw XMLStreamException.
         */
        public static SetPriorityDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(xis, SetPriorityDocument.type, null);
        }

        public static SetPriorityDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return (SetPriorityDocument) XmlBeans.getContextTypeLoader().parse(xis, SetPriorityDocument.type, options);
        }

        /**
         * The returned stream validates events against SetPriorityDocument.type as they are read,
         * instead of building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SetPriorityDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SetPriorityDocument.type, options);
        }

        /**
         * The private constructor stops anyone from instantiating this factory.
         */
        private Factory()
        { // No instance of this class allowed
        }
    }
}
