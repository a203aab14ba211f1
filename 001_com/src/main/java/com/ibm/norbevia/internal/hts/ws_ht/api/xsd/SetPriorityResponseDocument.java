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
 * A document containing one setPriorityResponse element.
 */
public interface SetPriorityResponseDocument extends XmlObject
{
    /**
     * The response document type is resolved from the same compiled type system as the request
     * documents; the handle must exist in it or class initialisation fails.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            SetPriorityResponseDocument.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
            "setpriorityresponse829cdoctype");

    /**
     * Gets the "setPriorityResponse" element
     */
    SetPriorityResponseDocument.SetPriorityResponse getSetPriorityResponse();

    /**
     * Sets the "setPriorityResponse" element
     */
    void setSetPriorityResponse(SetPriorityResponseDocument.SetPriorityResponse setPriorityResponse);

    /**
     * Appends and returns a new empty "setPriorityResponse" element
     */
    SetPriorityResponseDocument.SetPriorityResponse addNewSetPriorityResponse();

    /**
     * An XML setPriorityResponse.
     */
    public interface SetPriorityResponse extends XmlObject
    {
        /**
         * The response element declares no accessors, so an instance carries only the element
         * itself and whatever the schema places inside it.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
                SetPriorityResponseDocument.SetPriorityResponse.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
                "setpriorityresponse03c9elemtype");

        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        public static final class Factory
        {
            public static SetPriorityResponseDocument.SetPriorityResponse newInstance()
            {
                // Null options means the loader's defaults apply; the cast is valid because the
                // instance is created for SetPriorityResponse.type.
                return (SetPriorityResponseDocument.SetPriorityResponse) XmlBeans.getContextTypeLoader().newInstance(
                        SetPriorityResponseDocument.SetPriorityResponse.type, null);
            }

            /**
             * The options are applied to this one instance only.
             */
            public static SetPriorityResponseDocument.SetPriorityResponse newInstance(XmlOptions options)
            {
                return (SetPriorityResponseDocument.SetPriorityResponse) XmlBeans.getContextTypeLoader().newInstance(
                        SetPriorityResponseDocument.SetPriorityResponse.type, options);
            }

            /**
             * The factory cannot be instantiated, so all access goes through its static methods.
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
         * The document starts empty; call addNewSetPriorityResponse to create its single root
         * element.
         */
        public static SetPriorityResponseDocument newInstance()
        {
            // The context type loader depends on the calling thread's context class loader, which
            // must be able to see the compiled type system.
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().newInstance(
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument newInstance(XmlOptions options)
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().newInstance(
                    SetPriorityResponseDocument.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static SetPriorityResponseDocument parse(java.lang.String xmlAsString) throws XmlException
        {
            // Input whose root element does not match SetPriorityResponseDocument.type raises
            // XmlException rather than being cast.
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    SetPriorityResponseDocument.type, null);
        }

        /**
         * A null options argument behaves the same as the overload without options.
         */
        public static SetPriorityResponseDocument parse(java.lang.String xmlAsString, XmlOptions options)
                throws XmlException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    SetPriorityResponseDocument.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static SetPriorityResponseDocument parse(File file) throws XmlException, IOException
        {
            // File reading can fail with IOException in addition to schema or parse errors.
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(File file, XmlOptions options) throws XmlException,
                IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(file,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * The loader opens the URL, so connection failures appear as IOException.
         */
        public static SetPriorityResponseDocument parse(URL u) throws XmlException, IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(URL u, XmlOptions options) throws XmlException, IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(u,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * The caller still owns the input stream and is responsible for closing it.
         */
        public static SetPriorityResponseDocument parse(InputStream is) throws XmlException, IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(InputStream is, XmlOptions options) throws XmlException,
                IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(is,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * A Reader provides decoded characters, so the encoding is already fixed before parsing
         * begins.
         */
        public static SetPriorityResponseDocument parse(Reader r) throws XmlException, IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(r,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * Parsing starts from the StAX reader's current event, so its position must be correct
         * before the call.
         */
        public static SetPriorityResponseDocument parse(XMLStreamReader sr) throws XmlException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(sr,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * Only the given DOM node's content is interpreted, and it must form a setPriorityResponse
         * document.
         */
        public static SetPriorityResponseDocument parse(Node node) throws XmlException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(Node node, XmlOptions options) throws XmlException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(node,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * This overload takes the XMLBeans stream API, which is why XMLStreamException is
         * declared.
         */
        public static SetPriorityResponseDocument parse(XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    SetPriorityResponseDocument.type, null);
        }

        public static SetPriorityResponseDocument parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException
        {
            return (SetPriorityResponseDocument) XmlBeans.getContextTypeLoader().parse(xis,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * Events are validated against the response document type while they are consumed, without
         * building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    SetPriorityResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
                    SetPriorityResponseDocument.type, options);
        }

        /**
         * The private constructor keeps this factory from being instantiated.
         */
        private Factory()
        { // No instance of this class allowed
        }
    }
}
