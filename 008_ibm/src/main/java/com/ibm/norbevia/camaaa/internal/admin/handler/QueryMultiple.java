package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryRequest;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.Handler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerBinding;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

/**
 * this handler is responsible for decoding the query request/response of a
 * message and making a separate MessageContext for each query
 * 
 * it requires that there are the same number of query results as queries
 */
public class QueryMultiple extends DefaultHandler {

	static final String SINGLE_QUERY_HANDLER = "singleQuery";

	/**
	 * The array type is declared with one request because each body built here wraps exactly one
	 * query.
	 */
	private static final String QUERY_BODY_START = "<SOAP-ENV:Body LockWait=\"0\" "
			+ "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\" "
			+ "xmlns:SOAP-ENC=\"http://schemas.xmlsoap.org/soap/encoding/\" "
			+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" "
			+ "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" "
			+ "xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">"
			+ "<bus:query>"
			+ "<bus:requests xsi:type=\"SOAP-ENC:Array\" "
			+ "SOAP-ENC:arrayType=\"bus:queryRequest[1]\">";

	private static final String QUERY_BODY_END = "</bus:requests>" + "</bus:query>"
			+ "</SOAP-ENV:Body>";

	static String getQueryBody(Query theQuery) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(QUERY_BODY_START);
		buffer.append(theQuery.toString());
		buffer.append(QUERY_BODY_END);

		return buffer.toString();
	}

	/**
	 * process a single query/queryresult in isolation
	 * 
	 * @param theContext
	 * @param theQuery
	 * @param theQueryResult
	 * @return retval
	 * @throws SoapFaultException
	 */
	static boolean processSingleQuery(MessageContext theContext, Query theQuery,
			QueryResult theQueryResult) throws SoapFaultException {
		// The single query handler reads its query and result under these class-name keys.
		theContext.put(Query.class.getName(), theQuery);
		theContext.put(QueryResult.class.getName(), theQueryResult);

		HandlerBinding binding = (HandlerBinding) theContext
				.get("com.ibm.norbevia.camaaa.internal.common.handler.message.handlerBinding");
		Handler singleQueryHandler = binding.getHandler(SINGLE_QUERY_HANDLER);
		boolean retval = singleQueryHandler.handleMessage(theContext);

		return retval;
	}

	/**
	 * propagate keys from theSource to theDestination
	 * 
	 * @param theSource
	 * @param theDestination
	 * @param theKey
	 */
	private static void propagateKey(MessageContext theSource, MessageContext theDestination,
			String theKey) {
		if (theSource.containsKey(theKey)) {
			theDestination.put(theKey, theSource.get(theKey));
		}
	}

	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
		boolean retval = true;

		SoapEnvelope requestEnvelope = (SoapEnvelope) theContext
				.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
		SoapEnvelope responseEnvelope = (SoapEnvelope) theContext
				.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");

		QueryResponse response = (QueryResponse) responseEnvelope.getBody().getBodyEntry();
		QueryRequest request = (QueryRequest) requestEnvelope.getBody().getBodyEntry();

		QueryResult[] results = response.getResult();
		Query[] queries = request.getQuery();

		// Queries and results are paired by index, so the counts must match.
		if (queries.length != results.length) {
			throw new RuntimeException("Invalid request");
		}

		/*
		 * if we only have one query just put in the query and query result and
		 * let the caller handle it
		 */
		if (queries.length != 1) {
			// otherwise create a new message context and handle each object
			// independently
			for (int i = 0; i < queries.length; i++) {
				MessageContext newMC = theContext.createMessageContextForNewRequest(getQueryBody(queries[i]));

				// Only the visa is copied into each new context; other keys of the original
				// context are not visible to the per-query handlers.
				propagateKey(theContext, newMC, "com.ibm.norbevia.camaaa.internal.common.handler.message.visa");

				retval = processSingleQuery(newMC, queries[i], results[i]);
				// stop at the first query that fails
				if (!retval) {
					break;
				}
			}
		} else {
			retval = processSingleQuery(theContext, queries[0], results[0]);
		}

		return retval;
	}
}
