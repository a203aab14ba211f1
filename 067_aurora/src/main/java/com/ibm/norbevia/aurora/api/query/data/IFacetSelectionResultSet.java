package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.facet.IFacetValue;

/**
 * Page of facet values; start position is zero-based, so 0 with 50 values covers items 0 to 49.
 */
public interface IFacetSelectionResultSet extends IResultset
{

  /**
   * @return the 0 based position of the first returned value.
   */

  public long getStartPosition();

  /**
   * @return the actual number of values returned in the result.
   */

  public long getNumberOfvalues();

  /**
   * The attributes the facet values were computed over.
   */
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
