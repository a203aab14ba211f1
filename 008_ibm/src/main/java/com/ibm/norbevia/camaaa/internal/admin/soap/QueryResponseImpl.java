/*
 * Builds the SOAP response element for a batch query, adding one bus:queryReply item under returns
 * for each query in the request, in the same order. The constructor sizes the result array from
 * the request, and results are filled in through the base class. getRootElement then pairs result
 * i with query i and passes that query's requested properties and options to the base serializer
 * for every object.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import org.dom4j.Element;

/**
 * An implementation to accept query results and generates XML representation of the results.
 * 
 */
class QueryResponseImpl extends BaseQueryResponseImp {

    // The queries
    private final Query[] queries;

    /**
     * Constructor.
     * 
     * @param theQueryRequest
     *            the query request.
     * @param theRequestContext
     *            the request context.
     */
    QueryResponseImpl(QueryRequest theQueryRequest, RequestContext theRequestContext) {
        // There is one result slot per query. getRootElement calls getAll on slot i, so each slot
        // needs a result before it runs.
        super(new QueryResult[theQueryRequest.getQuery().length], theRequestContext);
        queries = theQueryRequest.getQuery();
    }

    public Element getRootElement() {
        // .../QueryResponse
        Element queryResponse = super.getQueryResponseRootElement();

        // .../QueryResponse/returns
        Element returns = queryResponse.addElement("returns");
        returns.addAttribute("xsi:type", "SOAP-ENC:Array");
        returns.addAttribute("SOAP-ENC:arrayType", "bus:queryReply[]");

        // .../QueryResponse/returns/item
        for (int i = 0; i < queries.length; i++) {
            Element item = returns.addElement("item");
            item.addAttribute("xsi:type", "bus:queryReply");

            // .../QueryResponse/returns/item/queryResult
            Element queryResultElement = item.addElement("queryResult");

            // Add query result.
            String[] props = queries[i].getProperties();
            QueryOptions queryOptions = queries[i].getQueryOptions();
            BaseClass[] objects = super.getResult()[i].getAll();
            // Result attributes are added from the whole object array before any item is
            // serialized.
            super.addQueryResultAttributes(queryResultElement, objects);
            for (int j = 0; j < objects.length; j++) {
                super.serializeQueryResultItem(queryResultElement, objects[j], props, queryOptions);
            }
        }

        return queryResponse;
    }

    protected Serializer getSerializer() {
        return new SerializerImpl();
    }
}
