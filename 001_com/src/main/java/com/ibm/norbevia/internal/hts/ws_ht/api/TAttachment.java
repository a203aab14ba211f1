/*
 * Represents an attachment as two child elements: a TAttachmentInfo holding its descriptive
 * fields, and a value typed only as XmlObject, so this interface places no schema type on the
 * attachment's content. Each child has a getter, a setter and an addNew method that creates it
 * empty in place. The nested Factory creates or parses instances, always passing the type resolved
 * in the type field to the thread's context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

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

public interface TAttachment extends XmlObject {
	/**
	 * Looked up through the class loader of this interface, so the lookup does not depend on which
	 * thread first touches the interface.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TAttachment.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
			"tattachment9422type");

	/**
	 * Metadata half of the attachment; on an instance freshly made by Factory.newInstance it has
	 * not been added yet, so use addNewAttachmentInfo to create it.
	 */
	TAttachmentInfo getAttachmentInfo();

	void setAttachmentInfo(TAttachmentInfo tAttachmentInfo);

	TAttachmentInfo addNewAttachmentInfo();

	/**
	 * Returns the content as an untyped XmlObject; a caller needing a concrete type must check or
	 * convert it with the XmlObject API, since nothing here constrains it.
	 */
	XmlObject getValue();

	void setValue(XmlObject xmlObject);

	/**
	 * Adds an empty value element and returns it, so content can be built in place rather than
	 * prepared separately and passed to setValue.
	 */
	XmlObject addNewValue();

	public static final class Factory {
		/**
		 * Creates a standalone attachment with no children; the no-argument form passes null
		 * options so library defaults are used.
		 */
		public static TAttachment newInstance() {
			return (TAttachment) XmlBeans.getContextTypeLoader().newInstance(
					TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment newInstance(XmlOptions xmlOptions) {
			return (TAttachment) XmlBeans.getContextTypeLoader().newInstance(
					TAttachment.type, xmlOptions);
		}

		/**
		 * Parses the text and casts the result; like every overload without options it forwards
		 * null, so parse(s) and parse(s, null) act the same.
		 */
		public static TAttachment parse(String xmlAsString) throws XmlException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(String xmlAsString, XmlOptions xmlOptions)
				throws XmlException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					TAttachment.type, xmlOptions);
		}

		public static TAttachment parse(File file) throws XmlException,
				IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(file,
					TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(File file, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(file,
					TAttachment.type, xmlOptions);
		}

		public static TAttachment parse(URL url) throws XmlException,
				IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(url,
					TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(URL url, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(url,
					TAttachment.type, xmlOptions);
		}

		/**
		 * The stream overloads read raw bytes, leaving the character encoding to the parser,
		 * whereas the Reader overloads receive characters already decoded.
		 */
		public static TAttachment parse(InputStream inputStream)
				throws XmlException, IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(
					inputStream, TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(InputStream inputStream,
				XmlOptions xmlOptions) throws XmlException, IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(
					inputStream, TAttachment.type, xmlOptions);
		}

		public static TAttachment parse(Reader reader) throws XmlException,
				IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(reader,
					TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(Reader reader, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(reader,
					TAttachment.type, xmlOptions);
		}

		public static TAttachment parse(XMLStreamReader xmlStreamReader)
				throws XmlException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(XMLStreamReader xmlStreamReader,
				XmlOptions xmlOptions) throws XmlException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, TAttachment.type, xmlOptions);
		}

		public static TAttachment parse(Node node) throws XmlException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(node,
					TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(Node node, XmlOptions xmlOptions)
				throws XmlException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(node,
					TAttachment.type, xmlOptions);
		}

		/**
		 * These overloads also declare XMLStreamException, which the XmlBeans stream layer raises
		 * while pulling events.
		 */
		public static TAttachment parse(XMLInputStream xmlInputStream)
				throws XmlException, XMLStreamException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, TAttachment.type, (XmlOptions) null);
		}

		public static TAttachment parse(XMLInputStream xmlInputStream,
				XmlOptions xmlOptions) throws XmlException, XMLStreamException {
			return (TAttachment) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, TAttachment.type, xmlOptions);
		}

		/**
		 * Returns a wrapper over the stream whose events are validated against the attachment type
		 * as they pass through.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							TAttachment.type, (XmlOptions) null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream, XmlOptions xmlOptions)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							TAttachment.type, xmlOptions);
		}

		/**
		 * Private constructor keeps Factory from being instantiated.
		 */
		private Factory() {
		}
	}
}
