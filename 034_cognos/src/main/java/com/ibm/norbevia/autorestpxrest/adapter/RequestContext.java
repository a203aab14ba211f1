package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.query.Query;
import org.apache.http.NameValuePair;

/**
 * The query a request is built for, and a parameter every request carries (the page size), if any.
 */
public class RequestContext
{
  private final Query query;
  /**
   * Null when the table has no page size parameter; pageParameter in RestAdapter returns null
   * then.
   */
  private final NameValuePair extraParameter;

  public RequestContext(Query query, NameValuePair extraParameter)
  {
    this.query = query;
    this.extraParameter = extraParameter;
  }

  public Query getQuery() { return query; }
  public NameValuePair getExtraParameter() { return extraParameter; }
}
