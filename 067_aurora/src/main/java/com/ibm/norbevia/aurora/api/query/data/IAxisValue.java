package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IMember;

/**
 * One tuple position on an axis; getMembers holds about one member per dimension nested along it.
 */
public interface IAxisValue
{
  /**
   * @return An index for the set number that the tuple position this axis value
   *         corresponds to
   */
  public short getSetSpecID();

  /**
   * @return the attribute values queried on the path.
   */
  public IAttributeValue[] getAttributeValues();

  /**
   * @return the slice of the cube, containing the cube point coordinates that
   *         form the multi-dimensional hypercube.
   */
  public IMember[] getMembers();

}
