/*
 * Defines the XMLBeans binding for an XML document whose root element carries only a text value.
 * The static type handle comes from the same compiled type system as the query response document
 * under its own handle. The Factory methods pass that handle to the context type loader, so new or
 * parsed objects are returned as this type. The text can be read or written either as a plain Java
 * String or as an XmlString that keeps its schema typing. A document from newInstance holds no
 * value until one of the setters is called.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface RecipientNotAllowedDocument extends XmlObject {
	/**
	 * Resolves this document type from the shared type system through this interface's class
	 * loader. That loader must be able to reach the compiled schema resources when the interface
	 * is initialised.
	 */
	static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			RecipientNotAllowedDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("recipientnotallowed3f35doctype");

	/**
	 * Returns the root element's text converted to a Java String.
	 */
	String getRecipientNotAllowed();

	/**
	 * Returns the same value as an XmlString, which keeps its schema type, so it can be validated
	 * or copied into another typed field.
	 */
	XmlString xgetRecipientNotAllowed();

	/**
	 * Stores a plain Java String as the root element's text.
	 */
	void setRecipientNotAllowed(String s);

	/**
	 * Sets the value from an XmlString, for a caller who already holds a typed value, such as one
	 * read with xgetRecipientNotAllowed from another document of this type.
	 */
	void xsetRecipientNotAllowed(XmlString xmlstring);

	/**
	 * Each method hands RecipientNotAllowedDocument.type to the context type loader and casts the
	 * returned XmlObject to this interface. Overloads without options pass null, meaning the
	 * loader's defaults.
	 */
	public static final class Factory {
		public static RecipientNotAllowedDocument newInstance() {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().newInstance(
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument newInstance(XmlOptions options) {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().newInstance(
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * Parses XML text against this document type and reports malformed input as XmlException.
		 */
		public static RecipientNotAllowedDocument parse(String xmlAsString) throws XmlException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(String xmlAsString, XmlOptions options)
				throws XmlException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * The File, URL, InputStream and Reader overloads also throw IOException when reading the
		 * source fails.
		 */
		public static RecipientNotAllowedDocument parse(File file) throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(file,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(file,
					RecipientNotAllowedDocument.type, options);
		}

		public static RecipientNotAllowedDocument parse(URL u) throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(u,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(URL u, XmlOptions options)
				throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(u,
					RecipientNotAllowedDocument.type, options);
		}

		public static RecipientNotAllowedDocument parse(InputStream is) throws XmlException,
				IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(is,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(InputStream is, XmlOptions options)
				throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(is,
					RecipientNotAllowedDocument.type, options);
		}

		public static RecipientNotAllowedDocument parse(Reader r) throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(r,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(Reader r, XmlOptions options)
				throws XmlException, IOException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(r,
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * Reads the document from a StAX reader instead of raw text.
		 */
		public static RecipientNotAllowedDocument parse(XMLStreamReader sr) throws XmlException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(sr,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(XMLStreamReader sr, XmlOptions options)
				throws XmlException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(sr,
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * Builds the document from an existing DOM node.
		 */
		public static RecipientNotAllowedDocument parse(Node node) throws XmlException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(node,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(Node node, XmlOptions options)
				throws XmlException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(node,
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * These overloads take the library's own XMLInputStream type, which adds
		 * XMLStreamException to the possible failures.
		 */
		public static RecipientNotAllowedDocument parse(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(xis,
					RecipientNotAllowedDocument.type, null);
		}

		public static RecipientNotAllowedDocument parse(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (RecipientNotAllowedDocument) XmlBeans.getContextTypeLoader().parse(xis,
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * Wraps xis so that events are checked against this document type while being read,
		 * without building the object tree.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					RecipientNotAllowedDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
				XmlOptions options) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
					RecipientNotAllowedDocument.type, options);
		}

		/**
		 * The private constructor keeps Factory from being instantiated.
		 */
		private Factory() {
		}
	}
}
