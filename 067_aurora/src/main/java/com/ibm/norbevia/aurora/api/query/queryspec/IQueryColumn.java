package com.ibm.norbevia.aurora.api.query.queryspec;

import com.ibm.norbevia.aurora.api.model.EAggregateType;
import com.ibm.norbevia.aurora.api.model.ESortDirection;
import com.ibm.norbevia.aurora.api.model.IAttribute;

/**
 * A column of a source data query: an attribute with an alias, sort order and aggregation rule.
 */
public interface IQueryColumn
{
    /**
     * Gets the attribute.
     *
     * @return the attribute.
     */
    IAttribute getAttribute();

    /**
     * Gets the alias for the column.
     *
     * @return the alias for the column.
     */
    String getName();

    /**
     * Sorts the attribute in either ascending or descending order.
     * 
     * @param sortOrder - either ESortDirection.Ascending or ESortDirection.Descending.
     */
    void setSortOrder( ESortDirection sortOrder );

    /**
     * Gets the attribute sort direction.
     *
     * @return the attribute sort direction.
     */
    ESortDirection getSortOrder();

    /**
     * Gets the aggregation rule for the column.
     *
     * @return aggregation rule for the column.
     */
    EAggregateType getAggregationRule();
}
