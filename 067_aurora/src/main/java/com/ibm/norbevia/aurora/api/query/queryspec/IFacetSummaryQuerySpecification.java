package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.facet.FacetSelection;

/**
 * Defines the specification for a facet summary query request.
 * The result of the facet summary will contain the Facet Values records relating to the facets involved in the query 
 * At least one facet value must be provided to return the facet summary information
 *
 */

public interface IFacetSummaryQuerySpecification extends IQuerySpecification
{
    /**
     * @return The Facet attributes that are included in the query
     */
    IAttribute[] getFacetAttributes();
    
    
    /**
     * Adds an array of Facet attributes to the query
     * 
     * @param attributes
     */
    void setFacetAttributes( IAttribute[] attributes );

    /**
     * @return The selections of the query
     */
    FacetSelection[] getFacetSelections();
    
    
    /**
     * Adds a filter for the FacetValues returned of previously defined attributes
     * e.g. Given a query of two attributes, Region and Retailer, filter the returned FacetValues by specifying a filter for FacetValues of type Region.
     * Specify an array of facet selections to filter
     * @param selections
     */
    void setFacetSelections( FacetSelection[] selections );

    /**
     * @return The number of values in each Facet Attribute to return
     */
    Integer getNumberOfSelectedValues();
    
    /**
     * Defines the number of attribute values in each facet attribute to be returned.
     * @param number
     */
    void setNumberOfSelectedValues( Integer number );
}
