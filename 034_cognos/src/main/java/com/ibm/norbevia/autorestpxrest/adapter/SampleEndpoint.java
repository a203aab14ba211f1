package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.core.HttpMethod;
import com.ibm.norbevia.autorestphoenix.api.core.RequestFactory;
import org.apache.http.NameValuePair;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The endpoint a table is scanned from: a request line "[GET|POST ]uri[ body]" (the Sample option)
 * and the table's name (the Table option). An empty line gives no endpoint URI.
 */
public class SampleEndpoint
{
  private final String tableName;
  private final HttpMethod method;
  private final URI uri;
  private final String body;
  private final Map<String, String> parameters = new LinkedHashMap<>();
  private NameValuePair[] headers;

  /**
   * "POST /api/items {"a":1}" gives POST, the URI /api/items and the body {"a":1}. If the first
   * word is not an HttpMethod, it is kept as the start of the URI and the method stays GET.
   */
  public SampleEndpoint(String tableName, String requestLine) throws URISyntaxException
  {
    this.tableName = tableName;
    String line = requestLine == null ? "" : requestLine.trim();
    HttpMethod m = HttpMethod.GET;
    int space = line.indexOf(' ');
    if (space > 0) {
      try {
        m = HttpMethod.valueOf(line.substring(0, space).toUpperCase(Locale.ROOT));
        line = line.substring(space + 1).trim();
      } catch (IllegalArgumentException e) {
        // the line starts with the URI
      }
    }
    // Once the method is removed, the first blank ends the URI and everything after it, trimmed,
    // is the body. A line with no blank has no body.
    space = line.indexOf(' ');
    this.body = space > 0 ? line.substring(space + 1).trim() : null;
    if (space > 0)
      line = line.substring(0, space);
    this.method = m;
    // Only an empty or null line leaves uri null; the path methods below read uri.
    this.uri = line.isEmpty() ? null : new URI(line);
  }

  public String getTableName() { return tableName; }
  public HttpMethod getMethod() { return method; }
  public URI getUri() { return uri; }
  public String getBody() { return body; }
  public RequestFactory getRequestFactory() { return new RequestFactory(method); }
  public NameValuePair[] getHeaders() { return headers; }
  public void setHeaders(NameValuePair[] headers) { this.headers = headers; }

  /** Parameters given besides the URI's query and the body; they become literals of the table too. */
  public Map<String, String> getParameters() { return parameters; }

  /** The URI without its query: the table's path. */
  public String getPathSuffix()
  {
    String s = uri.toString();
    int q = s.indexOf('?');
    return q < 0 ? s : s.substring(0, q);
  }

  /** The table's name when none is given: the URI path's last segment ("items" for …/api/items). */
  public String getDefaultTableName()
  {
    String path = uri.getPath() == null ? "" : uri.getPath();
    // Trailing slashes are dropped so that ".../items/" still gives "items". Any character other
    // than a letter, digit or '_' becomes '_', and an empty last segment gives "ROOT".
    while (path.endsWith("/"))
      path = path.substring(0, path.length() - 1);
    String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9_]", "_");
    return name.isEmpty() ? "ROOT" : name;
  }
}
