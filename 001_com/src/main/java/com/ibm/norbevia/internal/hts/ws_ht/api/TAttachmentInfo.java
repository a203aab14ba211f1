/*
 * Describes an attachment through five fields: name, access type, content type, the time it was
 * attached and who attached it. Each field has a plain accessor pair working with Java values and
 * an x-prefixed pair working with the XmlBeans schema-typed value, so callers can choose between
 * convenience and the exact schema representation. Instances come from the nested Factory, which
 * hands the type resolved in the type field to the context type loader for creation, parsing and
 * stream validation.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api;

import com.ibm.norbevia.internal.hts.ws_ht.TUser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.Calendar;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlDateTime;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TAttachmentInfo extends XmlObject {
	/**
	 * Resolved once at interface initialization via this interface's class loader; every Factory
	 * method below depends on it.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			TAttachmentInfo.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
			"tattachmentinfob414type");

	/**
	 * Java view of the name as a String; xgetName returns the same content as an XmlString node
	 * instead.
	 */
	String getName();

	XmlString xgetName();

	void setName(String name);

	/**
	 * Sets the name from a schema-typed value, so a caller can pass a value read with xget from
	 * another instance without converting it to String first.
	 */
	void xsetName(XmlString xmlString);

	/**
	 * Access type and content type follow the same four-method pattern as the name, each held as
	 * an XML string.
	 */
	String getAccessType();

	XmlString xgetAccessType();

	void setAccessType(String accessType);

	void xsetAccessType(XmlString xmlString);

	String getContentType();

	XmlString xgetContentType();

	void setContentType(String contentType);

	void xsetContentType(XmlString xmlString);

	/**
	 * The attachment time is exposed as a Calendar, converted from and to the xs:dateTime value
	 * that xgetAttachedAt returns as XmlDateTime.
	 */
	Calendar getAttachedAt();

	XmlDateTime xgetAttachedAt();

	/**
	 * The Calendar form and the XmlDateTime form write the same field, so whichever of
	 * setAttachedAt and xsetAttachedAt runs later wins.
	 */
	void setAttachedAt(Calendar calendar);

	void xsetAttachedAt(XmlDateTime xmlDateTime);

	/**
	 * Who attached it is read as a plain String, while xgetAttachedBy returns the same field typed
	 * as TUser; the string is the value that TUser node carries.
	 */
	String getAttachedBy();

	TUser xgetAttachedBy();

	void setAttachedBy(String attachedBy);

	/**
	 * Accepts a TUser value, for example one read with xgetAddedBy from a TComment, so an identity
	 * can move between the two types without going through String.
	 */
	void xsetAttachedBy(TUser tUser);

	public static final class Factory {
		/**
		 * A fresh instance has none of the five fields set; the no-argument form passes null
		 * options.
		 */
		public static TAttachmentInfo newInstance() {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader()
					.newInstance(TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo newInstance(XmlOptions xmlOptions) {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader()
					.newInstance(TAttachmentInfo.type, xmlOptions);
		}

		/**
		 * Each parse overload without options forwards null, so parse(s) does exactly what
		 * parse(s, null) does, and casts the loader's result to this interface.
		 */
		public static TAttachmentInfo parse(String xmlAsString) throws XmlException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(String xmlAsString, XmlOptions xmlOptions)
				throws XmlException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(File file) throws XmlException,
				IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					file, TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(File file, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					file, TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(URL url) throws XmlException,
				IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(url,
					TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(URL url, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(url,
					TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(InputStream inputStream)
				throws XmlException, IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					inputStream, TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(InputStream inputStream,
				XmlOptions xmlOptions) throws XmlException, IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					inputStream, TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(Reader reader) throws XmlException,
				IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					reader, TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(Reader reader, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					reader, TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(XMLStreamReader xmlStreamReader)
				throws XmlException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(XMLStreamReader xmlStreamReader,
				XmlOptions xmlOptions) throws XmlException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(Node node) throws XmlException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					node, TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(Node node, XmlOptions xmlOptions)
				throws XmlException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					node, TAttachmentInfo.type, xmlOptions);
		}

		public static TAttachmentInfo parse(XMLInputStream xmlInputStream)
				throws XmlException, XMLStreamException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, TAttachmentInfo.type, (XmlOptions) null);
		}

		public static TAttachmentInfo parse(XMLInputStream xmlInputStream,
				XmlOptions xmlOptions) throws XmlException, XMLStreamException {
			return (TAttachmentInfo) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, TAttachmentInfo.type, xmlOptions);
		}

		/**
		 * Wraps the stream so its events are checked against this type while they are read.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							TAttachmentInfo.type, (XmlOptions) null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream, XmlOptions xmlOptions)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							TAttachmentInfo.type, xmlOptions);
		}

		/**
		 * Private, keeping Factory a holder of static methods only.
		 */
		private Factory() {
		}
	}
}
