/*
 * Gives typed access to a notification's interface reference: a port type held as a qualified name
 * and an operation held as an NCName. It is bound to a schema type in the same type system as the
 * notification type. Both values have a plain getter and setter plus x-prefixed forms that work on
 * XMLBeans value objects. Instances come from the nested Factory, which creates or parses them
 * through the context type loader for this type.
 */
package com.ibm.norbevia.internal.hts.ws_ht;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlNCName;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlQName;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML Bean type.
 *
 */
public interface TNotificationInterface
		extends TExtensibleElements {
	/**
	 * Resolved once from this interface's class loader. The handle differs from the notification
	 * type's, but the type system name is the same, so both types come from one loaded type
	 * system.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TNotificationInterface.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("tnotificationinterface8cc2type");

	/**
	 * getPortType returns a javax QName carrying namespace and local part; xgetPortType returns
	 * the XmlQName value object for the same content.
	 */
	public QName getPortType();

	public XmlQName xgetPortType();

	public void setPortType(QName portType);

	public void xsetPortType(XmlQName portType);

	/**
	 * The operation is read as a String or as an XmlNCName; an NCName is an XML name without a
	 * colon, so a prefixed value does not fit this type.
	 */
	public String getOperation();

	public XmlNCName xgetOperation();

	public void setOperation(String operation);

	public void xsetOperation(XmlNCName operation);

	/**
	 * Each method delegates to the context type loader with this interface's type and casts the
	 * result; overloads without XmlOptions pass null to use the default options.
	 */
	public static final class Factory {
		/**
		 * Creates an empty instance with no port type or operation set yet, to be filled through
		 * the setters.
		 */
		public static TNotificationInterface newInstance() {
			return (TNotificationInterface) XmlBeans
					.getContextTypeLoader().newInstance(type, null);
		}

		public static TNotificationInterface newInstance(XmlOptions options) {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.newInstance(type, options);
		}

		public static TNotificationInterface parse(String xmlAsString)
				throws XmlException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, null);
		}

		public static TNotificationInterface parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(xmlAsString, type, options);
		}

		/**
		 * The File, URL, InputStream and Reader overloads also declare IOException for failures
		 * reading the source, apart from XmlException for content that cannot be parsed.
		 */
		public static TNotificationInterface parse(File file)
				throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(file, type, null);
		}

		public static TNotificationInterface parse(File file,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(file, type, options);
		}

		public static TNotificationInterface parse(URL u)
				throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(u, type, null);
		}

		public static TNotificationInterface parse(URL u,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(u, type, options);
		}

		public static TNotificationInterface parse(InputStream is)
				throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(is, type, null);
		}

		public static TNotificationInterface parse(InputStream is,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(is, type, options);
		}

		public static TNotificationInterface parse(Reader r)
				throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(r, type, null);
		}

		public static TNotificationInterface parse(Reader r,
				XmlOptions options)
						throws XmlException, IOException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(r, type, options);
		}

		/**
		 * The XMLStreamReader and DOM Node overloads read from a source that is already open or
		 * built, so only XmlException is declared.
		 */
		public static TNotificationInterface parse(XMLStreamReader sr)
				throws XmlException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TNotificationInterface parse(XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

		public static TNotificationInterface parse(Node node)
				throws XmlException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(node, type, null);
		}

		public static TNotificationInterface parse(Node node,
				XmlOptions options) throws XmlException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(node, type, options);
		}

		/**
		 * The XMLInputStream overloads use XMLBeans' own stream type and may also throw its
		 * XMLStreamException.
		 */
		public static TNotificationInterface parse(XMLInputStream sr)
				throws XmlException,
				XMLStreamException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(sr, type, null);
		}

		public static TNotificationInterface parse(
				XMLInputStream sr,
				XmlOptions options) throws XmlException,
						XMLStreamException {
			return (TNotificationInterface) XmlBeans.getContextTypeLoader()
					.parse(sr, type, options);
		}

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

		/**
		 * The private constructor keeps Factory from being instantiated, so it serves only as a
		 * holder of static methods.
		 */
		private Factory() {
		}
	}
}
