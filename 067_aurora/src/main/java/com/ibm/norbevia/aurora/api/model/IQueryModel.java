/*
 * Declares the query engine facade over an associative model, which is reachable through
 * getAssociativeModel. Hierarchy, attribute, facet, source-data and SQL-view calls take an
 * ISession. Generation, aggregation-rule, derived-attribute, calculated-member and join calls take
 * no session. Attributes from this interface feed the rest of it: they serve as hierarchy levels,
 * facet and source-data columns, SQL view inputs and aggregation-rule targets. Provider
 * capabilities are reported through the inherited qualityOfService.
 */
package com.ibm.norbevia.aurora.api.model;

import com.ibm.norbevia.aurora.api.model.facet.AttributeSortOrder;
import com.ibm.norbevia.aurora.api.model.facet.FacetSelection;
import com.ibm.norbevia.aurora.api.model.facet.IFacetValue;
import com.ibm.norbevia.aurora.api.model.join.IJoinRelationship;
import com.ibm.norbevia.aurora.api.model.join.JoinGroup;
import com.ibm.norbevia.aurora.api.query.ISession;
import com.ibm.norbevia.aurora.api.query.data.ISourceDataResultSet;
import com.ibm.norbevia.aurora.api.query.queryspec.expression.IExpression;

import java.util.List;
import java.util.Map;

/**
 * Facade to the query model, exposes all the functionalities of the query
 * engine.
 */
public interface IQueryModel extends IQualityOfService
{
	// basic model access
    IAssociativeModel getAssociativeModel();

    // hierarchies
    List<IHierarchy> getHierarchies(ISession session);
    IHierarchy getHierarchy(ISession session, String uniqueName);
    /**
     * This takes an INode from the associative model, which links the query layer back to the
     * graph layer.
     */
    IHierarchy getFlatHierarchy(ISession session, INode metricNode);
    // This hierarchy is a single level hierarchy with all members of a metric under the root.
    IHierarchy getValuesHierarchy(ISession session);
    /**
     * The two overloads differ only by the extra displayFolderName argument;
     * createDerivedAttribute and createCalculatedMember follow the same pattern.
     */
    IHierarchy createHierarchy(ISession session, IAttribute[] levels, String caption);
    IHierarchy createHierarchy(ISession session, IAttribute[] levels, String displayFolderName, String caption);
    
    /**
     * This is the counterpart of createHierarchy and takes the hierarchy object that
     * createHierarchy returned.
     */
    void removeHierarchy(ISession session, IHierarchy hierarchy);

    // attributes and facets
    List<IAttribute> getQueryAttributes(ISession session);
    IAttribute getQueryAttribute(ISession session, String uniqueName);
    List<IAttribute> getFacetAttributes(ISession session);
    Iterable<IFacetValue> getFacetValues(IAttribute[] facets, ESortDirection direction, ISession session);
    String[][] queryRelatedFacets(IAttribute[][] prevPaths, FacetSelection[] selected, ISession session);

    // slices
    void preloadSourceData(IAttribute[] attributes, FacetSelection[] conditions, AttributeSortOrder[] sorts, long limit, ISession session);
    /**
     * Call this after preloadSourceData for the same session; callers must handle the broad
     * checked Exception it declares.
     */
    ISourceDataResultSet getPreloadedSourceData(ISession session, boolean block) throws Exception;
    /**
     * This takes the same arguments as preloadSourceData but returns the result set directly
     * instead of leaving it to be fetched later.
     */
    ISourceDataResultSet querySourceData(IAttribute[] attributes, FacetSelection[] conditions, AttributeSortOrder[] sorts, long limit, ISession session);
    /**
     * Only the session is passed, so the query to cancel is identified by session rather than by a
     * handle.
     */
    void cancelSourceDataQuery(ISession session);

    // creates a temp SQL object
    Map<String, IAttribute> createSQLView(String name, IAttribute[] attributes, FacetSelection[] conditions, int measureCount, int indicatorCount, ISession session);
    /**
     * This is the counterpart of createSQLView and is addressed by the same view name and session.
     */
    void dropSQLView(String name, ISession session);

    // generate default attributes and hierarchies for all the data items
    void generateAttributes();
    /**
     * Hierarchy levels are attributes (see createHierarchy), so this pairs with
     * generateAttributes, which is declared before it.
     */
    void generateHierarchies();
    // create an internal derived attribute
    IDerivedAttribute createInternalDerivedAttribute(IExpression formula, String name);


    // generate derived attributes for non-metric data items
    void generateNonMetricDerivedAttributes();


    // aggregation info
    void createAttributeAggregationRules(IAttribute attribute, EAggregateType aggregateType, AggregationRule[] rules);
    boolean hasAggregationRules(IAttribute attribute);
    EAggregateType getRegularAggregate(IAttribute attribute);
    EAggregateType getDefaultRegularAggregate(IAttribute attribute);
    IAttributeAggregationRules getAttributeAggregationRules(IAttribute attribute);
    List<IAttributeAggregationRules> getQueryAttributeAggregationRules();
    /**
     * This is the counterpart of createAttributeAggregationRules for the same attribute.
     */
    void removeAggregationRules(IAttribute attribute);

    // derived columns
    IDerivedAttribute createDerivedAttribute(IExpression formula, String name);
    IDerivedAttribute createDerivedAttribute(IExpression formula, String displayFolderName, String name);
    /**
     * This takes the wider IAttribute type, while both creation overloads return
     * IDerivedAttribute.
     */
    void removeDerivedAttribute(IAttribute attribute);

    // derived members
    ICalculation createCalculatedMember(IHierarchy hier, IExpression formula, String name);
    ICalculation createCalculatedMember(IHierarchy hier, IExpression formula, String displayFolderName, String name);
    /**
     * This takes the ICalculation that createCalculatedMember returned.
     */
    void removeCalculatedMember(ICalculation member);

    // joins
    IJoinRelationship createJoinRelationship(EJoinType joinType, JoinGroup[] joinGroups);

}
