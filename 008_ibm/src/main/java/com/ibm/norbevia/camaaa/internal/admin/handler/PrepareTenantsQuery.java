package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

/**
 * A handler that prepares the context for a query of the tenants in Norbevia.
 * 
 */
public class PrepareTenantsQuery
    extends DefaultHandler
{
  private static final String NORBEVIA_NAMESPACE = "";
  private static final String QUERY_TENANTS_SEARCH_EXPRESSION = "/directory/tenants/tenant";
  private static final String[] QUERY_TENANTS_PROPERTIES =
  { "searchPath", "objectClass", "name", "tenantID", "disabled" };

  @Override
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {
    // A caller can override the default tenant search path once. The key is removed so the
    // override is not reused.
    String searchPath = (String) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.soap.TenantSearchPath");
    if (searchPath == null)
    {
      searchPath = QUERY_TENANTS_SEARCH_EXPRESSION;
    }

    // An empty namespace routes AdhocQuery to the Norbevia content store.
    theContext.put("com.ibm.norbevia.camaaa.internal.admin.searchTargetNamespace", NORBEVIA_NAMESPACE);
    theContext.put("com.ibm.norbevia.camaaa.internal.admin.searchPath", searchPath);
    theContext.put("com.ibm.norbevia.camaaa.internal.admin.properties", QUERY_TENANTS_PROPERTIES);
    // note that we're querying Norbevia about tenancy, but the tenanted query flag must be false.
    theContext.put("com.ibm.cognos.camaaa.internal.admin.soap.TenantedQuery", new Boolean(false));

    return true;
  }

}
