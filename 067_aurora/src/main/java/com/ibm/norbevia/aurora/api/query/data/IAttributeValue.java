package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.INode;
import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * An attribute value instance is the observation of a value that is appropriate for a particular attribute.
 * The attribute may or may not be contained in its table (implicit vs explicit).
 *
 */
public interface IAttributeValue
{
  /**
   * @return the attribute of this value.
   */
  public INode getAttribute();

  /**
   * @return the value that is appropriate for the attribute.
   */
  public IValue getValue();
  
  /**
   * @return business key associated with the attribute value.
   */
  public String getIdentifier();
  
  /**
   * @return the drill up capability of the attribute value.
   */
  public boolean canDrillUp();
  
  /**
   * @return the drill down capability of the attribute value.
   */
  public boolean canDrillDown();
}
