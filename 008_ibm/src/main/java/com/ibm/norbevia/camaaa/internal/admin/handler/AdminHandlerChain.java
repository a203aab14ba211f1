package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.common.handler.HandlerChain;

import org.dom4j.QName;

public class AdminHandlerChain
    extends HandlerChain
{
  private static final QName ADMIN_HANDLER_CHAIN = QName.get("admin-handler-chain",
      "http://developer.norbevia.com/schemas/CAM/AAA/2/");

  // The qualified name of the top level element that contains the handler chain
  @Override
  protected QName getElementQName()
  {
    // The chain configuration must use this element name to be recognised as an admin handler
    // chain.
    return ADMIN_HANDLER_CHAIN;
  }
} // ~ AdminHandlerChain
