package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IMember;
import com.ibm.norbevia.aurora.api.model.value.IValue;

/**
 * Either value may be null independently of the other.
 */
public interface IMinMaxValue
{
  /**
   * @return the measure.
   */
  public IMember getMeasure();
  
  /**
   * @return the minimum value of a measure or null if the minimum of getMeasure() is not available for this measure.
   */
  public IValue getMinimumValue();
  
  /**
   * @return the maximum value of a measure or null if the maximum of getMeasure() is not available for this measure.
   */
  public IValue getMaximumValue();
}
