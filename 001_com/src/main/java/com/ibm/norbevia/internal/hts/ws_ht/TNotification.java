/*
 * Gives typed access to one notification element bound to a schema type: a required interface,
 * people assignments and presentation elements, an optional priority and renderings, an ordered
 * list of additional data entries, and a name. Callers get instances only through the nested
 * Factory, which either creates an empty instance or parses input against the shared type. They
 * then read or edit the children through the accessors. Every factory method passes the type field
 * to the loader, so that field must resolve before any of them can work.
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
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML Bean type.
 * 
 */
public interface TNotification extends TExtensibleElements {
	/**
	 * Resolved once, when the interface is initialised, from the type system found through this
	 * interface's own class loader. Every Factory method hands this value to the loader, so each
	 * instance created or parsed here carries this schema type.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TNotification.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("tnotificationa40ftype");

	public TNotificationInterface getInterface();

	public void setInterface(TNotificationInterface notificationInterface);

	public TNotificationInterface addNewInterface();

	/**
	 * Priority and renderings come with isSet and unset methods, the XMLBeans mark of an optional
	 * child, so check isSetPriority before relying on getPriority; the interface, people
	 * assignments and presentation elements have no such pair.
	 */
	public TPriority getPriority();

	public boolean isSetPriority();

	public void setPriority(TPriority priority);

	public TPriority addNewPriority();

	public void unsetPriority();

	public TPeopleAssignments getPeopleAssignments();

	public void setPeopleAssignments(TPeopleAssignments peopleAssignments);

	public TPeopleAssignments addNewPeopleAssignments();

	public TPresentationElements getPresentationElements();

	public void setPresentationElements(TPresentationElements presentationElements);

	public TPresentationElements addNewPresentationElements();

	public TRenderings getRenderings();

	public boolean isSetRenderings();

	public void setRenderings(TRenderings renderings);

	public TRenderings addNewRenderings();

	public void unsetRenderings();

	/**
	 * The additional data children form an ordered list: the no-argument form returns every entry
	 * in order, the indexed form returns one at a zero-based position, and
	 * sizeOfAdditionalDataArray gives the count that bounds that index.
	 */
	public TText[] getAdditionalDataArray();

	public TText getAdditionalDataArray(int index);

	public int sizeOfAdditionalDataArray();

	public void setAdditionalDataArray(TText[] additionalDataArray);

	public void setAdditionalDataArray(int index, TText additionalData);

	/**
	 * Inserts a new empty entry at the given position and shifts later entries up: with three
	 * entries, insertNewAdditionalData(1) puts the new one at index 1, moves the old entries 1 and
	 * 2 to 2 and 3, and leaves the size at 4, whereas addNewAdditionalData would append at index
	 * 3.
	 */
	public TText insertNewAdditionalData(int index);

	public TText addNewAdditionalData();

	public void removeAdditionalData(int index);

	public String getName();

	/**
	 * Returns the name as an XmlNCName value object for schema-level handling, while getName gives
	 * the plain String text of the same value.
	 */
	public XmlNCName xgetName();

	public void setName(String name);

	public void xsetName(XmlNCName name);

	/**
	 * Each method asks the thread's context type loader to do the work for this interface's type
	 * and casts the result; overloads without XmlOptions pass null so that default options apply.
	 */
	public static final class Factory {
		public static TNotification newInstance() {
			return (TNotification) XmlBeans
					.getContextTypeLoader().newInstance(type, null);
		}

		public static TNotification newInstance(XmlOptions options) {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.newInstance(type, options);
		}

		/**
		 * Parses the string as XML into a notification; content that cannot be parsed is reported
		 * as XmlException.
		 */
		public static TNotification parse(String xmlAsString)
				throws XmlException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, null);
		}

		public static TNotification parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, options);
		}

		/**
		 * The File, URL, InputStream and Reader overloads also declare IOException for failures
		 * while reading the source, kept apart from XmlException for XML that cannot be parsed.
		 */
		public static TNotification parse(File file)
				throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(file, type, null);
		}

		public static TNotification parse(File file,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(file, type, options);
		}

		public static TNotification parse(URL u)
				throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(u, type, null);
		}

		public static TNotification parse(URL u,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(u, type, options);
		}

		public static TNotification parse(InputStream is)
				throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(is, type, null);
		}

		public static TNotification parse(InputStream is,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(is, type, options);
		}

		public static TNotification parse(Reader r)
				throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(r, type, null);
		}

		public static TNotification parse(Reader r,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(r, type, options);
		}

		public static TNotification parse(XMLStreamReader sr)
				throws XmlException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TNotification parse(XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		public static TNotification parse(Node node)
				throws XmlException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(node, type, null);
		}

		public static TNotification parse(Node node,
				XmlOptions options) throws XmlException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(node, type, options);
		}

		public static TNotification parse(XMLInputStream sr)
				throws XmlException,
				XMLStreamException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TNotification parse(XMLInputStream sr,
				XmlOptions options) throws XmlException,
						XMLStreamException {
			return (TNotification) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		/**
		 * Wraps an existing XMLInputStream so that the events it yields are checked against this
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
