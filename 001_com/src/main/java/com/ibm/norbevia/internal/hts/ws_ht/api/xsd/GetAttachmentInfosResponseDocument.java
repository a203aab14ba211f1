/*
 * Gives a typed XML view of a response document whose single root element holds a list of
 * TAttachmentInfo entries. The outer interface reaches that root element through get, set and
 * addNew accessors. Its Factory turns text, files, URLs, streams, readers, DOM nodes and stream
 * readers into instances bound to the document's schema type. The nested
 * GetAttachmentInfosResponse interface exposes the list by index and has its own Factory for
 * building a lone element. Both interfaces resolve their schema type through their own class
 * loader, and every factory call passes that type to the context type loader.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TAttachmentInfo;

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
 * Instances are only obtained through Factory, because the interface has no implementation of its
 * own that callers can construct.
 */
public interface GetAttachmentInfosResponseDocument extends XmlObject {
	/**
	 * Resolved once, when the interface is initialized, from the schema type system found through
	 * this interface's own class loader. Factory passes it so that results are typed as this
	 * document rather than as a plain XmlObject.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					GetAttachmentInfosResponseDocument.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("getattachmentinfosresponse0f84doctype");

	/**
	 * Returns null on a document from newInstance until addNewGetAttachmentInfosResponse or the
	 * setter has put a root element in place.
	 */
	public abstract GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse getGetAttachmentInfosResponse();

	public abstract void setGetAttachmentInfosResponse(
			GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse response);

	/**
	 * Creates an empty root element and returns it for filling. This is the usual step after
	 * Factory.newInstance, before any info entries can be added.
	 */
	public abstract GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse addNewGetAttachmentInfosResponse();

	/**
	 * Every method delegates to XmlBeans.getContextTypeLoader(), which uses the current thread's
	 * context class loader, together with this document's type. Overloads without options pass
	 * null, which the library treats as default options.
	 */
	public static final class Factory {
		/**
		 * The result has no root element yet, so getGetAttachmentInfosResponse returns null until
		 * one is added.
		 */
		public static GetAttachmentInfosResponseDocument newInstance() {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument newInstance(
				XmlOptions options) {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().newInstance(
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		/**
		 * Malformed text, or text whose root is not this document's element, fails with
		 * XmlException instead of returning an object.
		 */
		public static GetAttachmentInfosResponseDocument parse(
				String xmlText) throws XmlException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlText,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(
				String xmlText, XmlOptions options)
				throws XmlException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlText,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		/**
		 * The File, URL, InputStream and Reader forms also throw IOException when the source
		 * cannot be read, separate from XmlException for bad content.
		 */
		public static GetAttachmentInfosResponseDocument parse(File file)
				throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(file,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		public static GetAttachmentInfosResponseDocument parse(URL url)
				throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(url,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(URL url,
				XmlOptions options) throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(url,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		public static GetAttachmentInfosResponseDocument parse(
				InputStream stream) throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(stream,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(
				InputStream stream, XmlOptions options)
				throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(stream,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		public static GetAttachmentInfosResponseDocument parse(Reader reader)
				throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(reader,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(
				Reader reader, XmlOptions options)
				throws XmlException, IOException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(reader,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		public static GetAttachmentInfosResponseDocument parse(
				XMLStreamReader streamReader) throws XmlException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(streamReader,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(
				XMLStreamReader streamReader,
				XmlOptions options) throws XmlException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(streamReader,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		/**
		 * Parses from an existing DOM node rather than from raw characters, so no serialization
		 * step is needed first.
		 */
		public static GetAttachmentInfosResponseDocument parse(Node node)
				throws XmlException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(Node node,
				XmlOptions options) throws XmlException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(node,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		public static GetAttachmentInfosResponseDocument parse(
				XMLInputStream xmlStream) throws XmlException,
				XMLStreamException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlStream,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static GetAttachmentInfosResponseDocument parse(
				XMLInputStream xmlStream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (GetAttachmentInfosResponseDocument) XmlBeans
					.getContextTypeLoader().parse(xmlStream,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		/**
		 * Wraps the stream so that its events are checked against this document type while they
		 * are read, instead of building an object tree.
		 */
		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlStream) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlStream,
							GetAttachmentInfosResponseDocument.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xmlStream, XmlOptions options)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xmlStream,
							GetAttachmentInfosResponseDocument.type,
							options);
		}

		/**
		 * Private so that the class only serves as a holder for the static methods.
		 */
		private Factory() {
		}
	}

	/**
	 * Content of the root element: an ordered, possibly empty list of info entries that are
	 * reached by position.
	 */
	public static interface GetAttachmentInfosResponse extends XmlObject {
		/**
		 * Resolved from the same schema type system as the document type, but for the element's
		 * own content type.
		 */
		public static final SchemaType type = (SchemaType) XmlBeans
				.typeSystemForClassLoader(
						GetAttachmentInfosResponse.class.getClassLoader(),
						"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
				.resolveHandle("getattachmentinfosresponsef02delemtype");

		/**
		 * Returns the entries in document order; a response with no entries gives a zero-length
		 * array.
		 */
		public abstract TAttachmentInfo[] getInfoArray();

		/**
		 * Valid indexes run from 0 to sizeOfInfoArray() minus 1, so with 3 entries only 0, 1 and 2
		 * may be used.
		 */
		public abstract TAttachmentInfo getInfoArray(int index);

		public abstract int sizeOfInfoArray();

		/**
		 * Replaces the whole list with the given entries, so an empty array leaves the response
		 * with none.
		 */
		public abstract void setInfoArray(TAttachmentInfo[] infos);

		public abstract void setInfoArray(int index,
				TAttachmentInfo info);

		/**
		 * Inserts an empty entry at the index and returns it; with entries A, B, C,
		 * insertNewInfo(1) gives A, new, B, C, and B moves to index 2.
		 */
		public abstract TAttachmentInfo insertNewInfo(int index);

		/**
		 * Appends an empty entry after the last one and returns it for the caller to fill in.
		 */
		public abstract TAttachmentInfo addNewInfo();

		/**
		 * Later entries move down by one, so indexes kept from before the call point at different
		 * entries afterwards.
		 */
		public abstract void removeInfo(int index);

		/**
		 * Builds a lone element that is not wrapped in a document, for example to pass to
		 * setGetAttachmentInfosResponse.
		 */
		public static final class Factory {
			public static GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse newInstance() {
				return (GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse) XmlBeans
						.getContextTypeLoader().newInstance(
								GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse.type,
								null);
			}

			public static GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse newInstance(
					XmlOptions options) {
				return (GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse) XmlBeans
						.getContextTypeLoader().newInstance(
								GetAttachmentInfosResponseDocument.GetAttachmentInfosResponse.type,
								options);
			}

			private Factory() {
			}
		}
	}
}
