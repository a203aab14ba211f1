/*
 * Wraps an XML document whose single root element holds a TLogicalPeopleGroups value, so that
 * callers can create, load and edit it as typed objects through XmlBeans. A static type constant
 * names the schema document type. The nested Factory passes that constant, together with the input
 * and optional XmlOptions, to XmlBeans.getContextTypeLoader(), and casts whatever the loader
 * returns to this interface. Typical use is Factory.parse or Factory.newInstance first, then
 * getLogicalPeopleGroups to read, or addNewLogicalPeopleGroups and setLogicalPeopleGroups to
 * write.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * As an XmlObject, an instance can also be saved, validated or walked with a cursor through the
 * inherited XmlBeans API.
 */
public interface LogicalPeopleGroupsDocument extends XmlObject
{
    /**
     * Looked up when the interface is first initialised. This interface's class loader is used to
     * locate the compiled type system, and the handle then picks this document type within it. The
     * result is shared by every Factory call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(LogicalPeopleGroupsDocument.class.getClassLoader(),
        "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
                                                                                                       .resolveHandle("logicalpeoplegroups2612doctype");

    /**
     * Returns the root content. Until a root has been set or added, as on a document from
     * Factory.newInstance, there is none to return.
     */
    com.ibm.norbevia.internal.hts.ws_ht.TLogicalPeopleGroups getLogicalPeopleGroups();

    /**
     * Replaces the root content with the given value, so the document keeps one root element.
     */
    void setLogicalPeopleGroups(TLogicalPeopleGroups logicalPeopleGroups);

    /**
     * Creates an empty TLogicalPeopleGroups root element and returns it for filling in place; it
     * is the starting point when building this document in code.
     */
    TLogicalPeopleGroups addNewLogicalPeopleGroups();

    /**
     * Holds static methods only. Every method resolves types through the thread's context class
     * loader at call time, not through the loader used for the type constant.
     */
    public static final class Factory
    {
        public static LogicalPeopleGroupsDocument newInstance()
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .newInstance(
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        /**
         * Creates an empty document using the given options. Passing null is identical to the
         * no-argument newInstance, which passes null itself.
         */
        public static LogicalPeopleGroupsDocument newInstance(
            XmlOptions options)
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .newInstance(
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        /**
         * Parses XML held in a String. As no I/O takes place, XmlException is the one checked
         * failure.
         */
        public static LogicalPeopleGroupsDocument parse(String xmlAsString)
            throws XmlException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(xmlAsString,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        public static LogicalPeopleGroupsDocument parse(String xmlAsString,
            XmlOptions options)
            throws XmlException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(xmlAsString,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        public static LogicalPeopleGroupsDocument parse(File file)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(file,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        /**
         * Parses a file with options: the file is read, and the options go to the loader for this
         * call only. Read failures raise IOException.
         */
        public static LogicalPeopleGroupsDocument parse(File file,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(file,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        public static LogicalPeopleGroupsDocument parse(URL u)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(u,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        /**
         * Works like the URL parse above, with options passed through unchanged; fetching the
         * resource can fail with IOException.
         */
        public static LogicalPeopleGroupsDocument parse(URL u,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(u,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        /**
         * Reads bytes from the stream and leaves encoding detection to the XML parser.
         */
        public static LogicalPeopleGroupsDocument parse(InputStream is)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(is,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        public static LogicalPeopleGroupsDocument parse(InputStream is,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(is,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        public static LogicalPeopleGroupsDocument parse(Reader r)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(r,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        /**
         * Parses from a Reader with options. The characters arrive already decoded, so the
         * Reader's charset governs.
         */
        public static LogicalPeopleGroupsDocument parse(Reader r,
            XmlOptions options)
            throws XmlException, IOException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(r,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        /**
         * Takes its input from StAX events instead of text; only XmlException is declared.
         */
        public static LogicalPeopleGroupsDocument parse(XMLStreamReader sr)
            throws XmlException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(sr,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        public static LogicalPeopleGroupsDocument parse(XMLStreamReader sr,
            XmlOptions options)
            throws XmlException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(sr,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        public static LogicalPeopleGroupsDocument parse(Node node)
            throws XmlException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(node,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        /**
         * Parses a DOM Node with options, for content already held as a DOM tree.
         */
        public static LogicalPeopleGroupsDocument parse(Node node,
            XmlOptions options)
            throws XmlException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(node,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        /**
         * Reads the XmlBeans XMLInputStream; XMLStreamException can be thrown while its events are
         * read, besides XmlException.
         */
        public static LogicalPeopleGroupsDocument parse(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(xis,
                                                             LogicalPeopleGroupsDocument.type, null);
        }

        public static LogicalPeopleGroupsDocument parse(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return (LogicalPeopleGroupsDocument) XmlBeans.getContextTypeLoader()
                                                         .parse(xis,
                                                             LogicalPeopleGroupsDocument.type, options);
        }

        /**
         * Gives back a stream that checks events against this document type while the caller reads
         * them, instead of building a document.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               LogicalPeopleGroupsDocument.type, null);
        }

        /**
         * Same validating wrapper, with the XmlOptions forwarded to the loader.
         */
        public static XMLInputStream newValidatingXMLInputStream(
            XMLInputStream xis, XmlOptions options)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader()
                           .newValidatingXMLInputStream(xis,
                               LogicalPeopleGroupsDocument.type, options);
        }

        private Factory()
        {
        } // No instance
    }
}
