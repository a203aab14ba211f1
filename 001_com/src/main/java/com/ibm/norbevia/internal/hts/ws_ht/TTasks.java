/*
 * Describes a list of task elements as an XmlBeans schema type, with array-style accessors that
 * read, count, replace, insert, append and remove entries by position. Positions follow document
 * order and start at zero. The nested Factory builds an empty list or parses one from strings,
 * files, URLs, streams, readers, StAX readers or DOM nodes through the thread's context type
 * loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.IOException;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TTasks extends TExtensibleElements
{
	/**
	 * Resolved once from the shared type system; every Factory call below passes it as the
	 * expected type.
	 */
	public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(TTasks.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle("ttasksc3c2type");

	/**
	 * Returns the tasks currently in the list in document order; an empty list gives a zero-length
	 * array.
	 */
	TTask[] getTaskArray();

	/**
	 * Index i must lie between 0 and sizeOfTaskArray() - 1.
	 */
	TTask getTaskArray(int i);

	int sizeOfTaskArray();

	/**
	 * Replaces the whole list with the given tasks, so the list size becomes taskArray.length.
	 */
	void setTaskArray(TTask[] taskArray);

	void setTaskArray(int i, TTask task);

	/**
	 * Inserts a new empty task at position i and returns it; later tasks move up by one, so with
	 * three tasks insertNewTask(1) leaves the new one second and the old second task third.
	 */
	TTask insertNewTask(int i);

	/**
	 * Appends a new empty task after the last one, so its index equals the previous
	 * sizeOfTaskArray().
	 */
	TTask addNewTask();

	/**
	 * Removes the task at i and later tasks move down by one, so indices read before the call may
	 * point elsewhere afterwards: removing index 0 twice from a three-task list leaves only the
	 * original third task.
	 */
	void removeTask(int i);
	
    /**
     * Null options in the one-argument forms mean library defaults; parse failures surface as
     * XmlException, plus IOException for file, URL, stream and reader sources.
     */
    public static final class Factory
    {
        public static TTasks newInstance() {
          return (TTasks) XmlBeans.getContextTypeLoader().newInstance( TTasks.type, null );
        }

        public static TTasks newInstance(XmlOptions options) {
          return (TTasks) XmlBeans.getContextTypeLoader().newInstance( TTasks.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static TTasks parse(java.lang.String xmlAsString) throws XmlException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( xmlAsString, TTasks.type, null );
        }

        /** @param xmlAsString the string value to parse */
        public static TTasks parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( xmlAsString, TTasks.type, options );
        }

        public static TTasks parse(java.io.File file) throws XmlException, IOException {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( file, TTasks.type, null );
        }

        public static TTasks parse(java.io.File file, XmlOptions options) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( file, TTasks.type, options );
        }

        public static TTasks parse(java.net.URL u) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( u, TTasks.type, null );
        }

        public static TTasks parse(java.net.URL u, XmlOptions options) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( u, TTasks.type, options );
        }

        public static TTasks parse(java.io.InputStream is) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( is, TTasks.type, null );
        }

        public static TTasks parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( is, TTasks.type, options );
        }

        public static TTasks parse(java.io.Reader r) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( r, TTasks.type, null );
        }

        public static TTasks parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( r, TTasks.type, options );
        }

        public static TTasks parse(XMLStreamReader sr) throws XmlException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( sr, TTasks.type, null );
        }

        public static TTasks parse(XMLStreamReader sr, XmlOptions options) throws XmlException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( sr, TTasks.type, options );
        }

        public static TTasks parse(Node node) throws XmlException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( node, TTasks.type, null );
        }

        public static TTasks parse(Node node, XmlOptions options) throws XmlException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( node, TTasks.type, options );
        }

        public static TTasks parse(XMLInputStream xis) throws XmlException, XMLStreamException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( xis, TTasks.type, null );
        }

        public static TTasks parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException  {
          return (TTasks)XmlBeans.getContextTypeLoader().parse( xis, TTasks.type, options );
        }

        /**
         * Wraps the stream so each event is checked against the list type while it is read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException  {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TTasks.type, null );
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException  {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, TTasks.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
