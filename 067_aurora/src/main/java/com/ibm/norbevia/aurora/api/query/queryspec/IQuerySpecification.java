package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.IAssociativeModel;

import java.util.Collection;
import java.util.Locale;

/**
 * Defines the basis of a QuerySpecification, which defines a query to be executed.
 * There are various query specification types added and currently the two main groups of query specification types are:
 * <ul>
 *   <li>Multi Dimensional query specification types - used to query multi dimesional data sources </li>
 *   <li>Faceted Search and Navigation query specification types - used to query tabular/relational data sources
 * </ul>
 * Each root specification type will extend this interface:
 *  <ul>
 *   <li>OrthogonalQuerySpec - Multi Dimensional query specification type</li>
 *   <li>FacetSummaryQuerySpec - Faceted Search and Navigation query specification type. This specification is used to get a summary of the relational data. Used to initially load/search the data source</li>
 *   <li>FacetSelectionQuerySpec - Faceted Search and Navigation query specification type. This specification is used to get a specified facet value with it's direct children or all descendants</li>
 *   <li>SourceDataQuerySpec - Faceted Search and Navigation query specification type. This specification is used to get the source data of a relational data source</li>
 *   <li>DimensionInfoQuerySpec - Multi Dimensional query specification type. This specification is used for metadata requests of dimension hierarchy, attribute members and values</li>
 *   <li>CubeStateInfoQuerySpec - Multi Dimensional query specification type. This specification is used to get detailed information on the state of the cube</li>
 * </ul>
 */
public interface IQuerySpecification extends IQueryNode
{
    /**
     * Get the default locale for retrieving dataItem captions.
     * 
     * @return the default locale for retrieving dataItem captions.
     */
    Locale getLocale();
    
    /**
     * Set the default locale for retrieving dataItem captions. 
     * 
     * <p>If no locale is set, the default qualified locale will be used:
     * <ul>
     *  <li>Language - IClientState.LANGUAGE</li>
     *  <li>Country - IClientState.COUNTRY</li>
     *  <li>Variant - IClientState.VARIANT</li>
     * </ul>
     * 
     * @param locale Specifies the default locale for retrieving dataItem captions.
     */
    void setLocale( Locale locale );
    
    /**
     * Get the associative models referenced by this query specification or one of its children.  
     * 
     * @return all associative models referenced by this query specification or one of its children.
     */
    Collection<IAssociativeModel> getReferencedModels();
}
