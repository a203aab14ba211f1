package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IAttribute;

/**
 * Specification for validating if a list of facet values are available in a tabular data source
 * 
 * Defines the array of facet attributes, and the list of FacetValue unique names that need to be validated
 *
 */
public interface IValidateFacetValuesQuerySpecification extends IQuerySpecification
{
    /**
     * @return The Facet attributes from which the validation of FacetValues should be carried out
     */
    IAttribute[] getAttributes();
    
    /**
     * @return The list of FacetValue unique names that to be validated.
     */
    String[] getFacetValueUniqueNames();
}
