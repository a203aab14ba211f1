package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.ESortDirection;
import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.facet.FacetSelection;

/**
 * Defines the specification for a facet selection query request.
 * The result of the facet selection query will contain all the Facet Values that satisfy the search criteria
 *
 */

public interface IFacetSelectionQuerySpecification extends IQuerySpecification
{
    /**
     * The Facet attributes that are included in the query
     */
    IAttribute[] getFacetAttributes();
    
    /**
     * Adds an array of Facet attributes to the query
     * 
     * @param attributes
     */
    void setFacetAttributes( IAttribute[] attributes );

    /**
     * @return The sort order to apply to the returned FacetValues
     */
    ESortDirection getOrder();
    
    /**
     * Sets a sort order for the  sorting of the FacetValues returned.
     * Default is Ascending
     * @param order
     */
    void setOrder( ESortDirection order );

    /**
     * @return The selections of the query
     */
    FacetSelection[] getFacetSelections();
    
    /**
     * Adds a filter for the FacetValues returned of previously defined attributes
     * e.g. Given a query of two attributes, Region and Retailer, filter the returned FacetValues by specifying a filter for FacetValues of type Region
     * @param selections
     */
    void setFacetSelections( FacetSelection[] selections );

    /**
     * @return The unique name of the Parent Facet Value 
     */
    String getParentFacetValueUniqueName();
    
    /**
     * Defines the Parent Facet Value for the given Facet attribute
     *   * Used to find children values
     * e.g. given a query of two attributes, Region, Retailer. Setting the parent value unique name to "AMERICAS" and the includeAllDescendants as false will return only values of type Retailer that are children of the value 'AMERICAS'
     *      giving the value "AMERICAS" and the includeAllDescendants as true will return all values of type Retailer that are sub-children of the value 'AMERICAS'
     * @param uniqueName
     */
    void setParentValueUniqueName( String uniqueName );
    
    /**
     * @return The Starting position of the returned array of attribute values
     */
    Integer getStartPosition();
    
    /**
     * Defines the starting position of the returned array of attribute values. Used for paging.
     * e.g. given a query that retrieves 200 attribute values, the Starting Position can be set to 51 (to retrieve values in positions 51 - 200)
     * @param startPosition
     */
    void setStartPosition( Integer startPosition );
    
    /**
     * @return The number of values to be returned
     */
    Integer getNumberOfValues();
    
    /**
     * Defines the number of attribute values to be returned. Used for paging.
     *  e.g. given a query of two attributes, Region, Retailer. Setting the parent value unique name to "AMERICAS" and the includeAllDescendants as false will return all values of
     *       type Retailer that are children of the value 'AMERICAS'. Setting the Number of Values to 200 will return a maximum of 200 values of type Retailer	 
     * @param numberOfValues
     */
    void setNumberOfValues( Integer numberOfValues ) ;
    
    /**
     * @return The Search String that was applied to the query.
     */
    String getSearchString();
    
    /**
     * Sets the SearchString to apply to the query
     * e.g. given a query of two attributes, Region, Retailer. A Search String is defined of "REN" will return all values of type Retailer that have "REN" in their name  	 	 * e.g. "RENNON" or "CORRENTY"
     * @param searchString
     */
    void setSearchString( String searchString );
    
    /**
     * @return true if all descendant values below the value specified by the ParentValueUniqueName will be returned.
     *        false if only the direct children will be returned
     *        null if the ParentValueUniqueName was not set
     */
    Boolean getIncludeAllDescendants();

    /**
     * Defines whether the set of values returned will include all descendant values.
     * e.g. given a query of two attributes, Region, Retailer. Setting the parent value unique name to "AMERICAS" and the includeAllDescendants as false will return only values of
     *      type Retailer that are children of the value 'AMERICAS'
     *      giving the value "AMERICAS" and the includeAllDescendants as true will return all values of type Retailer that are sub-children of the value 'AMERICAS'
     * @param select
     */
    void setIncludeAllDescendants( Boolean select );
}
