/*
 * Extends a query specification with the settings of a flat source-data query: which attributes to
 * return, facet filters, sort definitions, and a row window given by a start row and a row limit.
 */
package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.facet.AttributeSortOrder;
import com.ibm.norbevia.aurora.api.model.facet.FacetSelection;

public interface ISourceDataQuerySpecification extends IQuerySpecification {
    IAttribute[] getAttributes();
    public void setAttributes(IAttribute[] attributes);

    FacetSelection[] getFacetSelections();
    void setFacetSelections(FacetSelection[] facetSelections);

    AttributeSortOrder[] getSortDefinitions();
    void setSortDefinitions(AttributeSortOrder[] sortDefinitions);

    long getStartRow();
    void setStartRow(long startRow);

    long getRowLimit();
    void setRowLimit(long rowLimit);
}
