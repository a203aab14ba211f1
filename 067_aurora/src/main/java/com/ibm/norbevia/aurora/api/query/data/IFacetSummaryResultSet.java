package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.facet.IFacetValue;

/**
 * Counts for a facet: all values, root values and selected values.
 */
public interface IFacetSummaryResultSet extends IResultset
{

  public long getNumberOfValues();

  public long getNumberOfRootValues();

  public long getNumberOfSelectedValues();

  public IAttribute[] getFacetAttributes();

  /**
   * @return the actual presentation values and their aggregates associated with
   *         a facet. The order of the aggregates is the same as the order of
   *         the IFacet.getAggrgationsToCompute.
   */

  public Iterable<IFacetValue> getFacetValues();

  @Override
  public void dispose();

}
