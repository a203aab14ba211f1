package com.ibm.norbevia.internal.hts.ws_ht.api.xsd;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Document wrapper for the query element: a task query with its select, where and order-by
 * clauses, the most tasks to return and the offset of the first one.
 */
public interface QueryDocument extends XmlObject {
	static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
			QueryDocument.class.getClassLoader(),
			"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
			.resolveHandle("query8a2fdoctype");

	/**
	 * Returns the single query child of the document.
	 */
	QueryDocument.Query getQuery();

	/**
	 * Appends a new, empty query child and returns it.
	 */
	QueryDocument.Query addNewQuery();

	/**
	 * The query element itself. Only selectClause is required.
	 */
	public interface Query extends XmlObject {
		/**
		 * This is the element type of query, distinct from the document type above. Use it when a
		 * query is created or validated on its own rather than inside a document.
		 */
		static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
				Query.class.getClassLoader(),
				"schemaorg_apache_xmlbeans.system.sEE06B7D00A54E7E743B84DF8887E2CCC")
				.resolveHandle("query4d1celemtype");

		String getSelectClause();

		String getWhereClause();

		boolean isSetWhereClause();

		void setWhereClause(String whereClause);

		String getOrderByClause();

		boolean isSetOrderByClause();

		void setOrderByClause(String orderByClause);

		/**
		 * An int cannot signal absence, so call isSetMaxTasks first. Without that check, a missing
		 * value cannot be told apart from a real one.
		 */
		int getMaxTasks();

		boolean isSetMaxTasks();

		int getTaskIndexOffset();

		boolean isSetTaskIndexOffset();
	}

	public static final class Factory {
		/**
		 * The new document has no query child; call addNewQuery before filling in the clauses.
		 */
		public static QueryDocument newInstance() {
			return (QueryDocument) XmlBeans.getContextTypeLoader().newInstance(QueryDocument.type, null);
		}

		/**
		 * The string holds the XML text itself. Malformed or mismatched input raises XmlException.
		 */
		public static QueryDocument parse(String xmlAsString) throws XmlException {
			return (QueryDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, QueryDocument.type, null);
		}

		public static QueryDocument parse(String xmlAsString, XmlOptions options) throws XmlException {
			return (QueryDocument) XmlBeans.getContextTypeLoader().parse(xmlAsString, QueryDocument.type, options);
		}

		private Factory() {
		}
	}
}
