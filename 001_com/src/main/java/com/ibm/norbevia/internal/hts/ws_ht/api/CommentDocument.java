/*
 * Binds an XML document whose top-level element is a TComment, through the Apache XmlBeans API.
 * The type field resolves the schema type once. Each static Factory method hands that same type to
 * the context type loader, so creating, parsing and stream validation all work against one
 * definition. Callers get an instance from Factory, then read, replace or add the comment element
 * through the three accessors, and fill its fields through TComment.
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

public interface CommentDocument extends XmlObject {
	/**
	 * Resolved when the interface is first initialized, through this interface's own class loader
	 * rather than the thread context loader, so the named type system is looked up where these
	 * classes were loaded from.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			CommentDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC").resolveHandle(
			"comment3a0adoctype");

	/**
	 * A document made by Factory.newInstance starts empty, so there is no comment element to read
	 * until addNewComment or setComment has been called.
	 */
	TComment getComment();

	void setComment(TComment tComment);

	/**
	 * Creates an empty comment element in this document and returns it, ready to be filled through
	 * the TComment setters.
	 */
	TComment addNewComment();

	public static final class Factory {
		/**
		 * The context type loader follows the current thread's context class loader; this overload
		 * passes null options, so library defaults apply.
		 */
		public static CommentDocument newInstance() {
			return (CommentDocument) XmlBeans.getContextTypeLoader()
					.newInstance(CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument newInstance(XmlOptions xmlOptions) {
			return (CommentDocument) XmlBeans.getContextTypeLoader()
					.newInstance(CommentDocument.type, xmlOptions);
		}

		/**
		 * Each one-argument parse overload equals its two-argument twin with null options, so
		 * parse(xml) behaves as parse(xml, null); the cast relies on the loader returning an
		 * object of the requested type.
		 */
		public static CommentDocument parse(String xmlAsString) throws XmlException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(String xmlAsString, XmlOptions xmlOptions)
				throws XmlException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					CommentDocument.type, xmlOptions);
		}

		/**
		 * A file that cannot be read surfaces as IOException, while malformed XML surfaces as
		 * XmlException.
		 */
		public static CommentDocument parse(File file) throws XmlException,
				IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					file, CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(File file, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					file, CommentDocument.type, xmlOptions);
		}

		public static CommentDocument parse(URL url) throws XmlException,
				IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(url,
					CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(URL url, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(url,
					CommentDocument.type, xmlOptions);
		}

		public static CommentDocument parse(InputStream inputStream)
				throws XmlException, IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					inputStream, CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(InputStream inputStream,
				XmlOptions xmlOptions) throws XmlException, IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					inputStream, CommentDocument.type, xmlOptions);
		}

		public static CommentDocument parse(Reader reader) throws XmlException,
				IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					reader, CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(Reader reader, XmlOptions xmlOptions)
				throws XmlException, IOException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					reader, CommentDocument.type, xmlOptions);
		}

		public static CommentDocument parse(XMLStreamReader xmlStreamReader)
				throws XmlException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(XMLStreamReader xmlStreamReader,
				XmlOptions xmlOptions) throws XmlException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					xmlStreamReader, CommentDocument.type, xmlOptions);
		}

		/**
		 * Builds the document from an existing DOM node, so XML already held as a DOM tree need
		 * not be serialized to text first.
		 */
		public static CommentDocument parse(Node node) throws XmlException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					node, CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(Node node, XmlOptions xmlOptions)
				throws XmlException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					node, CommentDocument.type, xmlOptions);
		}

		public static CommentDocument parse(XMLInputStream xmlInputStream)
				throws XmlException, XMLStreamException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, CommentDocument.type, (XmlOptions) null);
		}

		public static CommentDocument parse(XMLInputStream xmlInputStream,
				XmlOptions xmlOptions) throws XmlException, XMLStreamException {
			return (CommentDocument) XmlBeans.getContextTypeLoader().parse(
					xmlInputStream, CommentDocument.type, xmlOptions);
		}

		/**
		 * Wraps the stream so that the events it yields are checked against this document type
		 * while they are read, without building an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							CommentDocument.type, (XmlOptions) null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlInputStream, XmlOptions xmlOptions)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlInputStream,
							CommentDocument.type, xmlOptions);
		}

		/**
		 * Private, so Factory is never instantiated and serves only as a holder for the static
		 * entry points.
		 */
		private Factory() {
		}
	}
}
