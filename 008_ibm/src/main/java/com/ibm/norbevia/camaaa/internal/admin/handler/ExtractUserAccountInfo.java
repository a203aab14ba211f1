package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

public class ExtractUserAccountInfo extends DefaultHandler
{
  /**
   * Receives the query results and puts it in a key in the context to be used by another Handler.
   *  
   * @param theContext
   * @return Always true.
   * @throws SoapFaultException
   */
  @Override
  protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
  {
    // The query result must hold exactly one account object
    QueryResult queryResult = (QueryResult) theContext.remove("com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult");
    BaseClass[] nsObjects = queryResult.getAll();
    // Anything other than exactly one Account, including an empty result, is rejected.
    if (nsObjects.length == 1 && nsObjects[0] instanceof Account)
    {
      // The whole query result is stored, not just the account, so later handlers can reach the
      // account through getAll.
      theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult", queryResult);
      return true;
    }
    throw new RuntimeException("Expected a single account object");
  }

}
