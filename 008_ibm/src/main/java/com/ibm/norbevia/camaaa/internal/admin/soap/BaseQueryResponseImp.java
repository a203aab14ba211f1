/*
 * Base for query responses; subclasses supply the root element and a Serializer. The constructor
 * builds the result array, and the helpers create the queryResponse element with its namespace
 * declarations, mark a result element as a SOAP-encoded baseClass array of a given length, and
 * serialize one object limited to the requested property names. getType reports the constant 10.
 */
package com.ibm.norbevia.camaaa.internal.admin.soap;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.QName;

public abstract class BaseQueryResponseImp implements QueryResponse {

    protected static final String SOAPENC_ARRAY = "SOAP-ENC:Array";

    protected static final String SOAPENC_ARRAYTYPE = "SOAP-ENC:arrayType";

    protected static final String XSI_TYPE = "xsi:type";

    private static final QName BIBUS_QUERY_RESPONSE =
        QName.get("queryResponse", "bus", "http://developer.norbevia.com/schemas/bibus/3/");

    private final QueryResult[] queryResult;

    private final RequestContext requestContext;

    /**
     * The result array has the same length as theQueryResult, and each slot holds a new
     * QueryResultImpl. A null theQueryResult throws NullPointerException.
     */
    public BaseQueryResponseImp(QueryResult[] theQueryResult, RequestContext theRequestContext) {
        requestContext = theRequestContext;
        queryResult = new QueryResult[theQueryResult.length];

        for (int i = 0; i < queryResult.length; i++) {
            queryResult[i] = new QueryResultImpl();
        }
    }

    /**
     * For three objects, this sets xsi:type="SOAP-ENC:Array" and
     * SOAP-ENC:arrayType="bus:baseClass[3]".
     */
    protected void addQueryResultAttributes(Element queryResultElement, BaseClass[] objects) {
        StringBuffer baseClassSize = new StringBuffer(":baseClass[");
        baseClassSize.append(objects.length);
        baseClassSize.append("]");
        queryResultElement.addAttribute(XSI_TYPE, SOAPENC_ARRAY);
        queryResultElement.addAttribute(SOAPENC_ARRAYTYPE, "bus" + baseClassSize.toString());
    }

    /**
     * Creates a new element on each call, declaring the SOAP-ENC and xsi prefixes that the result
     * attributes use.
     */
    public Element getQueryResponseRootElement() {
        final Element queryResponse = DocumentHelper.createElement(BIBUS_QUERY_RESPONSE);
        queryResponse.add(new org.dom4j.Namespace("SOAP-ENC", "http://schemas.xmlsoap.org/soap/encoding/"));
        queryResponse.add(new org.dom4j.Namespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"));
        return queryResponse;
    }

    public QueryResult[] getResult() {
        return queryResult;
    }

    public abstract Element getRootElement();

    protected abstract Serializer getSerializer();

    public int getType() {
        return 10;
    }

    /**
     * Turns the property list into a set, so duplicate names collapse. A null list becomes an
     * empty set before it is handed to the serializer together with the request context.
     */
    protected void serializeQueryResultItem(
        Element queryResultElement,
        BaseClass object,
        String[] props,
        QueryOptions queryOptions) {

        Set propertySet;
        if (props != null) {
            propertySet = new HashSet(Arrays.asList(props));
        } else {
            propertySet = new HashSet();
        }

        getSerializer().serialize(object, requestContext, propertySet, queryOptions, queryResultElement);
    }
}
