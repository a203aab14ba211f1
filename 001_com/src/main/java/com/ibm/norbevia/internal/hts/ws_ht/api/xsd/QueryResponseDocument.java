/*
 * Defines the XMLBeans binding for an XML document whose root element is a query response, which
 * holds one TTaskQueryResultSet. The static type handle is resolved once from a compiled schema
 * type system found through this interface's class loader. Every Factory method hands that handle
 * to the context type loader, so new or parsed objects come back as this document type. Callers
 * either parse existing XML through one of the parse overloads, or build a tree top-down with
 * newInstance, then addNewQueryResponse, then addNewQuery.
 */
package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import com.ibm.norbevia.internal.hts.ws_ht.api.TTaskQueryResultSet;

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

public interface QueryResponseDocument extends XmlObject {
	/**
	 * Resolves the document type by handle from the named type system, loaded through this
	 * interface's class loader. The sibling document type uses the same type-system name, so both
	 * come from one compiled schema set. Those compiled resources must be reachable from this
	 * loader when the interface is first initialised.
	 */
	static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			QueryResponseDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("queryresponseeffadoctype");

	/**
	 * Gives access to the root element of a parsed or built document.
	 */
	QueryResponseDocument.QueryResponse getQueryResponse();

	void setQueryResponse(QueryResponseDocument.QueryResponse elem);

	/**
	 * Creates an empty root element inside this document and returns it for filling in. This is
	 * the usual step after Factory.newInstance, since a new document starts without a root.
	 */
	QueryResponseDocument.QueryResponse addNewQueryResponse();

	/**
	 * Binding for the root element's content, whose one child is the query result set.
	 */
	public interface QueryResponse extends XmlObject {
		/**
		 * Comes from the same type system as the document type but under its own handle, so the
		 * element content and the document are separate schema types.
		 */
		static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
				QueryResponseDocument.QueryResponse.class.getClassLoader(),
				"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
				.resolveHandle("queryresponse0b85elemtype");

		TTaskQueryResultSet getQuery();

		void setQuery(TTaskQueryResultSet elem);

		/**
		 * Creates an empty result set child and returns it, so the caller can populate it in
		 * place.
		 */
		TTaskQueryResultSet addNewQuery();

		/**
		 * This Factory only creates instances and has no parse methods. Existing XML is read
		 * through the document Factory, and the element is then reached with getQueryResponse.
		 */
		public static final class Factory {
			public static QueryResponseDocument.QueryResponse newInstance() {
				// A null options argument means the loader's default options.
				return (QueryResponseDocument.QueryResponse) XmlBeans.getContextTypeLoader().newInstance(
						QueryResponseDocument.QueryResponse.type, null);
			}

			public static QueryResponseDocument.QueryResponse newInstance(XmlOptions options) {
				return (QueryResponseDocument.QueryResponse) XmlBeans.getContextTypeLoader().newInstance(
						QueryResponseDocument.QueryResponse.type, options);
			}

			/**
			 * The private constructor keeps Factory a holder of static methods only.
			 */
			private Factory() {
			}
		}
	}

	/**
	 * Each method passes this document's type to the context type loader, which resolves through
	 * the thread's context class loader. The XmlObject it returns is then cast back to
	 * QueryResponseDocument.
	 */
	public static final class Factory {
		public static QueryResponseDocument newInstance() {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader()
					.newInstance(QueryResponseDocument.type, null);
		}

		public static QueryResponseDocument newInstance(XmlOptions options) {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().newInstance(QueryResponseDocument.type,
					options);
		}

		/**
		 * Malformed XML surfaces as XmlException; the overloads that read from files, URLs or
		 * streams also throw IOException.
		 */
		public static QueryResponseDocument parse(String xmlAsString) throws XmlException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					QueryResponseDocument.type, null);
		}

		public static QueryResponseDocument parse(String xmlAsString, XmlOptions options)
				throws XmlException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString,
					QueryResponseDocument.type, options);
		}

		public static QueryResponseDocument parse(File file) throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(file, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(File file, XmlOptions options)
				throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(file, QueryResponseDocument.type,
					options);
		}

		public static QueryResponseDocument parse(URL u) throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(u, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(URL u, XmlOptions options) throws XmlException,
				IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(u, QueryResponseDocument.type,
					options);
		}

		public static QueryResponseDocument parse(InputStream is) throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(is, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(InputStream is, XmlOptions options)
				throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(is, QueryResponseDocument.type,
					options);
		}

		public static QueryResponseDocument parse(Reader r) throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(r, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(Reader r, XmlOptions options)
				throws XmlException, IOException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(r, QueryResponseDocument.type,
					options);
		}

		public static QueryResponseDocument parse(XMLStreamReader sr) throws XmlException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(XMLStreamReader sr, XmlOptions options)
				throws XmlException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(sr, QueryResponseDocument.type,
					options);
		}

		/**
		 * Builds the document from an existing DOM node rather than from text.
		 */
		public static QueryResponseDocument parse(Node node) throws XmlException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(node, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(Node node, XmlOptions options)
				throws XmlException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(node, QueryResponseDocument.type,
					options);
		}

		/**
		 * These overloads take the library's own XMLInputStream type and can also throw
		 * XMLStreamException.
		 */
		public static QueryResponseDocument parse(XMLInputStream xis) throws XmlException,
				XMLStreamException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, QueryResponseDocument.type,
					null);
		}

		public static QueryResponseDocument parse(XMLInputStream xis, XmlOptions options)
				throws XmlException, XMLStreamException {
			return (QueryResponseDocument) XmlBeans.getContextTypeLoader().parse(xis, QueryResponseDocument.type,
					options);
		}

		/**
		 * Wraps xis in a stream that validates events against this document type as they are read,
		 * instead of building an object tree.
		 */
		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis)
				throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QueryResponseDocument.type,
					null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis,
				XmlOptions options) throws XmlException, XMLStreamException {
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QueryResponseDocument.type,
					options);
		}

		/**
		 * The private constructor prevents instances; only the static methods are used.
		 */
		private Factory() {
		}
	}
}
