/*
 * Models a container holding an ordered list of notification elements, bound to its own schema
 * type in the shared type system. The accessors read, replace, insert, append and remove entries
 * by zero-based index, and each entry is a TNotification edited through its own interface. The
 * nested Factory creates an empty container or parses one from text, files, URLs, streams,
 * readers, DOM nodes or stream readers.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML Bean type.
 *
 */
public interface TNotifications
		extends TExtensibleElements {
	/**
	 * Looked up once from the named type system through this interface's class loader; every
	 * Factory call passes it, so results are created or parsed as this type.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TNotifications.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("tnotificationse5a8type");

	/**
	 * getNotificationArray returns every entry in document order, while setNotificationArray
	 * replaces the whole list with the given array, so use the indexed setter to change a single
	 * entry.
	 */
	public TNotification[] getNotificationArray();

	/**
	 * Indexes are zero-based and run from 0 to sizeOfNotificationArray() minus 1: with two
	 * entries, indexes 0 and 1 exist and 2 does not.
	 */
	public TNotification getNotificationArray(int index);

	public int sizeOfNotificationArray();

	public void setNotificationArray(TNotification[] notificationArray);

	public void setNotificationArray(int index, TNotification notification);

	/**
	 * On a list of two, insertNewNotification(0) puts a fresh entry first and moves the others to
	 * 1 and 2, while addNewNotification appends at the end; both return the new entry to be filled
	 * in.
	 */
	public TNotification insertNewNotification(int index);

	public TNotification addNewNotification();

	/**
	 * Removing shifts later entries down by one, so when removing several entries by index, go
	 * from the highest index to the lowest to keep the remaining indexes valid.
	 */
	public void removeNotification(int index);

	/**
	 * Each method delegates to the context type loader with this interface's type and casts the
	 * result; overloads without XmlOptions pass null.
	 */
	public static final class Factory {
		public static TNotifications newInstance() {
			return (TNotifications) XmlBeans
					.getContextTypeLoader().newInstance(type, null);
		}

		public static TNotifications newInstance(XmlOptions options) {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.newInstance(type, options);
		}

		/**
		 * Parses the string as XML into a container; content that cannot be parsed is reported as
		 * XmlException.
		 */
		public static TNotifications parse(String xmlAsString)
				throws XmlException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, null);
		}

		public static TNotifications parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, options);
		}

		public static TNotifications parse(File file)
				throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(file, type, null);
		}

		public static TNotifications parse(File file,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(file, type, options);
		}

		public static TNotifications parse(URL u)
				throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(u, type, null);
		}

		public static TNotifications parse(URL u,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(u, type, options);
		}

		public static TNotifications parse(InputStream is)
				throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(is, type, null);
		}

		public static TNotifications parse(InputStream is,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(is, type, options);
		}

		public static TNotifications parse(Reader r)
				throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(r, type, null);
		}

		public static TNotifications parse(Reader r,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(r, type, options);
		}

		public static TNotifications parse(XMLStreamReader sr)
				throws XmlException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TNotifications parse(XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		public static TNotifications parse(Node node)
				throws XmlException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(node, type, null);
		}

		public static TNotifications parse(Node node,
				XmlOptions options) throws XmlException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(node, type, options);
		}

		public static TNotifications parse(XMLInputStream sr)
				throws XmlException,
				XMLStreamException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TNotifications parse(
				XMLInputStream sr,
				XmlOptions options) throws XmlException,
						XMLStreamException {
			return (TNotifications) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		/**
		 * Wraps an existing XMLInputStream so that its events are checked against this container's
		 * schema type as they are read.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis)
						throws XmlException,
						XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type,
					null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis,
				XmlOptions options) throws XmlException,
						XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type,
					options);
		}

		private Factory() {
		}
	}
}
