/*
 * Binds an XML document whose root element carries a TFormattedOrganizationalEntity for task
 * stakeholders to a typed XmlBeans object. The nested Factory is the only way to get an instance:
 * it creates an empty document or parses one from any of several sources, always passing this
 * interface's type so the loader knows which schema type to produce. The type field is resolved
 * from the same named type system as the initiators and forward-comments documents, so all three
 * draw their schema types from one compiled type system. After creation, the accessors read,
 * replace or add the root's single child entity.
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

public interface FormattedTaskStakeholdersDocument extends XmlObject {
	/**
	 * Works through the context type loader, so schema types are looked up with the current
	 * thread's context class loader, while type itself was resolved with this interface's own
	 * loader.
	 */
	public final class Factory {
		/**
		 * Returns an empty stakeholders document; null options means defaults.
		 */
		public static FormattedTaskStakeholdersDocument newInstance() {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument newInstance(
				final XmlOptions options) {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Parses a string of XML into this type and casts the loader's result to the interface;
		 * badly formed input raises XmlException.
		 */
		public static FormattedTaskStakeholdersDocument parse(
				final String xmlAsString) throws XmlException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(
				final String xmlAsString, final XmlOptions options)
				throws XmlException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(xmlAsString,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Reading a file can fail for I/O reasons before parsing starts, hence IOException next to
		 * XmlException; the options variant below only swaps null for the caller's settings.
		 */
		public static FormattedTaskStakeholdersDocument parse(final File file)
				throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(final File file,
				final XmlOptions options) throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Fetches and parses the document at the URL, which can raise IOException if the resource
		 * cannot be read.
		 */
		public static FormattedTaskStakeholdersDocument parse(final URL u)
				throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(final URL u,
				final XmlOptions options) throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(u,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Byte input: the XML parser decodes characters itself.
		 */
		public static FormattedTaskStakeholdersDocument parse(
				final InputStream is) throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(
				final InputStream is, final XmlOptions options)
				throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(is,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Character input: decoding has already happened in the caller's Reader.
		 */
		public static FormattedTaskStakeholdersDocument parse(final Reader r)
				throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(final Reader r,
				final XmlOptions options) throws XmlException, IOException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(r,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Builds the document from a StAX reader; no IOException is declared, only XmlException.
		 */
		public static FormattedTaskStakeholdersDocument parse(
				final XMLStreamReader sr) throws XmlException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(
				final XMLStreamReader sr, final XmlOptions options)
				throws XmlException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(sr,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Copies from a DOM node into a new XmlBeans document of this type.
		 */
		public static FormattedTaskStakeholdersDocument parse(final Node node)
				throws XmlException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(final Node node,
				final XmlOptions options) throws XmlException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * XmlBeans' own streaming input; XMLStreamException can come from the stream as well as
		 * XmlException from parsing.
		 */
		public static FormattedTaskStakeholdersDocument parse(
				final XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static FormattedTaskStakeholdersDocument parse(
				final XMLInputStream xis, final XmlOptions options)
				throws XmlException, XMLStreamException {
			return (FormattedTaskStakeholdersDocument) XmlBeans
					.getContextTypeLoader().parse(xis,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * Wraps xis in a stream that validates its events against this schema type while they are
		 * consumed, instead of building a document.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				final XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return XmlBeans
					.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							FormattedTaskStakeholdersDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				final XMLInputStream xis, final XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans
					.getContextTypeLoader()
					.newValidatingXMLInputStream(xis,
							FormattedTaskStakeholdersDocument.type, options);
		}

		/**
		 * No instances: Factory is used only through its static methods.
		 */
		private Factory() {
		}
	}

	/**
	 * Interface field, therefore public static final, computed once at interface initialization by
	 * loading the named type system with this interface's class loader and resolving the handle
	 * inside it; every Factory call depends on it.
	 */
	SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					FormattedTaskStakeholdersDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("formattedtaskstakeholders9556doctype");

	/**
	 * Reads the stakeholders entity stored under the root element.
	 */
	TFormattedOrganizationalEntity getFormattedTaskStakeholders();

	/**
	 * Sets the stakeholders entity under the root to the given value.
	 */
	void setFormattedTaskStakeholders(
			TFormattedOrganizationalEntity formattedTaskStakeholders);

	/**
	 * Adds a fresh, empty stakeholders entity under the root and hands it back for the caller to
	 * populate.
	 */
	TFormattedOrganizationalEntity addNewFormattedTaskStakeholders();
}
