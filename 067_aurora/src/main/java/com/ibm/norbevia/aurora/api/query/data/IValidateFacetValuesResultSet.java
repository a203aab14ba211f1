package com.ibm.norbevia.aurora.api.query.data;

import com.ibm.norbevia.aurora.api.model.facet.IFacetValue;

/**
 * Facet values returned by a facet validation query.
 */
public interface IValidateFacetValuesResultSet extends IResultset
{
  /**
   * @return the actual presentation values and their aggregates associated with
   *         a facet. The order of the aggregates is the same as the order of
   *         the IFacet.getAggrgationsToCompute.
   */

  public Iterable<IFacetValue> getFacetValues();

}
