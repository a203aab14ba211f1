/*
 * Declares a view query node that collects axis specifications, calculations and facet filters. It
 * is also where hierarchies and per-attribute aggregation rules used by the view are created and
 * looked up. Hierarchies are built from level attributes and found later by name, and aggregation
 * rules are keyed by attribute and can be checked, fetched, listed or removed.
 */
package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.AggregationRule;
import com.ibm.norbevia.aurora.api.model.EAggregateType;
import com.ibm.norbevia.aurora.api.model.IAttribute;
import com.ibm.norbevia.aurora.api.model.IAttributeAggregationRules;
import com.ibm.norbevia.aurora.api.model.ICalculation;
import com.ibm.norbevia.aurora.api.model.IHierarchy;
import com.ibm.norbevia.aurora.api.model.facet.FacetSelection;

import java.util.List;

/**
 * A view is a query specification that defines a fact (optionally) and a number of axes and calculations.
 */

public interface IView extends IQueryNode {
    void addAxis(IAxisSpecification axis);

    List<IAxisSpecification> getAxes();

    void addCalculations(ICalculation[] calcs);
    ICalculation[] getCalculations();

    void setFacetSelections(FacetSelection[] filters);
    FacetSelection[] getFacetSelections();

    IHierarchy createHierarchy(IAttribute[] levelAttrs, String name);
    IHierarchy createHierarchy(IAttribute[] levelAttrs, String name, String label);
    /**
     * Finds a hierarchy by the name given to createHierarchy; the two createHierarchy overloads
     * differ only in the optional label.
     */
    IHierarchy getHierarchy(String name);

    void createAttributeAggregationRules(IAttribute attribute, EAggregateType type, AggregationRule[] aggregationRules);
    boolean hasAggregationRules(IAttribute attribute);
    IAttributeAggregationRules getAttributeAggregationRules(IAttribute attribute);
    List<IAttributeAggregationRules> getQueryAttributeAggregationRules();
    void removeAggregationRules(IAttribute attribute);
}
