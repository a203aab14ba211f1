/*
 * Gives typed access to an XML document whose root element carries an identifier and a time value,
 * using a type system compiled by XmlBeans. The nested element interface exposes the identifier
 * twice: once as a plain Java string and once as a schema-typed anyURI value. It also exposes the
 * time as a TTime child. Two factories sit on top. The document factory creates or parses whole
 * documents, and the element factory creates free-standing elements. Both pass their static
 * SchemaType to the context type loader and cast what it returns.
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

public interface SuspendUntilDocument extends XmlObject
{
    /**
     * Resolved once when the interface is initialized. The parse and newInstance methods of the
     * outer Factory all depend on this handle resolving in the type system named here.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SuspendUntilDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspenduntil3cafdoctype");

    /**
     * Returns the root element, through which the identifier and time are read or written.
     */
    SuspendUntil getSuspendUntil();

    void setSuspendUntil(SuspendUntil param);

    /**
     * Adds a fresh empty root element and returns it, so a new document is typically built as
     * Factory.newInstance() followed by this call and then the setters.
     */
    SuspendUntil addNewSuspendUntil();
    
    /**
     * Root element with two pieces of content: an anyURI identifier and a TTime child.
     */
    public interface SuspendUntil extends XmlObject
    {
        /**
         * Shares the type system name with the document type and differs only in the handle.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(SuspendUntil.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("suspenduntil22cdelemtype");

        /**
         * Returns the identifier converted to a Java string, losing the schema-typed view that
         * xgetIdentifier keeps.
         */
        java.lang.String getIdentifier();

        /**
         * Returns the identifier as an XmlAnyURI object, which keeps its schema type so it can be
         * validated or copied as XML.
         */
        XmlAnyURI xgetIdentifier();

        /**
         * Sets the identifier from a plain string; the string is stored as the element's anyURI
         * content.
         */
        void setIdentifier(java.lang.String identifier);

        /**
         * Sets the identifier from an already typed XmlAnyURI value, for callers that hold one
         * from another document.
         */
        void xsetIdentifier(XmlAnyURI param);

        /**
         * Reads the TTime child as a typed object rather than a simple value.
         */
        TTime getTime();

        void setTime(TTime param);

        /**
         * Creates an empty TTime child and returns it, which is the way to start filling in a time
         * on a new element.
         */
        TTime addNewTime();

        /**
         * Builds elements on their own, outside a document; the options, when given, go unchanged
         * to the type loader.
         */
        public static final class Factory
        {
            public static SuspendUntil newInstance()
            {
                return (SuspendUntil) XmlBeans.getContextTypeLoader().newInstance( SuspendUntil.type, null);
            }

            public static SuspendUntil newInstance( XmlOptions options)
            {
                return (SuspendUntil) XmlBeans.getContextTypeLoader().newInstance( SuspendUntil.type, options);
            }

             private Factory()
            {
            } 
        }
    }
    
    /**
     * Every method here passes SuspendUntilDocument.type, so each result is returned as this
     * document interface or fails the cast.
     */
    public static final class Factory
    {
        public static SuspendUntilDocument newInstance()
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().newInstance( SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument newInstance( XmlOptions options)
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().newInstance( SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( String xmlAsString) throws XmlException
        {
            // The null options argument means the loader's default parse settings; the overload
            // below takes caller options instead.
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( String xmlAsString, XmlOptions options) throws XmlException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( File file) throws XmlException, IOException
        {
            // File, URL, InputStream and Reader sources add IOException because the input must
            // first be read from outside the program.
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(file, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( File file, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(file, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( URL u) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(u, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( URL u, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(u, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( InputStream is) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(is, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( InputStream is, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(is, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( Reader r) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(r, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( Reader r, XmlOptions options) throws XmlException, IOException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(r, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( XMLStreamReader sr) throws XmlException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(sr, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( XMLStreamReader sr, XmlOptions options) throws XmlException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(sr, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( Node node) throws XmlException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(node, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( Node node, XmlOptions options) throws XmlException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(node, SuspendUntilDocument.type, options);
        }

        public static SuspendUntilDocument parse( XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // XMLInputStream is the library's own event stream, so its XMLStreamException is
            // declared next to XmlException.
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(xis, SuspendUntilDocument.type, null);
        }

        public static SuspendUntilDocument parse( XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return (SuspendUntilDocument) XmlBeans.getContextTypeLoader().parse(xis, SuspendUntilDocument.type, options);
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis) throws XmlException, XMLStreamException
        {
            // Wraps the stream so its events are checked against the document type while they are
            // read; no document object is built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendUntilDocument.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, SuspendUntilDocument.type, options);
        }

        /**
         * Private so the class serves only as a holder of static methods.
         */
        private Factory()
        {
        } 
    }
}
