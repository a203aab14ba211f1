package com.ibm.neo.persist.query;

import com.ibm.neo.persist.ion.IONObject;

public class QueryEvaluator {
	
	private final QueryOperator mOperator;
	
	/**
	 * Construct a new evaluator which represents the query statement provided.
	 * @param query A query statement (for instance:
	 * $query: {"_id": 123, "name": "Sample"}
	 * $orderby: {"name": -1}
	 * whereby the entire object {$query: ...} is provided as the query parameter.
	 */
	public QueryEvaluator(IONObject query) {
		// Parses at construction, so an invalid query fails here, before any document is matched.
		mOperator = QueryParser.parseQuery(query);
	}
	
	/**
	 * Evaluates whether a document matches the query represented by the class 
	 * instance; returns true if the document matches this query, and false otherwise.
	 * @param document the document to match
	 * @return returns true if the document matches this query, and false otherwise
	 */
	public boolean matches(IONObject document) {
		return mOperator.matches(document);
	}
	
}
