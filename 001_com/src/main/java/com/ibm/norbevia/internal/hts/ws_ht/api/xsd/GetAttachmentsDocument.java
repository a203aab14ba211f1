/*
 * Gives a typed XML view of a request document whose root element carries two values: an
 * identifier held as an anyURI and an attachment name held as a string. The outer interface gets,
 * sets or creates that root element, and its Factory builds empty instances or parses many input
 * sources against the document's schema type. The nested GetAttachments interface reads and writes
 * the two values, either as plain Java strings or as schema-typed XML values. Both interfaces
 * resolve their schema type through their own class loader, and every factory call passes that
 * type to the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Instances come only from Factory; callers never implement this interface themselves.
 */
public interface GetAttachmentsDocument extends XmlObject {
	/**
	 * Resolved once, when the interface is initialized, from the schema type system visible to
	 * this interface's class loader. Each Factory method passes it so that the result is typed as
	 * this document.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					GetAttachmentsDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("getattachments2bf7doctype");

	/**
	 * Returns null until a root element exists, which is the case for a fresh document from
	 * Factory.newInstance.
	 */
	public abstract GetAttachmentsDocument.GetAttachments getGetAttachments();

	public abstract void setGetAttachments(
			GetAttachmentsDocument.GetAttachments getAttachments);

	/**
	 * Creates an empty root element and returns it, ready for setIdentifier and setAttachmentName.
	 */
	public abstract GetAttachmentsDocument.GetAttachments addNewGetAttachments();

	/**
	 * Each method hands its input to the context type loader along with this document's type. The
	 * overloads without options pass null, which the library treats as default settings.
	 */
	public static final class Factory {
		public static GetAttachmentsDocument newInstance() {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.newInstance(GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument newInstance(
				XmlOptions options) {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.newInstance(GetAttachmentsDocument.type, options);
		}

		/**
		 * Rejects malformed XML, or XML rooted at another element, with XmlException.
		 */
		public static GetAttachmentsDocument parse(String xmlText)
				throws XmlException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(xmlText, GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument parse(String xmlText,
				XmlOptions options) throws XmlException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(xmlText, GetAttachmentsDocument.type,
							options);
		}

		/**
		 * Reading failures from files, URLs, streams and readers come out as IOException, separate
		 * from XmlException for bad content.
		 */
		public static GetAttachmentsDocument parse(File file)
				throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(file, GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(file, GetAttachmentsDocument.type,
							options);
		}

		public static GetAttachmentsDocument parse(URL url)
				throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(url, GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument parse(URL url,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(url, GetAttachmentsDocument.type,
							options);
		}

		public static GetAttachmentsDocument parse(InputStream stream)
				throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(stream, GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument parse(InputStream stream,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(stream, GetAttachmentsDocument.type,
							options);
		}

		public static GetAttachmentsDocument parse(Reader reader)
				throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(reader, GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument parse(Reader reader,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(reader, GetAttachmentsDocument.type,
							options);
		}

		public static GetAttachmentsDocument parse(
				XMLStreamReader streamReader) throws XmlException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(streamReader, GetAttachmentsDocument.type,
							null);
		}

		public static GetAttachmentsDocument parse(
				XMLStreamReader streamReader, XmlOptions options)
				throws XmlException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(streamReader, GetAttachmentsDocument.type,
							options);
		}

		/**
		 * Accepts an existing DOM node, so content that is already parsed does not need to be
		 * written out as text first.
		 */
		public static GetAttachmentsDocument parse(Node node)
				throws XmlException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(node, GetAttachmentsDocument.type, null);
		}

		public static GetAttachmentsDocument parse(Node node,
				XmlOptions options) throws XmlException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(node, GetAttachmentsDocument.type,
							options);
		}

		public static GetAttachmentsDocument parse(
				XMLInputStream xmlStream) throws XmlException,
				XMLStreamException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(xmlStream, GetAttachmentsDocument.type,
							null);
		}

		public static GetAttachmentsDocument parse(
				XMLInputStream xmlStream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (GetAttachmentsDocument) XmlBeans.getContextTypeLoader()
					.parse(xmlStream, GetAttachmentsDocument.type,
							options);
		}

		/**
		 * Returns a wrapping stream that checks events against this document type as they are
		 * pulled, instead of building an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlStream,
							GetAttachmentsDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlStream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlStream,
							GetAttachmentsDocument.type, options);
		}

		/**
		 * Private so that the class only serves as a holder for the static methods.
		 */
		private Factory() {
		}
	}

	/**
	 * Root element content holding the identifier and the attachment name, each reachable as plain
	 * text or as a schema-typed value.
	 */
	public static interface GetAttachments extends XmlObject {
		/**
		 * Resolved from the same schema type system as the outer document, but for this element's
		 * own type.
		 */
		public static final SchemaType type = (SchemaType) XmlBeans
				.typeSystemForClassLoader(
						GetAttachments.class.getClassLoader(),
						"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
				.resolveHandle("getattachmentsf08delemtype");

		/**
		 * Returns the identifier's text as a plain String, without the schema-typed wrapper that
		 * xgetIdentifier gives.
		 */
		public abstract String getIdentifier();

		/**
		 * Returns the identifier as an XmlAnyURI, which lets callers work with it as a
		 * schema-typed value rather than as bare text.
		 */
		public abstract XmlAnyURI xgetIdentifier();

		/**
		 * Stores the given text as the identifier's value.
		 */
		public abstract void setIdentifier(String identifier);

		/**
		 * Sets the identifier from a schema-typed value, for example one taken from another
		 * document with xgetIdentifier.
		 */
		public abstract void xsetIdentifier(XmlAnyURI identifier);

		/**
		 * Plain String form of the attachment name; use xgetAttachmentName to get the XmlString.
		 */
		public abstract String getAttachmentName();

		public abstract XmlString xgetAttachmentName();

		/**
		 * Stores the given text as the attachment name.
		 */
		public abstract void setAttachmentName(String attachmentName);

		/**
		 * Typed counterpart of setAttachmentName, taking an XmlString instead of a String.
		 */
		public abstract void xsetAttachmentName(XmlString attachmentName);

		/**
		 * Builds a lone element without a document root, for example to pass to setGetAttachments.
		 */
		public static final class Factory {
			public static GetAttachmentsDocument.GetAttachments newInstance() {
				return (GetAttachmentsDocument.GetAttachments) XmlBeans
						.getContextTypeLoader().newInstance(
								GetAttachmentsDocument.GetAttachments.type,
								null);
			}

			public static GetAttachmentsDocument.GetAttachments newInstance(
					XmlOptions options) {
				return (GetAttachmentsDocument.GetAttachments) XmlBeans
						.getContextTypeLoader().newInstance(
								GetAttachmentsDocument.GetAttachments.type,
								options);
			}

			private Factory() {
			}
		}
	}
}
