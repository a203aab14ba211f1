/*
 * Gives the human task service a WSDL class built on CachedWSDL, handing it a logger named after
 * this class.
 */
package com.ibm.norbevia.internal.hts.service;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;

public class HumanTaskServiceWSDL extends CachedWSDL
{
  final static Logger cat =
                  Hierarchy.getDefaultHierarchy().getLoggerFor(
                                  HumanTaskServiceWSDL.class.getName());

  public HumanTaskServiceWSDL()
  {
    super(cat);
  }
}
