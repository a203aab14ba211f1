/*
 * Builds a content manager query for the current account by setting the search to "~" on the base
 * CMPropertiesImpl request; all other behaviour is inherited.
 */
package com.ibm.norbevia.internal.annotations.users;

import com.norbevia.developer.schemas.bibus._3.QueryRequest;
import com.norbevia.jsmcommon.soap.client.IClient;
import com.norbevia.pogo.pdk.BIBusEnvelope;

public class UserImpl extends CMPropertiesImpl
{
  public UserImpl(IClient cmClient, BIBusEnvelope envelope)
  {
    super(null, cmClient, envelope);
  }

  public QueryRequest getRequest()
  {
    QueryRequest queryRequest = super.getRequest();
    queryRequest.setSearch("~");
    return queryRequest;
  }
}
