/*
 * Describes a request's target URL as JSON and turns it into an Apache URIBuilder. toURIBuilder
 * resolves each param to a literal, either its fixed value or a variable read from the request
 * environment. It then either substitutes that literal into the path or adds it as a query option.
 * Finally it hands scheme, host, port, path and options to GenericService.uriBuilder.
 */
package com.ibm.bi.platform.moser.core.metadata.config;

import com.ibm.bi.platform.moser.core.rest.service.GenericService;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.utils.URIBuilder;

/**
 * This class represents the URL for a MetadataEngineRequest.
 */
public class MetadataEngineURL extends JSONObject
{
  private static final long   serialVersionUID  = 3716640035913071514L;

  private static final String SCHEME            = "scheme";
  private static final String HOST              = "host";
  private static final String PATH              = "path";
  private static final String PORT              = "port";
  private static final String PARAMS            = "params";

  /**
   * Constructs an empty MetadataEngineURL
   */
  protected MetadataEngineURL()
  {
    super();
  }

  /**
   * Constructs a MetadataEngineURL from an existing JSON representation
   */
  protected MetadataEngineURL(JSONObject json)
  {
    if (json != null)
    {
      putAll(json);
    }
  }

  /**
   * The scheme property
   */
  public String getScheme()
  {
    return (String) get(SCHEME);
  }

  /**
   * The host property
   */
  public String getHost()
  {
    return (String) get(HOST);
  }

  /**
   * The path property
   */
  public String getPath()
  {
    return (String) get(PATH);
  }

  /**
   * The port property
   */
  public int getPort()
  {
    Object value = get(PORT);
    // An absent or non-Long port reads as -1.
    return (value instanceof Long) ? ((Long) value).intValue() : -1;
  }

  /**
   * The params property
   */
  public List<MetadataEngineParam> getParams()
  {
    JSONArray params = (JSONArray) get(PARAMS);

    if ((params == null) || params.isEmpty())
    {
      // Absent or empty params give an immutable empty list.
      return Collections.emptyList();
    }

    List<MetadataEngineParam> result = new ArrayList<MetadataEngineParam>();

    for (Object p : params)
    {
      result.add(new MetadataEngineParam((JSONObject) p));
    }

    return result;
  }

  /**
   * @return The URIBuilder for this URL, with its parameters resolved against
   *         the request environment
   */
  public URIBuilder toURIBuilder(RequestEnvironment requestEnv)
  {
    List<String> options = new ArrayList<String>();
    String path = getPath();

    for (MetadataEngineParam param : getParams())
    {
      String value = param.getValue();
      String variable = param.getVariable();

      // A literal value takes precedence over the variable; a param that resolves to null is
      // skipped entirely.
      String literal = (value != null) ? value : requestEnv.getStringParam(variable);

      if (literal == null)
      {
        continue;
      }

      String pattern = param.getPattern();

      // A pattern replaces every occurrence in the path, so path "/m/{id}" with pattern "{id}" and
      // value "42" becomes "/m/42". A param with a pattern never becomes a query option, and one
      // with neither pattern nor key is dropped.
      if (StringUtils.isNotEmpty(pattern))
      {
        if (StringUtils.isNotEmpty(path))
        {
          path = path.replace(pattern, literal);
        }
      }
      else
      {
        String key = param.getKey();

        if (StringUtils.isNotEmpty(key))
        {
          // Options are a flat list of alternating key and value, so key q with literal x adds
          // ["q", "x"].
          options.add(key);
          options.add(literal);
        }
      }
    }

    return GenericService.uriBuilder(getScheme(), getHost(), getPort(), path, options.toArray(new String[options.size()]));
  }

}
