package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.core.TraceLog;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;

import java.net.URI;

/**
 * The REST context as the request builders see it: its trace and base URI.
 */
public abstract class AdapterContext extends RestContext
{
  /**
   * Copied once, after the RestContext constructor has run; a later change to traceLog is not seen
   * here.
   */
  public final TraceLog trace = traceLog;

  protected AdapterContext(PropertyBag settings)
  {
    super(settings);
  }

  public URI getBaseUri()
  {
    return baseUri;
  }
}
