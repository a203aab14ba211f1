package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.soap.DocumentHelper;

import java.util.List;

import org.dom4j.Element;
import org.dom4j.XPath;

/**
 * An implementation to parse XML representation of a query request and create QueryRequest.
 * 
 */
class QueryRequestImpl extends BaseQueryRequestImpl {

    // Prepare xpath to select the requests.
    private static final XPath REQUESTS = DocumentHelper.createXPath("./*[local-name()='requests']/*"); // NOTRANS

    /**
     * Constructor.
     * 
     * @param theQueryElement
     *            XML element that contains the query request. An element that is not a query
     *            results in no query request.
     * 
     * @throws SoapFaultException
     *             Error creating a query.
     */
    QueryRequestImpl(Element theQueryElement) throws SoapFaultException {
        // Only an element whose QName exactly equals BIBUS_QUERY is read; any other element leaves
        // the query array unallocated.
        if (theQueryElement.getQName().equals(BIBUS_QUERY)) {
            // Extract queries.
            List list = DocumentHelper.selectNodes(REQUESTS, theQueryElement);
            // The array is allocated before it is filled, and holds one query per selected
            // element.
            allocateQuery(list.size());
            Query[] queries = getQuery();
            for (int i = 0; i < list.size(); i++) {
                queries[i] = new QueryImpl((Element) list.get(i));
            }
        }
    }
}
