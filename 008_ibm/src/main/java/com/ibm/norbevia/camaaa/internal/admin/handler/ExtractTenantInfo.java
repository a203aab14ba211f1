package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class ExtractTenantInfo
    extends DefaultHandler
{
  public static final String TENANT_INFO = "com.ibm.cognos.camaaa.internal.admin.handler.ExtractTenantInfo.TENANT_INFO";

  /**
   * Store the result of a query for the user's tenancies. Discard the query result.
   * 
   * params: theContext
   * 
   * Inbound: raises: stores: TENANT_INFO = BaseClass[]
   * 
   * @throws SoapFaultException If fails
   */
  @Override
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {
    QueryResult queryResult = (QueryResult) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult");
    BaseClass[] tenants = queryResult.getAll();
    // This second removal finds nothing, because the key was already removed above.
    theContext.remove("com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult");
    theContext.put(TENANT_INFO, tenants);
    return true;
  }
} // ~ ExtractTenantInfo.java
