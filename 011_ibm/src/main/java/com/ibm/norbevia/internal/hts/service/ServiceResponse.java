package com.ibm.norbevia.internal.hts.service;

import com.norbevia.jsmcommon.util.Headers;

import org.dom4j.Element;

/**
 * 
 * Object (pojo) encapsulating request handling response for service calls
 * 
 */
public class ServiceResponse
{

  /**
   * Both fields stay null when the no-argument constructor is used, until the setters fill them.
   */
  private Headers  header;
  private Element  response;

  public ServiceResponse()
  {
    super();
  }

  public ServiceResponse(Element response, Headers header)
  {
    super();
    this.header = header;
    this.response = response;
  }

  /**
   * @return the header
   */
  public Headers getHeader()
  {
    return header;
  }

  /**
   * @param header
   *          the header to set
   */
  public void setHeader(Headers header)
  {
    this.header = header;
  }

  /**
   * @return the response
   */
  public Element getResponse()
  {
    return response;
  }

  /**
   * @param response
   *          the response to set
   */
  public void setResponse(Element response)
  {
    this.response = response;
  }
}
