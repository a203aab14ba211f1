/*
 * Turns a base request, its context and a query's filter into the list of requests to send.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.Request;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpression;

import java.util.List;

public abstract interface RequestBuilder
{
  public abstract List<Request> build(Request request, RequestContext requestContext, QueryExpression filter);
}
