/*
 * Gives a typed XML view of a response document whose single root element holds an ordered list of
 * TAttachment entries. The outer interface gets, sets or creates that root element. Its Factory
 * builds empty documents, or parses text, files, URLs, streams, readers, DOM nodes and stream
 * readers, always against the document's schema type. The nested GetAttachmentsResponse interface
 * reads, replaces, inserts, appends and removes attachments by position, and has its own Factory
 * for a lone element. Both interfaces resolve their schema type through their own class loader,
 * and every factory call passes that type to the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachment;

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

/**
 * Instances come only from Factory; the interface has no implementation that callers can
 * construct.
 */
public interface GetAttachmentsResponseDocument extends XmlObject {
	/**
	 * Resolved once, when the interface is initialized, from the schema type system found through
	 * this interface's class loader. Each Factory method passes it so that the result is typed as
	 * this document and not as a plain XmlObject.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					GetAttachmentsResponseDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("getattachmentsresponse0f36doctype");

	/**
	 * Returns null until a root element exists, which is the case for a document from
	 * Factory.newInstance.
	 */
	public abstract GetAttachmentsResponseDocument.GetAttachmentsResponse getGetAttachmentsResponse();

	public abstract void setGetAttachmentsResponse(
			GetAttachmentsResponseDocument.GetAttachmentsResponse response);

	/**
	 * Creates an empty root element and returns it; this must happen before any attachment can be
	 * added to a new document.
	 */
	public abstract GetAttachmentsResponseDocument.GetAttachmentsResponse addNewGetAttachmentsResponse();

	/**
	 * Every method delegates to XmlBeans.getContextTypeLoader(), which relies on the current
	 * thread's context class loader. The overloads without options pass null, which the library
	 * treats as default options.
	 */
	public static final class Factory {
		/**
		 * The result has no root element yet, so call addNewGetAttachmentsResponse before adding
		 * attachments.
		 */
		public static GetAttachmentsResponseDocument newInstance() {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument newInstance(
				XmlOptions options) {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							GetAttachmentsResponseDocument.type,
							options);
		}

		/**
		 * Input that is malformed, or whose root is a different element, fails with XmlException
		 * instead of producing an object.
		 */
		public static GetAttachmentsResponseDocument parse(String xmlText)
				throws XmlException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlText,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(String xmlText,
				XmlOptions options) throws XmlException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlText,
							GetAttachmentsResponseDocument.type,
							options);
		}

		/**
		 * The File, URL, InputStream and Reader forms also throw IOException when the source
		 * cannot be read, distinct from XmlException for invalid content.
		 */
		public static GetAttachmentsResponseDocument parse(File file)
				throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							GetAttachmentsResponseDocument.type,
							options);
		}

		public static GetAttachmentsResponseDocument parse(URL url)
				throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(url,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(URL url,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(url,
							GetAttachmentsResponseDocument.type,
							options);
		}

		public static GetAttachmentsResponseDocument parse(
				InputStream stream) throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(stream,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(
				InputStream stream, XmlOptions options)
				throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(stream,
							GetAttachmentsResponseDocument.type,
							options);
		}

		public static GetAttachmentsResponseDocument parse(Reader reader)
				throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(reader,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(Reader reader,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(reader,
							GetAttachmentsResponseDocument.type,
							options);
		}

		public static GetAttachmentsResponseDocument parse(
				XMLStreamReader streamReader) throws XmlException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(streamReader,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(
				XMLStreamReader streamReader, XmlOptions options)
				throws XmlException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(streamReader,
							GetAttachmentsResponseDocument.type,
							options);
		}

		/**
		 * Accepts a DOM node that is already parsed, so no serialization to text is needed first.
		 */
		public static GetAttachmentsResponseDocument parse(Node node)
				throws XmlException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(Node node,
				XmlOptions options) throws XmlException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							GetAttachmentsResponseDocument.type,
							options);
		}

		public static GetAttachmentsResponseDocument parse(
				XMLInputStream xmlStream) throws XmlException,
				XMLStreamException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlStream,
							GetAttachmentsResponseDocument.type, null);
		}

		public static GetAttachmentsResponseDocument parse(
				XMLInputStream xmlStream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (GetAttachmentsResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlStream,
							GetAttachmentsResponseDocument.type,
							options);
		}

		/**
		 * Returns a wrapping stream whose events are checked against this document type as they
		 * are read, instead of building an object.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlStream,
							GetAttachmentsResponseDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlStream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlStream,
							GetAttachmentsResponseDocument.type,
							options);
		}

		/**
		 * Private so that the class only serves as a holder for the static methods.
		 */
		private Factory() {
		}
	}

	/**
	 * Root element content: an ordered, possibly empty list of attachments addressed by position.
	 */
	public static interface GetAttachmentsResponse extends XmlObject {
		/**
		 * Resolved from the same schema type system as the document type, but for this element's
		 * own content type.
		 */
		public static final SchemaType type = (SchemaType) XmlBeans
				.typeSystemForClassLoader(
						GetAttachmentsResponse.class.getClassLoader(),
						"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
				.resolveHandle("getattachmentsresponsec06delemtype");

		/**
		 * Returns the attachments in document order; a response with none gives a zero-length
		 * array.
		 */
		public abstract TAttachment[] getAttachmentArray();

		/**
		 * Valid indexes run from 0 to sizeOfAttachmentArray() minus 1; with 2 attachments only 0
		 * and 1 may be used.
		 */
		public abstract TAttachment getAttachmentArray(int index);

		/**
		 * Use this count to bound loops over the indexed getters, which accept only indexes below
		 * it.
		 */
		public abstract int sizeOfAttachmentArray();

		/**
		 * Replaces the whole list with the given attachments, so an empty array clears the
		 * response.
		 */
		public abstract void setAttachmentArray(TAttachment[] attachments);

		/**
		 * Replaces the attachment at an existing index; the length of the list stays the same.
		 */
		public abstract void setAttachmentArray(int index,
				TAttachment attachment);

		/**
		 * Inserts an empty attachment at the index and returns it; with A, B, C,
		 * insertNewAttachment(0) gives new, A, B, C, and every old index grows by one.
		 */
		public abstract TAttachment insertNewAttachment(int index);

		/**
		 * Appends an empty attachment at the end and returns it, so the caller can fill it in
		 * place.
		 */
		public abstract TAttachment addNewAttachment();

		/**
		 * Later attachments shift down by one; when removing several entries, go from the highest
		 * index down so that earlier indexes stay valid.
		 */
		public abstract void removeAttachment(int index);

		/**
		 * Builds a lone element that is not wrapped in a document, for example to pass to
		 * setGetAttachmentsResponse.
		 */
		public static final class Factory {
			public static GetAttachmentsResponseDocument.GetAttachmentsResponse newInstance() {
				return (GetAttachmentsResponseDocument.GetAttachmentsResponse) XmlBeans
						.getContextTypeLoader().newInstance(
								GetAttachmentsResponseDocument.GetAttachmentsResponse.type,
								null);
			}

			public static GetAttachmentsResponseDocument.GetAttachmentsResponse newInstance(
					XmlOptions options) {
				return (GetAttachmentsResponseDocument.GetAttachmentsResponse) XmlBeans
						.getContextTypeLoader().newInstance(
								GetAttachmentsResponseDocument.GetAttachmentsResponse.type,
								options);
			}

			private Factory() {
			}
		}
	}
}
