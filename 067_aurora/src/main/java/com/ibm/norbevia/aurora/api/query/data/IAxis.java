package com.ibm.norbevia.aurora.api.query.data;

/**
 * One axis of a view result.
 */
public interface IAxis
{
  /**
   * @return the cube's axis number.
   */
  public int getAxisID();

  /**
   * @return an array of members on the given axis. An array for each position
   *         on the given axis. The array for a given axis position contains
   *         possibly one member instance for each dimension nested along the
   *         axis.
   */
  public IAxisValue[] getValues();

}
