/*
 * Binds the XML document that answers the suspend-until request to generated XmlBeans interfaces,
 * resolving both its document and element types from the same compiled type system as the request.
 * The root element interface declares no fields of its own, so a caller chiefly creates the
 * document, adds the element and serializes it, or parses one and checks that it is there. All
 * creation and parsing flows through the two nested factories. These look up the context type
 * loader on each call, pass the static SchemaType and cast the returned XmlObject to the
 * interface.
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

public interface SuspendUntilResponseDocument extends XmlObject
{
    /**
     * The handle is resolved when the interface is first initialized, and that one SchemaType
     * instance is then shared by every factory call.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SuspendUntilResponseDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspenduntilresponsee7eedoctype");

    /**
     * Returns the root element of the document; since that element declares no accessors, any
     * content check goes through XmlObject methods.
     */
    SuspendUntilResponse getSuspendUntilResponse();

    void setSuspendUntilResponse(SuspendUntilResponse param);

    /**
     * Adds a new empty root element and returns it, which is the usual way to produce an empty
     * response after Factory.newInstance().
     */
    SuspendUntilResponse addNewSuspendUntilResponse();
    
    /**
     * The element declares no members besides its type and factory, so its typed content is only
     * what XmlObject itself offers.
     */
    public interface SuspendUntilResponse extends XmlObject
    {
        /**
         * The element type comes from the same type system name as the document, so both resolve
         * through the same class loader.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SuspendUntilResponse.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspenduntilresponse5eedelemtype");

        /**
         * Creates an element detached from any document, for example to pass to
         * setSuspendUntilResponse.
         */
        public static final class Factory
        {
            public static SuspendUntilResponse newInstance()
            {
                return (SuspendUntilResponse) XmlBeans.getContextTypeLoader().newInstance( SuspendUntilResponse.type, null);
            }

            public static SuspendUntilResponse newInstance( XmlOptions options)
            {
                return (SuspendUntilResponse) XmlBeans.getContextTypeLoader().newInstance( SuspendUntilResponse.type, options);
            }

            private Factory()
            {
            } 
        }
    }
    
    /**
     * Document-level factory; each method fixes the expected type to
     * SuspendUntilResponseDocument.type, so callers never pass a type themselves.
     */
    public static final class Factory
    {
        public static SuspendUntilResponseDocument newInstance()
        {
            // Passing null options lets the type loader fall back to its default settings.
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument newInstance( XmlOptions options)
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().newInstance( SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( String xmlAsString) throws XmlException
        {
            // Parses the whole string; malformed XML raises XmlException, and a returned object of
            // another type fails the cast with ClassCastException.
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( String xmlAsString, XmlOptions options) throws XmlException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( File file) throws XmlException, IOException
        {
            // Sources read from outside the program (file, URL, byte stream, character reader)
            // also declare IOException.
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(file, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( File file, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(file, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( URL u) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(u, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( URL u, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(u, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( InputStream is) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(is, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(is, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( Reader r) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(r, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(r, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( XMLStreamReader sr) throws XmlException
        {
            // An open StAX reader or a DOM node is already a parsed or pull source, so only
            // XmlException is declared.
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( Node node) throws XmlException
        {
            // Builds the document from an existing DOM node instead of from text or a stream.
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(node, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( Node node, XmlOptions options) throws XmlException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(node, SuspendUntilResponseDocument.type, options);
        }

        public static SuspendUntilResponseDocument parse( XMLInputStream xis) throws XmlException, XMLStreamException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, SuspendUntilResponseDocument.type, null);
        }

        public static SuspendUntilResponseDocument parse( XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (SuspendUntilResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, SuspendUntilResponseDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Returns a validating wrapper around the stream rather than a parsed document; events
            // are checked against the document type as they pass through.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendUntilResponseDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            // Same as the overload above, with caller options forwarded to the type loader.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendUntilResponseDocument.type, options);
        }

        /**
         * Private so the holder of static methods cannot be instantiated.
         */
        private Factory()
        {
        } 
    }
}
