/*
 * Binds an XML document whose root element holds a single xs:boolean flag telling whether comments
 * are forwarded to the parent to a typed XmlBeans object. The nested Factory creates an empty
 * document or parses one from text, files, URLs, streams, StAX, DOM or XMLInputStream, each time
 * handing this interface's type to the context type loader and casting the result. The type field
 * is resolved once at interface initialization, so it must succeed before any Factory call works.
 * Callers then read or write the flag either as a Java boolean or as a schema-typed XmlBoolean.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.ext;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface ForwardCommentsToParentDocument extends XmlObject {
	/**
	 * Every method here delegates to XmlBeans.getContextTypeLoader(), so lookups go through the
	 * current thread's context class loader with ForwardCommentsToParentDocument.type as the
	 * expected type.
	 */
	public final class Factory {
		/**
		 * New empty document with default options, signalled by passing null.
		 */
		public static ForwardCommentsToParentDocument newInstance() {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							ForwardCommentsToParentDocument.type, null);
		}

		/**
		 * As above, but with the caller's XmlOptions.
		 */
		public static ForwardCommentsToParentDocument newInstance(
				final XmlOptions options) {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * Parses XML text; malformed input raises XmlException, and the returned object is cast to
		 * this interface.
		 */
		public static ForwardCommentsToParentDocument parse(
				final String xmlAsString) throws XmlException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(
				final String xmlAsString, final XmlOptions options)
				throws XmlException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * File-based parse; IOException covers failures in reading the file itself, separate from
		 * XML errors.
		 */
		public static ForwardCommentsToParentDocument parse(final File file)
				throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(final File file,
				final XmlOptions options) throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * URL-based parse; reading the resource may throw IOException.
		 */
		public static ForwardCommentsToParentDocument parse(final URL u)
				throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(final URL u,
				final XmlOptions options) throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * Byte stream, so the XML parser decodes characters itself.
		 */
		public static ForwardCommentsToParentDocument parse(
				final InputStream is) throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(
				final InputStream is, final XmlOptions options)
				throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * Reader input arrives already decoded into characters by the caller.
		 */
		public static ForwardCommentsToParentDocument parse(final Reader r)
				throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(final Reader r,
				final XmlOptions options) throws XmlException, IOException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * StAX input declares only XmlException, since no I/O source is opened here.
		 */
		public static ForwardCommentsToParentDocument parse(
				final XMLStreamReader sr) throws XmlException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(
				final XMLStreamReader sr, final XmlOptions options)
				throws XmlException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * Takes a DOM node, such as a Document or Element, and loads its content as this document
		 * type.
		 */
		public static ForwardCommentsToParentDocument parse(final Node node)
				throws XmlException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(final Node node,
				final XmlOptions options) throws XmlException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * XmlBeans' XMLInputStream input, which adds XMLStreamException to the declared failures.
		 */
		public static ForwardCommentsToParentDocument parse(
				final XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							ForwardCommentsToParentDocument.type, null);
		}

		public static ForwardCommentsToParentDocument parse(
				final XMLInputStream xis, final XmlOptions options)
				throws XmlException, XMLStreamException {
			return (ForwardCommentsToParentDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * Returns a wrapper over xis that checks events against this schema type as they are read;
		 * no document object is built.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				final XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return XmlBeans
					.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							ForwardCommentsToParentDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				final XMLInputStream xis, final XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans
					.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							ForwardCommentsToParentDocument.type, options);
		}

		/**
		 * Prevents construction, leaving only the static methods.
		 */
		private Factory() {
		}
	}

	/**
	 * Public static final by virtue of being an interface field; the named type system is loaded
	 * through this interface's class loader and the handle resolved in it once, at interface
	 * initialization.
	 */
	SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					ForwardCommentsToParentDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("forwardcommentstoparentea26doctype");

	/**
	 * Returns the flag converted to a Java boolean.
	 */
	boolean getForwardCommentsToParent();

	/**
	 * Returns the flag as an XmlBoolean, giving schema-level access to the value instead of a
	 * plain primitive.
	 */
	XmlBoolean xgetForwardCommentsToParent();

	/**
	 * Stores the given primitive as the flag's value.
	 */
	void setForwardCommentsToParent(boolean forwardCommentsToParent);

	/**
	 * Stores the value of the given XmlBoolean as the flag, for callers already holding a
	 * schema-typed value.
	 */
	void xsetForwardCommentsToParent(XmlBoolean forwardCommentsToParent);
}
