/*
 * Holds a request before it is sent: the method, the URI and query parameters kept by the Request
 * base, the headers, an optional JSON body, and values keyed by column metadata. The copy
 * constructors carry this state over, so a request can be cloned or given another method.
 * toHttpRequest then builds the Apache HttpClient request from all of it.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.Request;
import com.ibm.norbevia.autorestphoenix.api.core.HttpMethod;
import com.ibm.norbevia.autorestphoenix.api.core.RequestFactory;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.type.JsonContent;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request a query sends: method, URI and query parameters, headers, a JSON body, and the values
 * of the bound columns it was built for (which the rows it brings back carry).
 */
public class HttpRequest extends Request
{
  private final HttpMethod method;
  private final List<NameValuePair> headers = new ArrayList<>();
  private final Map<MetaField, Object> itemValues = new HashMap<>();
  private JsonContent body;

  public HttpRequest(HttpMethod method, String uri)
  {
    super(uri);
    this.method = method;
  }

  public HttpRequest(HttpRequest other)
  {
    // Delegates to the method-changing constructor with the same method, which copies the headers,
    // item values and body.
    this(other.method, other);
  }

  /** The request with another method. */
  public HttpRequest(HttpMethod method, Request request)
  {
    super(request);
    this.method = method;
    // Only an HttpRequest source brings headers, item values and a body. The body object is shared
    // by reference with the source, not copied.
    if (request instanceof HttpRequest) {
      HttpRequest other = (HttpRequest)request;
      headers.addAll(other.headers);
      itemValues.putAll(other.itemValues);
      body = other.body;
    }
  }

  public HttpMethod getMethod() { return method; }
  public List<NameValuePair> getHeaders() { return headers; }
  public JsonContent getBody() { return body; }
  public void setBody(JsonContent body) { this.body = body; }

  public void setHeader(String name, String value)
  {
    // Replaces any header of the same name, compared without case, so setting "Accept" after
    // "accept" leaves a single header.
    headers.removeIf(h -> h.getName().equalsIgnoreCase(name));
    headers.add(new BasicNameValuePair(name, value));
  }

  public void setItemValue(DataItem item, Object value)
  {
    // Values are keyed by the item's metadata, so a second value for the same column replaces the
    // first.
    itemValues.put(item.getMetadata(), value);
  }

  /** The value the request gives a bound column, or null. */
  public Object getItemValue(MetaField field)
  {
    return itemValues.get(field);
  }

  /** The HTTP request to send. */
  public HttpRequestBase toHttpRequest() throws URISyntaxException
  {
    URIBuilder b = new URIBuilder(uri);
    // addParameter appends, so parameters already in the uri stay and repeated names are not
    // merged.
    for (NameValuePair p : queryParameters)
      b.addParameter(p.getName(), p.getValue());
    HttpRequestBase request = new RequestFactory(method).createRequest(b.build().toString(),
      body == null ? null : new StringEntity(body.toString(), ContentType.APPLICATION_JSON));
    for (NameValuePair h : headers)
      request.setHeader(h.getName(), h.getValue());
    return request;
  }

  public static String urlDecode(String s)
  {
    // Decodes as UTF-8, turning "+" into a space and "%41" into "A"; a malformed "%" escape throws
    // IllegalArgumentException.
    return URLDecoder.decode(s, StandardCharsets.UTF_8);
  }
}
