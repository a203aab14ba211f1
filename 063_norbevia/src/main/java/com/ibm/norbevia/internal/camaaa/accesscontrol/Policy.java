package com.ibm.norbevia.internal.camaaa.accesscontrol;

import org.dom4j.Element;

/**
 * A single policy that is configured from an XML element through init.
 */
public interface Policy extends BasePolicy
{

  /**
   * Return element containing specific policy description
   */
  public Element getDescription();

  void init(Element configElement) throws AccessControlException;
}
