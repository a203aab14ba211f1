/*
 * Binds an XML document whose single root element holds a TFormattedOrganizationalEntity for task
 * initiators to a typed XmlBeans object. Instances come only from the nested Factory, which either
 * creates an empty document or parses one from a string, file, URL, byte stream, character stream,
 * StAX reader, DOM node or XMLInputStream. Each Factory method passes the interface's type field
 * to the context type loader and casts the result, so every call relies on that field having been
 * resolved when the interface initialized. Once a document exists, the three accessors read,
 * replace or create the root's child entity.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface FormattedTaskInitiatorsDocument extends XmlObject {
	/**
	 * Holds only static methods, and each one hands FormattedTaskInitiatorsDocument.type to
	 * XmlBeans.getContextTypeLoader(), which works through the current thread's context class
	 * loader, so the result depends on which loader the calling thread has set.
	 */
	public final class Factory {
		/**
		 * Builds a new, empty document of this type; the null options argument means the loader's
		 * defaults apply.
		 */
		public static FormattedTaskInitiatorsDocument newInstance() {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							FormattedTaskInitiatorsDocument.type, null);
		}

		/**
		 * Same as the no-argument form, but the caller's XmlOptions replace the defaults.
		 */
		public static FormattedTaskInitiatorsDocument newInstance(
				final XmlOptions options) {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * Parses XML text and casts the result to this interface; malformed XML is reported as
		 * XmlException.
		 */
		public static FormattedTaskInitiatorsDocument parse(
				final String xmlAsString) throws XmlException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(
				final String xmlAsString, final XmlOptions options)
				throws XmlException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * The File, URL, InputStream and Reader overloads also declare IOException because reading
		 * the source can fail before any XML is seen; each pair differs only in passing the
		 * caller's options or null.
		 */
		public static FormattedTaskInitiatorsDocument parse(final File file)
				throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(final File file,
				final XmlOptions options) throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							FormattedTaskInitiatorsDocument.type, options);
		}

		public static FormattedTaskInitiatorsDocument parse(final URL u)
				throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(final URL u,
				final XmlOptions options) throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * Takes raw bytes and leaves character decoding to the XML parser, whereas the Reader
		 * overloads receive characters the caller has already decoded.
		 */
		public static FormattedTaskInitiatorsDocument parse(final InputStream is)
				throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(
				final InputStream is, final XmlOptions options)
				throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							FormattedTaskInitiatorsDocument.type, options);
		}

		public static FormattedTaskInitiatorsDocument parse(final Reader r)
				throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(final Reader r,
				final XmlOptions options) throws XmlException, IOException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * The StAX and DOM overloads declare only XmlException because their input arrives through
		 * another XML API rather than an I/O source opened here.
		 */
		public static FormattedTaskInitiatorsDocument parse(
				final XMLStreamReader sr) throws XmlException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(
				final XMLStreamReader sr, final XmlOptions options)
				throws XmlException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * Loads the content of a DOM node, such as a Document or Element, into a new XmlBeans
		 * document of this type.
		 */
		public static FormattedTaskInitiatorsDocument parse(final Node node)
				throws XmlException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(final Node node,
				final XmlOptions options) throws XmlException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * Takes XmlBeans' own XMLInputStream, so the overload also declares that API's
		 * XMLStreamException.
		 */
		public static FormattedTaskInitiatorsDocument parse(
				final XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static FormattedTaskInitiatorsDocument parse(
				final XMLInputStream xis, final XmlOptions options)
				throws XmlException, XMLStreamException {
			return (FormattedTaskInitiatorsDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * Parses nothing itself; returns a stream that wraps xis and checks its events against
		 * this schema type as they are read.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				final XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							FormattedTaskInitiatorsDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				final XMLInputStream xis, final XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							FormattedTaskInitiatorsDocument.type, options);
		}

		/**
		 * The private constructor keeps Factory from being instantiated.
		 */
		private Factory() {
		}
	}

	/**
	 * Implicitly public static final and resolved once, when the interface initializes: the named
	 * type system is loaded through this interface's own class loader and the handle is looked up
	 * in it. An exception here fails initialization of the interface, so no Factory method can run
	 * afterwards.
	 */
	SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					FormattedTaskInitiatorsDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("formattedtaskinitiatorse9dfdoctype");

	/**
	 * Returns the entity held under the root element.
	 */
	TFormattedOrganizationalEntity getFormattedTaskInitiators();

	/**
	 * Replaces the entity under the root element with the given one.
	 */
	void setFormattedTaskInitiators(
			TFormattedOrganizationalEntity formattedTaskInitiators);

	/**
	 * Creates an empty entity under the root and returns it, so the caller can fill it in place.
	 */
	TFormattedOrganizationalEntity addNewFormattedTaskInitiators();
}
