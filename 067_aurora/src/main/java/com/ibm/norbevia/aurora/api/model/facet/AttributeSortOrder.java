/*
 * Holds a fixed pair of an attribute and a sort direction; the constructor stores both as given,
 * without null checks.
 */
package com.ibm.norbevia.aurora.api.model.facet;

import com.ibm.norbevia.aurora.api.model.ESortDirection;
import com.ibm.norbevia.aurora.api.model.IAttribute;

public class AttributeSortOrder
{
  private final IAttribute attribute;
  private final ESortDirection order;
  
  public AttributeSortOrder(IAttribute sortAttribute, ESortDirection sortOrder)
  {
    attribute = sortAttribute;
    order = sortOrder;
  }
  
  public IAttribute getAttribute()
  {
    return attribute;
  }
  
  public ESortDirection getOrder()
  {
    return order;
  }
}
