/*
 * Wraps one request entry of a configuration sequence and reads its JSON keys as typed values with
 * defaults. Async defaults to false, method to GET and onError to a single FAIL, and success means
 * status 200 when no onSuccess list is given. The url entry is wrapped in a MetadataEngineURL,
 * which builds the target URI from the request environment. Unknown method or onError names are
 * logged and fall back to GET and FAIL instead of throwing.
 */
package com.ibm.bi.platform.moser.core.metadata.config;

import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.core.Response;

/**
 * This class represents the MetadataEngineRequest.
 */
public class MetadataEngineRequest extends JSONObject
{
  private static final long   serialVersionUID  = 5932305676355431865L;

  /**
   * The HTTP method of the request
   */
  public enum MetadataEngineMethodType
  {
    DELETE("DELETE"),
    GET("GET"),
    POST("POST"),
    PUT("PUT");

    private final String value;

    private MetadataEngineMethodType(String v)
    {
      value = v;
    }

    @Override
    public String toString()
    {
      return value;
    }
  }

  /**
   * The action to take when the request fails
   */
  public enum OnError
  {
    FAIL("FAIL"),
    RETRY("RETRY"),
    CONTINUE("CONTINUE");

    private final String value;

    private OnError(String v)
    {
      value = v;
    }

    @Override
    public String toString()
    {
      return value;
    }
  }

  private static final String ASYNC      = "async";
  private static final String BODY       = "body";
  private static final String METHOD     = "method";
  private static final String ON_ERROR   = "onError";
  private static final String ON_SUCCESS = "onSuccess";
  private static final String VALUE      = "value";
  private static final String URL        = "url";

  /**
   * Constructs an empty MetadataEngineRequest
   */
  protected MetadataEngineRequest()
  {
    super();
  }

  /**
   * Constructs a MetadataEngineRequest from an existing JSON representation
   */
  protected MetadataEngineRequest(JSONObject json)
  {
    if (json != null)
    {
      putAll(json);
    }
  }

  /**
   * The async property
   */
  public boolean getAsync()
  {
    Object value = get(ASYNC);
    // A missing or non-boolean value, such as the string "true", reads as false.
    return value instanceof Boolean ? (boolean) value : false;
  }

  /**
   * The body property
   */
  public String getBody()
  {
    Object value = get(BODY);

    // The body is stored as an object whose value key holds the text; any other shape yields null.
    return value instanceof JSONObject ? (String) ((JSONObject) value).get(VALUE) : null;
  }

  /**
   * The method property
   */
  public MetadataEngineMethodType getMethod()
  {
    try
    {
      // Upper-casing lets "post" match POST; a name with no enum constant, such as PATCH, makes
      // valueOf throw, which is logged and answered with GET.
      String value = (String) getOrDefault(METHOD, MetadataEngineMethodType.GET.toString());
      return MetadataEngineMethodType.valueOf(value.toUpperCase());
    }
    catch (Exception e)
    {
      LoggerAdapter.errorExceptionStack(this, e);
    }

    return MetadataEngineMethodType.GET;
  }

  /**
   * The url property
   */
  public MetadataEngineURL getURL()
  {
    // A missing url key gives a MetadataEngineURL with no entries.
    return new MetadataEngineURL((JSONObject) get(URL));
  }

  /**
   * The onError property
   */
  public List<OnError> onError()
  {
    List<OnError> result = new ArrayList<OnError>();
    JSONArray value = (JSONArray) get(ON_ERROR);

    // Each listed name is mapped in order, and unknown names become FAIL, so ["retry", "x"] yields
    // [RETRY, FAIL].
    if ((value == null) || value.isEmpty())
    {
      result.add(OnError.FAIL);
    }
    else
    {
      for (Object o : value)
      {
        result.add(toOnError((String) o));
      }
    }

    return result;
  }

  /**
   * @param value The OnError string value
   * @return The OnError
   */
  private OnError toOnError(String value)
  {
    try
    {
      return OnError.valueOf(value.toUpperCase());
    }
    catch (Exception e)
    {
      LoggerAdapter.errorExceptionStack(this, e);
    }

    return OnError.FAIL;
  }

  /**
   * @param responseCode The Response Code
   * @return True if success. Otherwise, false
   */
  public boolean success(int responseCode)
  {
    // The code is boxed as Long so that equals can match Long elements of the list, since an
    // Integer never equals a Long. With onSuccess [200, 201], code 201 returns true and 204
    // returns false, and an empty list rejects every code.
    Long value = (long) responseCode;
    JSONArray onSuccess = (JSONArray) get(ON_SUCCESS);

    if (onSuccess == null)
    {
      return (Response.Status.OK.getStatusCode() == responseCode);
    }

    for (Object o : onSuccess)
    {
      if (value.equals(o))
      {
        return true;
      }
    }

    return false;
  }
}
